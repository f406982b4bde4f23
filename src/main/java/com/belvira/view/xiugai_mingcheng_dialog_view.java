/*
 * Provides a dialog body for entering a name and hands the result to a MYonclickListener as a name
 * plus an integer id. A typed name must be non-empty, within General.GetStringLength 20, and must
 * not equal the name of any channel loaded from ChannelManager at construction; only then is
 * queding called with the current tag id sta. Tag chips from setoncli add or remove a label prefix
 * on the text, and suggestions from setTuijian fill the text and confirm at once. QiehuanTV
 * switches between typing and a list of scenes from SceneManager, where confirming reports the
 * picked scene's name and id. Nothing is reported until setMyListener has been called, and the
 * listener is dropped after cancel or a scene pick.
 */
package com.belvira.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.utilities.General;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.adapter.showadapter;
import com.belvira.tuisong.entity.exitm;
import com.belvira.ui.GengguoNameView;
import com.belvira.ui.MyEditLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class xiugai_mingcheng_dialog_view extends FrameLayout implements View.OnClickListener, showadapter.on_click_item_Listener{

	private EditText sousoukuang_tankuang_EditText;
	private TextView queding;
	private TextView quxiao;
	private TextView tianjia_name_TV;
	private Context context;
	private ChannelManager channelManager;
	/**
	 * Snapshot taken once in the constructor; the duplicate-name check in queding compares against
	 * this list only.
	 */
	private List<Channel> existChannels;
	private BiaoQianViewGroup baioqin;
	private MYonclickListener myListener;
	/**
	 * When true, tapping a tag chip replaces the text with the label and confirms at once; when
	 * false, the tap toggles the label as a prefix.
	 */
	private boolean BiaoqianType = false;
	private TextView QiehuanTV;
	private ListView ChangjingLV;
	/**
	 * True while the scene list is shown; queding then reports the selected scene instead of the
	 * typed text.
	 */
	private boolean isqiehuan = false;
	private LinearLayout ChangjingLL;
	private GengguoNameView GengguoNameTV;
	private List<exitm> showlist;
	private showadapter showadapter;
	/**
	 * Position in showlist chosen through onitem_click, -1 meaning none; qiehuan resets it each
	 * time the list is opened.
	 */
	private int xuanzenum = -1;
	private TextView ShuomingTV;

	public xiugai_mingcheng_dialog_view(Context context) {
		super(context);

		this.context = context;

		LayoutInflater.from(context).inflate(R.layout.dialog_xiugaimingcheng, this);
		channelManager = new ChannelManager(context);
		existChannels = channelManager.GetAllChannelsG();

		init();
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		queding = (TextView) findViewById(R.id.quedingTextView);
		quxiao = (TextView) findViewById(R.id.quxiaoTextView);
		tianjia_name_TV = (TextView) findViewById(R.id.tianjia_name_TV);
		sousoukuang_tankuang_EditText = (EditText) findViewById(R.id.sousoukuang_tankuang_EditText);
		baioqin = (BiaoQianViewGroup) findViewById(R.id.baioqin);
		QiehuanTV = (TextView) findViewById(R.id.QiehuanTV);
		ChangjingLV = (ListView) findViewById(R.id.ChangjingLV);
		ShuomingTV = (TextView) findViewById(R.id.ShuomingTV);
		ChangjingLL = (LinearLayout) findViewById(R.id.ChangjingLL);
		GengguoNameTV = (GengguoNameView) findViewById(R.id.GengguoNameTV);
		initclick();
	}

	private void initclick() {
		queding.setOnClickListener(this);
		quxiao.setOnClickListener(this);
		QiehuanTV.setOnClickListener(this);
	}

	public void setBiaoqianType(boolean b)
	{
		BiaoqianType = b;
	}

	public void settitle(boolean type,String str)
	{
		if (type)
		{
			if (!commonTool.getIsNull(str))
			{
				tianjia_name_TV.setText("" + str);
			}
			tianjia_name_TV.setVisibility(View.VISIBLE);
		}
		else
		{
			tianjia_name_TV.setVisibility(View.GONE);
		}
	}

	public void setHint(String str)
	{
		sousoukuang_tankuang_EditText.setHint(str);
	}

	/**
	 * On tablets only the text is set; on phones the cursor moves to the end and, 300 ms later on
	 * the UI thread, the field takes focus and the soft keyboard is toggled. A null text makes
	 * text.length() throw, which the catch prints and ignores.
	 */
	public void setedittext(String text)
	{
		sousoukuang_tankuang_EditText.setText(text);
		if (PhoneTools.isTablet(context.getApplicationContext()))
			return;
		try
		{
			sousoukuang_tankuang_EditText.setSelection(text.length());
			sousoukuang_tankuang_EditText.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					//获取焦点
					sousoukuang_tankuang_EditText.setFocusable(true);
					sousoukuang_tankuang_EditText.setFocusableInTouchMode(true);
					sousoukuang_tankuang_EditText.requestFocus();
					//调用手机软键盘
					InputMethodManager imm = (InputMethodManager) sousoukuang_tankuang_EditText.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}, 300);


		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Digits-only input, capped at 11 characters by the length filter.
	 */
	public void setEditTextOnphone()
	{
		sousoukuang_tankuang_EditText.setInputType(InputType.TYPE_CLASS_NUMBER);
		sousoukuang_tankuang_EditText
				.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
	}

	/**
	 * Id from ids of the chip whose label currently prefixes the text, or -1 when none; passed as
	 * the second argument of queding for typed names.
	 */
	private int sta;

	/**
	 * strs and ids are parallel arrays; each chip's tag is its index, used to read both. Chips are
	 * appended to baioqin on every call.
	 */
	public void setoncli(final String[] strs, final int[] ids) {
		sta = -1;
		baioqin.setVisibility(View.VISIBLE);
		for (int i = 0; i < strs.length; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.text_item, null);
			TextView text_name_tv = (TextView) view.findViewById(R.id.text_name_tv);
			text_name_tv.setText(strs[i]);
			text_name_tv.setTag(i);
			text_name_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					String s = strs[tag];
					if (!BiaoqianType) {
						String name = sousoukuang_tankuang_EditText.getText().toString().trim();
						boolean change = false;
						// Strips the first label the text starts with; change is true only when
						// that stripped label is the tapped one. Example with strs
						// {"Living","Bed"}: text "LivingLamp", tap "Bed" gives "BedLamp" and sta =
						// ids[1]; tapping "Bed" again gives "Lamp" and sta = -1.
						for (int i = 0; i < strs.length; i++) {
							if (name.length() >= strs[i].length()) {
								if (name.substring(0, strs[i].length()).equals(strs[i])) {
									name = name.substring(strs[i].length());
									change = strs[i].equals(s);
									break;
								}
							}
						}
						if (!change) {
							name = s + name;
							sta = ids[tag];
						} else {
							sta = -1;
						}
						sousoukuang_tankuang_EditText.setText("" + name);
					} else {
						sousoukuang_tankuang_EditText.setText(s);
						queding();
					}
				}
			});
			baioqin.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.quedingTextView)
		{
			queding();
		}
		else if (id == R.id.quxiaoTextView)
		{
			if (myListener != null)
			{
				myListener.quxiao();
				// The listener is cleared after cancel and after a pick from the scene list; a typed
				// name keeps it, so a caller that rejects the name (e.g. already in its list) leaves
				// the dialog working.
				myListener = null;
			}
		}
		else if (id == R.id.QiehuanTV)
		{
			qiehuan();
		}
	}

	/**
	 * Does nothing without a listener. In list mode with no pick it shows a toast and returns.
	 * Otherwise the scene ID string, built from getId in setShowAdata, is parsed back to an int.
	 */
	private void queding()
	{
		if (myListener != null)
		{
			if (isqiehuan)
			{
				if (showlist != null)
				{
					if (xuanzenum == -1)
					{
						jichuActivity.showToast(context,context.getString(R.string.StrHebingChangjing));
						return;
					}
					exitm entity=showlist.get(xuanzenum);
					String id=entity.ID;

					int oid=Integer.parseInt(id);
					myListener.queding(entity.name,oid);
					myListener = null;
				}
			}
			else
			{
				String name = sousoukuang_tankuang_EditText.getText().toString().trim();
				if (commonTool.getIsNull(name))
				{
					jichuActivity.showToast(context,context.getString(R.string.act_add_device_name_not_null_warning));
					return;
				}
				// 名称长度限制
				if (General.GetStringLength(name) > 20) {
					jichuActivity.showToast(context,context.getString(R.string.act_add_name_length_limit_warning));
					return;
				}
				boolean intype = true;
				// Exact, case-sensitive match against channel names loaded in the constructor.
				for (Channel channel : existChannels)
				{
					if (channel.getName().equals(name))
					{
						intype = false;
						break;
					}
				}

				if (intype) {
					if (myListener != null) {
						myListener.queding(name, sta);
					}
				}
				else{
					jichuActivity.showToast(context,context.getString(R.string.name_exist));

				}

			}
		}
	}

	public void setMyListener(MYonclickListener myListener)
	{
		this.myListener = myListener;
	}

	public interface MYonclickListener {
		void queding(String name,int sta);

		void quxiao();
	}

	public void setTuijian(int num,List<Map<String,Object>> list) {
		setTuijian(num,null,null,list);
	}

	public void setTuijian(int num,String type) {
		setTuijian(num,type,null,null);
	}

	/**
	 * Only when num is 1 are the startsWith prefixes passed on. Tapping a suggestion puts it in
	 * the text field and runs the same checks as the confirm button.
	 */
	public void setTuijian(int num ,final String type,String[] startsWith,List<Map<String,Object>> list) {
		GengguoNameTV.setVisibility(View.VISIBLE);
		GengguoNameTV.setGoneflag(1);
		if (num == 1)
		GengguoNameTV.setFuwuzhuangtai(startsWith);
		GengguoNameTV.setList(MyEditLayout.getList(context,num),type,list);
		GengguoNameTV.setMyEditClickListener(new MyEditLayout.MyEditClickListener()
		{
			@Override
			public void myEditClick(String name) {
				sousoukuang_tankuang_EditText.setText(name);
				queding();
			}
		});
	}


	/**
	 * Sets typed-name mode and shows QiehuanTV, so its first tap opens the scene list.
	 */
	public void showlist()
	{
		isqiehuan = false;
		QiehuanTV.setVisibility(VISIBLE);
	}

	public void setShuomingTV(String text) {
		ShuomingTV.setText(text);
		ShuomingTV.setVisibility(View.VISIBLE);
	}

	/**
	 * Opening the list clears the previous pick, copies the typed text into the title label and
	 * reloads the scenes. Closing it restores the text field and title.
	 */
	private void qiehuan() {
		isqiehuan = !isqiehuan;
		if (isqiehuan)
		{
			xuanzenum=-1;
			sousoukuang_tankuang_EditText.setVisibility(View.GONE);
			ChangjingLL.setVisibility(View.VISIBLE);
			QiehuanTV.setText(R.string.UIxinjianChangjing);
			ShuomingTV.setVisibility(View.VISIBLE);
			String jianming=sousoukuang_tankuang_EditText.getText().toString();
			tianjia_name_TV.setText(jianming);
			setShowAdata();
		}
		else {
            sousoukuang_tankuang_EditText.setVisibility(View.VISIBLE);
            ChangjingLL.setVisibility(View.GONE);
            QiehuanTV.setText(R.string.UIHebingChangjing);
            ShuomingTV.setVisibility(View.GONE);
            tianjia_name_TV.setText(R.string.UIxinjianChangjing);
        }
	}

	/**
	 * Rebuilds showlist from SceneManager.GetAllScenes(1) on every call, storing each id as a
	 * string, and attaches a new adapter with this view as its click callback.
	 */
	private void setShowAdata() {
		this.showlist = new ArrayList<exitm>();
		SceneManager SceneManager = new SceneManager(context);
		List<Scene> existZigbees = SceneManager.GetAllScenes(1);
		for (int i =0;i<existZigbees.size();i++)
		{
			exitm e=new exitm();
			e.name=existZigbees.get(i).getName();
			e.ID=""+existZigbees.get(i).getId();
			this.showlist.add(e);
		}
		this.showadapter = new showadapter(context,this.showlist,this);
		this.ChangjingLV.setAdapter(this.showadapter);
	}

	/**
	 * Only records the position; queding reads it when confirm is pressed.
	 */
	@Override
	public void onitem_click(int num) {
		xuanzenum=num;
	}

}
