/*
 * A dialog body that inflates one layout and turns its parts on or off depending on the
 * constructor and setters used. The first constructor builds a password prompt: its two main
 * buttons go to lis_mima and an XiuGai_mima_Listener. The other two constructors send every button
 * through the shared listener, which passes each tap to whichever callback interface was
 * registered. If an entity is given, confirming builds a ShortCut from it and saves it through
 * ShortCutManager, unless one with the same object id and type already exists. Each registered
 * on_click_Listener fires at most once, because it is cleared after use.
 */
package com.belvira.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belvira.R;
import com.belvira.entity.changyong_entity;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ShortCutManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ShortCut;
import com.belvira.icontrol.utilities.Common;
import com.belvira.tools.AnimUtil;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.jichuActivity;

import java.util.List;

public class tianjiachangyong_dialog_view extends FrameLayout {
	private TextView textView1;
	private TextView textview4;
	private TextView textview5;
	private TextView textView3;
	private TextView textView2;
	private Listener listeners;
	private LinearLayout kuan_LL;
	private Context context;
	private LinearLayout DiBu_tishi_LL;
	private EditText Mima_ET;
	/**
	 * Mode code set by the constructors. In initData, 5 and 6 pick the colour of the animated
	 * line. In the first constructor, 1 selects the connect-password text. Modes 1 to 4 show a
	 * cancel toast when cancel is tapped.
	 */
	private int XiangShitaye=-1;//-1代表为空

	private on_click_Listener click_Listener;
	private CheckBox buzaiTixingCB;
	private quxiao2_Listener quxiao2Listener;
	private LinearLayout button_LL;
	private LinearLayout Anniu_LL;
	private Button quxiao1_BT;
	private Button queding1_TV;
	private Button queding2_TV;
	private Button queding3_TV;
	private changyong_entity entity;
	private String title;
	private TextView context_TV,xian_1_TV,xian_2_TV;
	private LinearLayout shipin_IV;

	private ChannelManager channelManager;
	private ShortCutManager shortCutManager;
	private LinearLayout xinzengLL;
	private TextView kongzhiqi_neirong_TV;
	private ListView kongzhiqi_list_LV;
	private TextView xian;
	private TextView xian2;
	private TextView xian3;
	/**
	 * Password-prompt mode shows the input field and its divider, then appends an error string to
	 * the title. Only confirm and cancel are wired, both to lis_mima, because click() is not
	 * called. The alternative buttons and the checkbox therefore do nothing in this mode.
	 */
	public tianjiachangyong_dialog_view(Context context,int butongxiangshi,String title) {
		super(context);
		this.context=context;
		this.XiangShitaye=butongxiangshi;
		LayoutInflater.from(context).inflate(R.layout.dialog_tianjiachangyong, this);
		init();
		kuan_LL.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		Mima_ET.setVisibility(VISIBLE);
		xian.setVisibility(VISIBLE);
		if (XiangShitaye == 1) {
			textView1.setText(title + context.getString(R.string.str_connect_password_error));
		}
		else{
			textView1.setText(title + context.getString(R.string.str_config_password_error));
		}
		textView2.setOnClickListener(lis_mima);
		textView3.setOnClickListener(lis_mima);
	}

	public void setcontext(String msg){
		context_TV.setVisibility(VISIBLE);
		context_TV.setText(""+msg);
	}

	/**
	 * The span covers characters 77 up to 88, so msg must be at least 88 characters long; a
	 * shorter text makes setSpan throw. The whole text view is clickable, not just the coloured
	 * range.
	 */
	public void setcontextByUI(String msg, OnClickListener listener) {
		context_TV.setVisibility(VISIBLE);
		ColorStateList colorStateList= ColorStateList.valueOf(0xFF1A94E6);
		SpannableStringBuilder style=new SpannableStringBuilder(msg);
		// 高亮第77到88个字符
		style.setSpan(new TextAppearanceSpan(null, 0, 0, colorStateList, null), 77, 88, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		context_TV.setText(style);
		context_TV.setOnClickListener(listener);
	}
	private LinearLayout XinhaoLL;
	private TextView xinhaoTV;
	/**
	 * A xinhao of 0 keeps the signal row hidden. Below -50 the reading gets a prefixed resource
	 * string and keeps the layout's colour. For example, -60 gives "<string>  -60dBm". Values from
	 * -50 upward are shown green with no prefix, for example "-40dBm".
	 */
	public void setcontextOnGravity(String msg,int xinhao) {
		context_TV.setVisibility(VISIBLE);
		context_TV.setText(""+msg);
		context_TV.setGravity(Gravity.CENTER);
		if (xinhao!=0) {
			XinhaoLL.setVisibility(VISIBLE);
			if (xinhao<-50) {
				xinhaoTV.setText(getResources().getString(R.string.Strxinhaobudabiao)+"  "+xinhao+"dBm");
			}
			else{
				xinhaoTV.setTextColor(getResources().getColor(R.color.lvse));
				xinhaoTV.setText(""+xinhao+"dBm");
			}

		}

	}
	/**
	 * The "" + concatenation turns a null label into the text "null" instead of passing null.
	 */
	public void setanniu(String OK, String NO) {
		textView2.setText("" +OK );
		textView3.setText("" +NO );
		textView3.setTextColor(getResources().getColor(R.color.huise));
	}
	/**
	 * Shows the third button and its divider, greys that button and turns the cancel button dark
	 * again. Calling setanniu after this greys the cancel button once more, so the call order
	 * decides the final colours.
	 */
	public void setQuxiao2(String str) {
		textview4.setVisibility(VISIBLE);
		xian2.setVisibility(VISIBLE);
		textview4.setText(""+str);
		textview4.setTextColor(getResources().getColor(R.color.huise));
		textView3.setTextColor(getResources().getColor(R.color.bi_282828));
	}
	public void setQuxiao3(String str) {
		textview5.setVisibility(VISIBLE);
		xian3.setVisibility(VISIBLE);
		textview5.setText(""+str);
	}
	/**
	 * The divider next to cancel is hidden too, so no stray line is left beside the confirm
	 * button.
	 */
	public void setgone_quxiao() {
		textView3.setVisibility(GONE);
		findViewById(R.id.gone_xian_TV).setVisibility(GONE);
	}
	/**
	 * Entity mode leaves the mode code at -1. Its confirm path then only notifies listeners and
	 * adds the entity to the favourites.
	 */
	public tianjiachangyong_dialog_view(Context context,String title,changyong_entity entity) {
		super(context);
		this.context=context;
		this.title=title;
		this.entity=entity;
		LayoutInflater.from(context).inflate(R.layout.dialog_tianjiachangyong, this);
		init();
		initData();
		click();
	}

	/**
	 * Mode-code constructor. Type_unit values 5 and 6 start the coloured-line animation in
	 * initData; other values only set the title.
	 */
	public tianjiachangyong_dialog_view(Context context,String title,int Type_unit) {
		super(context);
		this.context=context;
		this.title=title;
		this.XiangShitaye=Type_unit;
		LayoutInflater.from(context).inflate(R.layout.dialog_tianjiachangyong, this);
		init();
		initData();
		click();
	}

	/**
	 * Resolves every view reference once, right after inflation. Every setter relies on these
	 * fields, so this must run before any of them.
	 */
	private void init() {
		Mima_ET=(EditText) findViewById(R.id.Mima_ET);
		kuan_LL = (LinearLayout) findViewById(R.id.kuan_LL);
		textView1 = (TextView) findViewById(R.id.tiaojia_neirong_TV);
		textView2 = (TextView) findViewById(R.id.queding_tianjiachangyong_TV);
		textView3 = (TextView) findViewById(R.id.quxiao_tianjiachangyong_TV);
		textview4 = (TextView) findViewById(R.id.quxiao2_tianjiachangyong_TV);
		textview5 = (TextView) findViewById(R.id.quxiao3_tianjiachangyong_TV);

		xian = (TextView) findViewById(R.id.xian);
		xian2 = (TextView) findViewById(R.id.gone_xian2_TV);
		xian3 = (TextView) findViewById(R.id.gone_xian3_TV);
		xian_1_TV = (TextView) findViewById(R.id.xian_1_TV);
		xian_2_TV = (TextView) findViewById(R.id.xian_2_TV);
		context_TV = (TextView) findViewById(R.id.context_TV);
		buzaiTixingCB = (CheckBox) findViewById(R.id.buzaiTixingCB);
		XinhaoLL = (LinearLayout) findViewById(R.id.XinhaoLL);
		xinhaoTV = (TextView) findViewById(R.id.xinhaoTV);
		button_LL = (LinearLayout) findViewById(R.id.button_LL);
		Anniu_LL = (LinearLayout) findViewById(R.id.Anniu_LL);
		queding1_TV = (Button) findViewById(R.id.queding1_TV);
		queding2_TV = (Button) findViewById(R.id.queding2_TV);
		queding3_TV = (Button) findViewById(R.id.queding3_TV);
		quxiao1_BT = (Button) findViewById(R.id.quxiao1_BT);
		xinzengLL = (LinearLayout) findViewById(R.id.xinzengLL);
		shipin_IV = (LinearLayout) findViewById(R.id.shipin_IV);
	}
	/**
	 * Mode codes other than 5 and 6 leave the line in the state set by the layout.
	 */
	private void initData() {
		textView1.setText("" + title);
		switch (XiangShitaye) {
			case 5:{setShowSyle(0);break;}
			case 6:{setShowSyle(1);break;}
		}

	}
	/**
	 * The video row and the text view are not wired here; they take caller-supplied listeners
	 * through their own setters.
	 */
	private void click() {
		textView2.setOnClickListener(listener);
		textView3.setOnClickListener(listener);
		textview4.setOnClickListener(listener);
		textview5.setOnClickListener(listener);
		queding1_TV.setOnClickListener(listener);
		queding2_TV.setOnClickListener(listener);
		queding3_TV.setOnClickListener(listener);
		quxiao1_BT.setOnClickListener(listener);
		buzaiTixingCB.setOnClickListener(listener);
	}
	private quxiao3_Listener quxiao3Listener;

	public void setQuxiao3Listener(quxiao3_Listener quxiao3Listener) {
		this.quxiao3Listener = quxiao3Listener;
	}
	public interface quxiao2_Listener{
		void quxiao2();
	}
	public interface quxiao3_Listener{
		void quxiao3();
	}
	public void setQuxiao2Listener(quxiao2_Listener quxiao2Listener){
		this.quxiao2Listener=quxiao2Listener;
	}
	public interface on_click_Listener{
		void queding();
		void quxiao();
	}
	public interface Tishi_UP_DOW_Listener{
		void xiazai();
		void sahngchuan();
		void quxiao();
	}
	public interface Listener{
		void quexiao();
	}

	private Tishi_UP_DOW_Listener Tishi_UP_DOW_Listener;
	private XiuGai_mima_Listener xiuGai_mima_Listener;

	public void setXiuGai_mima_Listener(XiuGai_mima_Listener xiuGai_mima_Listener) {
		this.xiuGai_mima_Listener = xiuGai_mima_Listener;
	}
	public interface XiuGai_mima_Listener{
		void quxiao();
		void queding(String newMima);
	}
	public void setTishi_UP_DOW_Listener(Tishi_UP_DOW_Listener tishi_UP_DOW_Listener) {
		Tishi_UP_DOW_Listener = tishi_UP_DOW_Listener;
	}
	public void setClick_Listener(on_click_Listener click_Listener) {
		this.click_Listener = click_Listener;
	}
	public void setListener(Listener listeners) {
		this.listeners = listeners;
	}
	/**
	 * The new password must be exactly 6 characters after trimming. Any other length clears the
	 * field and keeps the dialog open without calling back. A valid entry hides the soft keyboard
	 * before queding receives the value. With no listener set, both buttons do nothing.
	 */
	private OnClickListener lis_mima=new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.queding_tianjiachangyong_TV:{
				if (xiuGai_mima_Listener!=null) {
					String new_mima=Mima_ET.getText().toString().trim();
					if (new_mima.length()!=6) {
						Mima_ET.setText("");
					}
					else {
						InputMethodManager imm = (InputMethodManager)context. getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(Mima_ET.getWindowToken(), 0);
						xiuGai_mima_Listener.queding(new_mima);
					}
				}
				break;
			}
			case R.id.quxiao_tianjiachangyong_TV:{
				if (xiuGai_mima_Listener!=null) {
					xiuGai_mima_Listener.quxiao();
				}
				break;
			}
			}
		}
	};

	/**
	 * Routes every button wired by click() by view id to the matching callback. Each callback is
	 * optional and is skipped when null.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
				// Order on confirm: the generic Listener first, then the one-shot click_Listener,
				// then the favourites insert. The favourites insert shows its own toast.
				case R.id.queding_tianjiachangyong_TV: {
					if (listeners != null) {
						listeners.quexiao();
					}
					if (click_Listener != null) {
						click_Listener.queding();
						click_Listener = null;
					}
					// 添加到常用
					if (entity != null) {
						// A curtain entity is forced to address flag 5 so that AddToFavorate takes
						// the curtain branch instead of looking at channel types.
						if (entity.ischaunglian == 1) {
							entity.setAddressFlag(5);
						}
						AddToFavorate(entity);
					}
					if (XiangShitaye != -1) {
						switch (XiangShitaye) {
							case 1:
							case 2:
							case 3: {
							}
						}
					}
					break;
				}
				// Cancel runs the one-shot click_Listener before the generic Listener, the reverse
				// of the confirm order. Modes 1 to 4 also show the same cancel toast.
				case R.id.quxiao_tianjiachangyong_TV: {
					if (click_Listener != null) {
						click_Listener.quxiao();
						click_Listener = null;
					}
					if (listeners != null) {
						listeners.quexiao();
					}
					if (XiangShitaye == 1 || XiangShitaye == 2) {
						jichuActivity.showToast(context, context.getResources().getString(R.string.cancel));
					} else if (XiangShitaye == 3
							|| XiangShitaye == 4) {
						jichuActivity.showToast(context, context.getResources().getString(R.string.cancel));
					}
					break;
				}
				case R.id.quxiao2_tianjiachangyong_TV: {
					if (quxiao2Listener != null) {
						quxiao2Listener.quxiao2();
					}
					break;
				}
				case R.id.quxiao3_tianjiachangyong_TV: {
					if (quxiao3Listener != null) {
						quxiao3Listener.quxiao3();
					}
					break;
				}
				// The alternative cancel button shares quxiao2Listener with textview4, so both
				// lead to the same action.
				case R.id.quxiao1_BT: {
					if (quxiao2Listener != null) {
						quxiao2Listener.quxiao2();
					}
					break;
				}
				// In the alternative button row, the first button maps to queding and the second
				// to quxiao of the one-shot listener. The third maps to quxiao3Listener.
				case R.id.queding1_TV: {
					if (click_Listener != null) {
						click_Listener.queding();
						click_Listener = null;
					}
					break;
				}
				case R.id.queding2_TV: {
					if (click_Listener != null) {
						click_Listener.quxiao();
						click_Listener = null;
					}
					break;
				}
				case R.id.queding3_TV: {
					if (quxiao3Listener != null) {
						quxiao3Listener.quxiao3();
					}
					break;
				}
				// The checked state is saved under this preference key only while the checkbox is
				// visible, which requires setnoTixingCB to have been called.
				case R.id.buzaiTixingCB: {
					if (buzaiTixingCB.getVisibility()==VISIBLE) {
						SharedPreferencesTool.putBoolean(context,
								"TISHIXIAODUHUANYINGYU", buzaiTixingCB.isChecked());
					}
					break;
				}
			}
		}


	};

	/**
	 * Address flags 3, 4, 5 and 8 are checked first and build the shortcut straight from the
	 * entity. Next, a ChannelGroup becomes a group shortcut. Otherwise the channel type is tested
	 * in order, and a later match replaces an earlier one. For example, type 4101 becomes a dimmer
	 * shortcut, and then the colour-tube check runs on its hex form, "1005".
	 */
	private void AddToFavorate(changyong_entity entity) {
		final int id = entity.getId();
		channelManager = new ChannelManager(context);
		shortCutManager = new ShortCutManager(context);

		// The channel is looked up by the entity id even when one of the address-flag branches
		// ends up not using it.
		Channel channel = channelManager.GetChannel(id);

		ShortCut shortCut = null;

		if (entity.getAddressFlag() == 3) {
			shortCut = new ShortCut();
			shortCut.setObjectId(entity.getId());
			shortCut.setObjectName(entity.name);
			shortCut.setObjectType(Common.AREA_SHORT_CUT);
			shortCut.setOrders(0);// 在onroid平台应该是多少？
		} else if (entity.getAddressFlag() == 4) {
			shortCut = new ShortCut();
			shortCut.setObjectId(entity.getId());
			shortCut.setObjectName(entity.name);
			shortCut.setObjectType(Common.SCENE_SHORT_CUT);
			shortCut.setOrders(0);// 在android平台应该是多少？
		} else if (entity.getAddressFlag() == 5) {
			// 窗帘处理
			shortCut = new ShortCut();
			shortCut.setObjectId(entity.getId());
			shortCut.setObjectName(entity.name);
			shortCut.setObjectType(Common.CURTAIN_CHUANGLIAN);
			shortCut.setOrders(0);// 在android平台应该是多少？
		} else if (entity.getAddressFlag() == 8) {
			shortCut = new ShortCut();
			shortCut.setObjectId(entity.getId());
			shortCut.setObjectName(entity.name);
			shortCut.setObjectType(Common.SEWEN_QUYU);
			shortCut.setOrders(0);// 在android平台应该是多少？
		} else if (channel instanceof ChannelGroup) {
			ChannelGroup group = (ChannelGroup) channel;
			shortCut = new ShortCut();
			shortCut.setObjectId(group.getChannelGroupId());
			shortCut.setObjectName(group.getName());
			shortCut.setOrders(0);// 在android平台应该是多少？
			// Group channel types 4101 and 4104 get the second group shortcut type; all other
			// group types get the plain one.
			if (channel.getChannelType() == 4101
					|| channel.getChannelType() == 4104) {
				shortCut.setObjectType(Common.GROUP_SHORT_CUT2);
			} else {
				shortCut.setObjectType(Common.GROUP_SHORT_CUT);
			}
		} else {
			if (channel.getChannelType() == 4097
					|| channel.getChannelType() == 4353
					|| channel.getChannelType() == 4612
					|| channel.getChannelType() == 4354
					|| channel.getChannelType() == 4355) {
				shortCut = new ShortCut();
				shortCut.setObjectId(channel.getChannelId());
				String name = channel.getName();
				// The display name takes the second "-" part when there is more than one part and
				// the last part is non-empty. For example, "Hall-Left" gives "Left", and "A-B-C"
				// gives "B". An address ending in "01" or "02" picks one of two shortcut types;
				// any other ending leaves the type unset here.
				if(channel.getChannelType()==4612){
					String[] strings = name.split("-");
					if (strings != null && strings.length > 1 && strings[strings.length - 1] != null
							&& strings[strings.length - 1].length() > 0) {
						shortCut.setObjectName(strings[1]);
					}
					else{
						shortCut.setObjectName(channel.getName());
					}
					if (channel.getAddress().endsWith("01")) {
						shortCut.setObjectType(Common.SWITCH_DOUBLE_SHORT_CUT);
					}
					else if (channel.getAddress().endsWith("02")) {
						shortCut.setObjectType(Common.SWITCH_DOUBLE_SHORT_CUT2);
					}
				}
				else{
					shortCut.setObjectName(channel.getName());
					shortCut.setObjectType(Common.SWITCH_LIGHTING_SHORT_CUT);
				}

				shortCut.setOrders(0);// 在android平台应该是多少？
			}

			if (channel.getChannelType() == 4101
					|| channel.getChannelType() == 8449
					|| channel.getChannelType() == 4104) {
				shortCut = new ShortCut();
				shortCut.setObjectId(channel.getChannelId());
				shortCut.setObjectName(channel.getName());
				// 调光灯有两种不同细分的数据类型
				if (channel.getChannelType() == 4101
						|| channel.getChannelType() == 8449) {
					shortCut.setObjectType(Common.DIMMER_LIGHTING_SHORT_CUT);
				} else {
					shortCut.setObjectType(Common.COLOR_SHORT_CUT);
				}

				shortCut.setOrders(0);// 在android平台应该是多少？
			}
			// 窗帘
			if (channel.getChannelType() == 4103
					|| channel.getChannelType() == 4113) {
				shortCut = new ShortCut();
				shortCut.setObjectId(channel.getChannelId());
				shortCut.setObjectName(channel.getName());
				shortCut.setObjectType(Common.CURTAIN_SHORT_CUT);
				shortCut.setOrders(0);// 在android平台应该是多少？
			}
			//瑟管
			String hexString = Integer.toHexString(channel.getChannelType());
			if (MY_Seguan_Tools.isSeGuang(hexString+"")) {
				shortCut = new ShortCut();
				shortCut.setObjectId(channel.getChannelId());
				shortCut.setObjectName(channel.getName());
				shortCut.setObjectType(channel.getChannelType());
				shortCut.setOrders(0);// 在android平台应该是多少？
			}
			//执行器
			if (entity.getAddressFlag() == 6) {
				shortCut.setObjectType(Common.SEWEN_ZHIXINGQI);
			}
		}
		// An entity that matches none of the branches adds nothing and shows no toast.
		if (shortCut == null) {
			return;
		}

		// A shortcut counts as a duplicate only when both its object id and its type match an
		// existing entry. The whole list is scanned, and a duplicate gets a warning toast instead
		// of being inserted.
		boolean bo = true;
		List<ShortCut> shortCuts = shortCutManager.GetAllShortCuts();
		for (int i = 0; i < shortCuts.size(); i++) {
			ShortCut sc = shortCuts.get(i);
			if (shortCut.getObjectId() == sc.getObjectId() && shortCut.getObjectType() == sc.getObjectType()) {
				bo = false;
			}
		}
		if (bo) {
			shortCutManager.AddShortCut(shortCut);
			Toast.makeText(context, R.string.act_area_addSuccess, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context, R.string.act_area_addwarning, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Swaps the standard confirm/cancel row for the alternative three-button row and hides the
	 * line above it.
	 */
	public void setAnniuStyle() {
		Anniu_LL.setVisibility(GONE);
		button_LL.setVisibility(VISIBLE);
		findViewById(R.id.xian_1_TV).setVisibility(GONE);
	}
	public void goneByQuanding1() {
		queding1_TV.setVisibility(GONE);
	}

	public void setAnniu(String queding1,String queding2,String queding3){
		queding1_TV.setText(queding1);
		queding2_TV.setText(queding2);
		queding3_TV.setText(queding3);
	}

	/**
	 * Any view added earlier is removed first, so the container holds only the latest view.
	 */
	public void setView(View view) {
		xinzengLL.setVisibility(VISIBLE);
		xinzengLL.removeAllViews();
		xinzengLL.addView(view);
	}

	/**
	 * The line is hidden at once, then after 300 ms it is coloured and expanded by
	 * AnimUtil.Zhankai. Flag 0 gives lanse and flag 1 gives brown; any other flag animates without
	 * changing the colour.
	 */
	public void setShowSyle(final int flag) {
		if (xian_1_TV!=null) {
			xian_1_TV.setVisibility(View.INVISIBLE);
			xian_1_TV.postDelayed(new Runnable() {
				@Override
				public void run() {
					switch (flag) {
						case 0:{xian_1_TV.setBackgroundColor(getResources().getColor(R.color.lanse));break;}
						case 1:{xian_1_TV.setBackgroundColor(getResources().getColor(R.color.brown));break;}
					}
					AnimUtil.Zhankai(xian_1_TV);
				}
			}, 300);

		}

	}

	/**
	 * When hasUnit is false the checkbox is shown but cannot be clicked, so the click handler
	 * never writes the preference.
	 */
	public void setnoTixingCB(boolean hasUnit) {
		buzaiTixingCB.setVisibility(VISIBLE);
		buzaiTixingCB.setClickable(hasUnit);
	}

	/**
	 * Shows the video row and hands its clicks straight to the caller's listener, outside the
	 * shared click routing.
	 */
	public void setShipin_IV(OnClickListener listener) {
		shipin_IV.setVisibility(View.VISIBLE);
		shipin_IV.setOnClickListener(listener);
	}
}
