/*
 * A compound view inflated from layout_myedit whose two "more" text views open a drop-down list of
 * names. AddLayout must be called first, storing the category type, listener, current name and
 * optional list that popView reads. A click on either text view hides the soft keyboard. popView
 * then builds a GengguoNameView, gives it the listener and shows it in a PopupWindow below
 * GengduoTV. The window is dismissed when that view signals. For types below 6 the names come from
 * getList, which keeps preset names not yet used in the matching category.
 */
package com.belvira.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.tools.PhoneTools;

import java.util.ArrayList;
import java.util.List;

public class MyEditLayout extends FrameLayout implements View.OnClickListener {

	private MyEditClickListener myEditClickListener;

	private TextView GengduoTV;
	private TextView Gengduo2TV;
	private InputMethodManager inputMethodManager;
	private Context context;

	/**
	 * Category set by AddLayout. It stays 0 until then, and getList returns an empty list for 0.
	 */
	private int type;
	private String yuanname;
	/**
	 * List given to AddLayout. popView overwrites it with getList's result whenever type is below
	 * 6, so only larger types use it directly. The three-argument AddLayout leaves it null.
	 */
	private List<String> stringList;

	public MyEditLayout(Context context) {
		super(context);
		init(context);
	}

	public MyEditLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		this.context = context;
		// Inflating with this as root attaches the children, so initView can find both text views.
		// initView must run before initClick.
		LayoutInflater.from(context).inflate(R.layout.layout_myedit, this);
		initView();
		initData();
		initClick();
	}

	private void initClick() {
		GengduoTV.setOnClickListener(this);
		Gengduo2TV.setOnClickListener(this);
	}

	private void initData() {
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initView() {
		GengduoTV = (TextView) findViewById(R.id.GengduoTV);
		Gengduo2TV = (TextView) findViewById(R.id.Gengduo2TV);
	}

	/**
	 * Swaps which text view is visible; both open the same popup.
	 */
	public void setShowIV(){
		GengduoTV.setVisibility(GONE);
		Gengduo2TV.setVisibility(VISIBLE);
	}

	public void AddLayout(int type,
			MyEditClickListener _myEditClickListener, String yuanname) {
		AddLayout( type, _myEditClickListener, yuanname, null) ;
	}

	public void AddLayout(int type,
	                      MyEditClickListener _myEditClickListener, String yuanname,List<String> list) {
		
		this.type = type;

		this.myEditClickListener = _myEditClickListener;
		this.yuanname = yuanname;

		this.stringList=list;

	}

	/**
	 * Builds all five managers, though each case uses one. Types 1 to 5 filter a fixed array,
	 * keeping only names the matching manager reports as absent. Any other type returns an empty
	 * list.
	 */
	public static List<String> getList(Context context, int type) {

		ChannelManager channelManager = new ChannelManager(context);
		ChannelGroupManager channelGroupManager = new ChannelGroupManager(
				context);
		SensorManager sensorManager = new SensorManager(context);
		SceneManager sceneManager = new SceneManager(context);
		AreaManager areaManager = new AreaManager(context);

		List<String> stringList = new ArrayList<>();


		String[] channelStrings = { "廊灯", "房灯", "卫浴灯", "卫生间灯", "卫生间灯带", "淋浴灯", "镜前灯",
				"排风扇", "床头灯", "右床头灯", "左床头灯", "床头灯带","阅读灯", "休闲灯", "吊灯", "吧台灯",
				"水吧灯", "壁灯", "夜灯", "书桌灯", "灯带", "电视灯带", "空调", "布帘", "窗帘", "纱帘" };

		String[] sensorStrings = { "卫生间开关", "卫浴开关", "右床头开关", "左床头开关", "进门开关", "门口开关",
				"廊灯开关", "书桌开关", "总控开关", "明亮开关",   "场景开关", "水吧开关", "窗帘开关", "门磁开关",  };
		
		String[] modeStrings = { "明亮模式", "休闲模式", "会客模式", "睡眠模式", "起夜模式", "欢迎模式", "阅读模式",
				"观影模式", "温馨模式", "离店模式", "洗漱模式", "起床模式", "工作模式", "影院模式", "氛围模式", "柔和模式" };
		
		String[] RoomStrings = { "卫生间", "休闲", "客房"};

		switch (type) {
		case 1:
			//回路
			for (int i = 0; i < channelStrings.length; i++) {
				if (!channelManager.ChannelContainChannelName(channelStrings[i])) {
					stringList.add(channelStrings[i]);
				}
			}

			break;

		case 2:
			// 开关
			for (int i = 0; i < sensorStrings.length; i++) {
				if (!sensorManager.SensorContainSensorName(sensorStrings[i])) {
					stringList.add(sensorStrings[i]);
				}
			}
			break;
		case 3:
			// 场景模式
			for (int i = 0; i < modeStrings.length; i++) {
				// A mode name counts as free when the scene lookup returns no entries.
				if (0 == sceneManager.GetScene(modeStrings[i]).size()) {
					stringList.add(modeStrings[i]);
				}
			}
			break;
		case 4:
			// 房间
			for (int i = 0; i < RoomStrings.length; i++) {
				if (!areaManager.AreaContainAreaName(RoomStrings[i])) {
					stringList.add(RoomStrings[i]);
				}
			}
			break;
		case 5:
			// 回路组
			for (int i = 0; i < channelStrings.length; i++) {
				if (!channelGroupManager.IsExist(channelStrings[i])) {
					stringList.add(channelStrings [i]);
				}
			}
			break;
		}

		return stringList;
	}

	private void popView() {

		if (type<6){
			stringList = getList(context,type);
		}


		final GengguoNameView gengguoNameView = new GengguoNameView(context,
				stringList, yuanname);

		gengguoNameView.setMyEditClickListener(myEditClickListener);
		int width = PhoneTools.getAPPwidth(context);
		// A width of 0 from PhoneTools falls back to 800 pixels.
		width = width == 0 ? 800 : width;

		// The constructor's focusable true is overridden by the later setFocusable(false), made
		// before the window is shown.
		final PopupWindow pop = new PopupWindow(gengguoNameView, width,
				LayoutParams.WRAP_CONTENT, true);
		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setAnimationStyle(R.style.myeditlayout_anim_style);
		pop.setOutsideTouchable(true);
		pop.setFocusable(false);
		// Always anchored to GengduoTV, even when Gengduo2TV was clicked, offset by the content
		// view's measured width and 10dp down.
		pop.showAsDropDown(GengduoTV, gengguoNameView.getMeasuredWidth(),
				dip2px(10));

		gengguoNameView
				.setGengguoPopListener(new GengguoNameView.GengguoPopListener() {

					@Override
					public void gengduoPopDis() {
						// pop is captured as final so this callback, fired from GengguoNameView,
						// can close the window it lives in.
						pop.dismiss();// 隐藏窗口，如果设置了对话框监听,则执行
					}
				});
	}

	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
		// density 1.33 is 13.3 + 0.5 = 13.8, giving 13.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideKeyBoard() {
		// Uses this view's window token. HIDE_NOT_ALWAYS keeps a keyboard the user opened
		// explicitly. Exceptions are printed, not thrown, so the click still reaches popView.
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			// 隐藏软键盘
			try {
				inputMethodManager.hideSoftInputFromWindow(this.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Both text views take the same path: keyboard first, then the popup.
		switch (v.getId()) {
		case R.id.GengduoTV:
		case R.id.Gengduo2TV:
			hideKeyBoard();
			popView();
			break;
		}
	}

	/**
	 * 启用或禁用"更多"按钮
	 * @param flag
	 */
	public void JinyongGengduo(boolean flag){
		// Only GengduoTV is affected, so Gengduo2TV stays clickable once setShowIV has shown it.
		GengduoTV.setEnabled(flag);
	}

	/**
	 * Supplied by the caller through AddLayout and handed on to each GengguoNameView that popView
	 * creates.
	 */
	public interface MyEditClickListener {
		public void myEditClick(String editString);
	}

}
