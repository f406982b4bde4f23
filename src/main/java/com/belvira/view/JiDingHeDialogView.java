/*
 * A pop-up panel for an infrared remote with three device types: TV (type 0), set-top box (type 1)
 * and projector (type 2). Each type has its own table of sixteen key codes, one per on-screen key.
 * In control mode, tapping a key or a direction on the disk menu sends that key's code for the
 * channel through ControlBL. In selection mode, taps toggle keys into a four-slot code list that
 * comes from and is written back to the channel's state string. A XuanzeClickListener can veto
 * each change to that list. Changing the tab reruns initData, which rebuilds the code table, the
 * selection flags and the icons for the new type.
 */
package com.belvira.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.entities.Channel;
import com.belvira.listener.DianshiAnniuDialogListener;
import com.belvira.listener.MySwitchListener;
import com.belvira.listener.XuanzeClickListener;
import com.belvira.tools.HongwaiTools;
import com.belvira.tools.PhoneTools;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.DianshiAnniuEntity;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uihongwaiyingshe.util.HongwaiYingsheSendUtil;
import com.belvira.ui.DiskMenuViewEight;
import com.belvira.ui.Mytoast;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class JiDingHeDialogView extends FrameLayout implements View.OnClickListener,
		DiskMenuViewEight.ChangeStateListener {

	private TextView jidingheTV, touyingyiTV, diangshiTV, liebiaoTV, title;
	private DiskMenuViewEight diskMV;
	private ImageView caidanIV, ShangjianIV, XiajianIV, YinliangJia, YinliangJian, tuichu_TV, fanhuiIV, anjianIV,
			jingyinIV, dianyuan_TV, xinhaoyuanIV, jiemuIV, anjian2IV, jingyin2IV, fanhui2IV;
	private LinearLayout BiaotiLL, xiabiao_LL, biaotiLL, yinliangLL, pindaoLL, xuanzewenziLL, xuanze_LL;
	/**
	 * Four saved key codes for the channel, where 0 marks an empty slot; loaded from
	 * channel.statestr by setState and serialised back by setTitle.
	 */
	private int[] states = new int[4];
	private JiDingHeListener jiDingHeListener;
	/**
	 * True means control mode (taps send codes at once); false means selection mode (taps edit the
	 * states list).
	 */
	private boolean iskongzhi = true;
	private int pipeiflag = 0;// 是否匹配 0 不用 1是

	private ImageView daohangtiao_saomiao_IV;

	/**
	 * The sixteen codes for the current device type, indexed by key slot: 0 to 5 and 11 to 15 for
	 * the buttons in onClick, 6 to 10 for the disk-menu directions.
	 */
	private int[] sendstate = null;

	/**
	 * Runs parallel to sendstate; initData recreates it whenever it rebuilds sendstate.
	 */
	private boolean[] xuanzeUI = null;// 各按键是否选中
	/**
	 * Horizontal offset in pixels where the tab indicator last stopped, so pingyi can start its
	 * next slide from there.
	 */
	int windowx = 0;

	private ControlBL controlBL;
	private ChannelManager channelManager;
	private ImageView tuichu2_TV;// 退出
	private Button queding_BT;
	private Channel channel;
	/**
	 * Index of the key table in use; 0, 1 and 2 select the three tables in initData.
	 */
	private int Jidinghetype;
	/**
	 * Index of the highlighted tab, which bianse and pingyi read; kept equal to Jidinghetype
	 * wherever either is set from a tab or from saved codes.
	 */
	private int num;
	/**
	 * When true, the device-type tab row and its indicator are visible so the user can switch
	 * type.
	 */
	private boolean isquanxuan;
	private Context context;

	public JiDingHeDialogView(Context context, Channel channel) {
		super(context);
		this.channel = channel;
		init(context);
	}

	public JiDingHeDialogView(Context context, Channel channel, boolean iskongzhi) {
		super(context);
		this.iskongzhi = iskongzhi;
		this.channel = channel;
		init(context);
	}

	public JiDingHeDialogView(Context context, Channel channel, boolean iskongzhi, int pipeiflag, int JidinghetypeVal) {
		super(context);
		this.iskongzhi = iskongzhi;
		this.channel = channel;
		this.pipeiflag = pipeiflag;
		this.Jidinghetype = JidinghetypeVal;
		// A requested type of 3 is not its own table: it opens on the TV table with the type tabs
		// shown.
		if (Jidinghetype == 3) {// 3 表示显示全部类型标签
			Jidinghetype = 0;
			isquanxuan = true;

		} else {
			isquanxuan = false;
		}
		init(context);
	}

	/**
	 * Wiring order matters: views must be found before listeners are attached, and initview
	 * already runs bianse, which calls initData(1) before this initData(0).
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.dialog_jidinghe, this);
		initview();
		iniclick();

		if (pipeiflag == 1) {
			initData(0);
		} else {
			initData(0);
		}

	}

	private void iniclick() {
		findViewById(R.id.quedingTextView).setOnClickListener(this);// 确定第一个
		queding_BT.setOnClickListener(this);
		diskMV.setChangeStateListener(this);
		ShangjianIV.setOnClickListener(this);// 上箭头
		XiajianIV.setOnClickListener(this);// 下箭头
		YinliangJia.setOnClickListener(this);// 音量加
		YinliangJian.setOnClickListener(this);// 音量减
		tuichu_TV.setOnClickListener(this);// 退出
		fanhuiIV.setOnClickListener(this);// 返回
		anjianIV.setOnClickListener(this);// 按键
		jingyinIV.setOnClickListener(this);// 静音
		dianyuan_TV.setOnClickListener(this);// 电源
		xinhaoyuanIV.setOnClickListener(this);// 信号源
		caidanIV.setOnClickListener(this);// 菜单
		jiemuIV.setOnClickListener(this);// 节目列表
		diangshiTV.setOnClickListener(this);
		jidingheTV.setOnClickListener(this);
		touyingyiTV.setOnClickListener(this);

		tuichu2_TV.setOnClickListener(this);// 退出
		fanhui2IV.setOnClickListener(this);// 返回
		anjian2IV.setOnClickListener(this);// 按键
		jingyin2IV.setOnClickListener(this);// 静音

	}

	private void initview() {
		queding_BT = (Button) findViewById(R.id.queding_BT);

		title = (TextView) findViewById(R.id.title);
		biaotiLL = (LinearLayout) findViewById(R.id.biaotiLL);
		diskMV = (DiskMenuViewEight) findViewById(R.id.diskMV);
		ShangjianIV = (ImageView) findViewById(R.id.ShangjianIV);// 上箭头
		XiajianIV = (ImageView) findViewById(R.id.XiajianIV);// 下箭头
		YinliangJia = (ImageView) findViewById(R.id.YinliangJia);// 音量加
		YinliangJian = (ImageView) findViewById(R.id.YinliangJian);// 音量减
		tuichu_TV = (ImageView) findViewById(R.id.tuichu_TV);
		fanhuiIV = (ImageView) findViewById(R.id.fanhuiIV);
		anjianIV = (ImageView) findViewById(R.id.anjianIV);
		jingyinIV = (ImageView) findViewById(R.id.jingyinIV);
		dianyuan_TV = (ImageView) findViewById(R.id.dianyuan_TV);
		xinhaoyuanIV = (ImageView) findViewById(R.id.xinhaoyuanIV);
		caidanIV = (ImageView) findViewById(R.id.caidanIV);
		jiemuIV = (ImageView) findViewById(R.id.jiemuIV);
		liebiaoTV = (TextView) findViewById(R.id.liebiaoTV);

		// 最下面一排
		BiaotiLL = (LinearLayout) findViewById(R.id.BiaotiLL);
		xiabiao_LL = (LinearLayout) findViewById(R.id.xiabiao_LL);
		diangshiTV = (TextView) findViewById(R.id.diangshiTV);
		jidingheTV = (TextView) findViewById(R.id.jidingheTV);
		touyingyiTV = (TextView) findViewById(R.id.touyingyiTV);
		daohangtiao_saomiao_IV = (ImageView) findViewById(R.id.daohangtiao_saomiao_IV);

		yinliangLL = (LinearLayout) findViewById(R.id.yinliangLL);
		pindaoLL = (LinearLayout) findViewById(R.id.pindaoLL);

		xuanzewenziLL = (LinearLayout) findViewById(R.id.xuanzewenziLL);
		xuanze_LL = (LinearLayout) findViewById(R.id.xuanze_LL);
		// 退出、返回、按键、静音
		tuichu2_TV = (ImageView) findViewById(R.id.tuichu2_TV);// 退出
		anjian2IV = (ImageView) findViewById(R.id.anjian2IV);// 按键
		jingyin2IV = (ImageView) findViewById(R.id.jingyin2IV);// 静音
		fanhui2IV = (ImageView) findViewById(R.id.fanhui2IV);// 返回

		controlBL = ControlBL.getInstance(context);
		channelManager = new ChannelManager(context);

		// A channel without an address gets it from the stored channel with the same id; this
		// assumes GetChannel finds that id.
		if (channel != null && channel.getAddress() == null) {
			Channel chan = channelManager.GetChannel(channel.getChannelId());
			channel.setAddress(chan.getAddress());
		}
		// The strip width is the app width minus 60dp, or a fixed 354dp on tablets; the indicator
		// takes a third of it, one per tab.
		int w = PhoneTools.getAPPwidth(context) - dip2px(60);
		if (PhoneTools.isTablet(context)) {
			w = dip2px(354);

		}

		// 给指示条设置宽度
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(w / 3,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		daohangtiao_saomiao_IV.setLayoutParams(params);

		// Runs before initData, so this call builds the first sendstate and xuanzeUI from the type
		// given to the constructor.
		bianse();

	}

	/**
	 * Rounds to the nearest pixel; for example 60dp at density 3.0 gives 180 + 0.5 = 180.5, cast
	 * to 180.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * datastate 0 also reloads the saved codes and may switch type to match them. datastate 1,
	 * used from bianse, only redraws, which stops stateShuaxinUI and bianse from calling each
	 * other without end.
	 */
	private void initData(int datastate) {

		if (isquanxuan) {
			xiabiao_LL.setVisibility(View.VISIBLE);
			BiaotiLL.setVisibility(View.VISIBLE);
		} else {
			xiabiao_LL.setVisibility(View.GONE);
			BiaotiLL.setVisibility(View.GONE);

		}
		// Each table keeps one high nibble: TV codes 0x4a to 0x59, set-top box 0x6a to 0x79,
		// projector 0x8a to 0x99. These ranges are what stateShuaxinUI uses to work out the type.
		switch (Jidinghetype) {
		case 0:
			// 电视
			sendstate = new int[] { 0x4a, 0x4c, 0x4d, 0x59, 0x58, 0x57, 0x4e, 0x50, 0x4f, 0x51, 0x52, 0x53, 0x54, 0x55,
					0x56, 0x4b };
			liebiaoTV.setText(R.string.UIdianshiJiemu);
			jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoo);
			findViewById(R.id.zhuLL).setBackgroundColor(getResources().getColor(R.color.beijingbaise));
			break;
		case 1:
			// 机顶盒
			sendstate = new int[] { 0x6a, 0x6c, 0x6d, 0x79, 0x78, 0x77, 0x6e, 0x70, 0x6f, 0x71, 0x72, 0x73, 0x74, 0x75,
					0x76, 0x6b };
			liebiaoTV.setText(R.string.UIdianshiJiemu);
			jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoo);
			findViewById(R.id.zhuLL).setBackgroundColor(getResources().getColor(R.color.huisexiantiao));
			break;
		case 2:
			// 投影仪
			sendstate = new int[] { 0x8a, 0x8c, 0x8d, 0x99, 0x98, 0x97, 0x8e, 0x90, 0x8f, 0x91, 0x92, 0x93, 0x94, 0x95,
					0x96, 0x8b };
			liebiaoTV.setText(R.string.UIdianshiShuimian);
			jiemuIV.setImageResource(R.drawable.air_conditioning_shuimiano);
			findViewById(R.id.zhuLL).setBackgroundColor(getResources().getColor(R.color.beijinghuise));
			break;
		}
		// Fresh all-false flags, so selections made earlier for another type are dropped and
		// putxuanzhongUI must mark them again.
		xuanzeUI = new boolean[sendstate.length];

		// stateShuaxinUI ends in bianse, which rebuilds sendstate and xuanzeUI for the type found
		// in the saved codes.
		if (datastate == 0) {
			setState();
			stateShuaxinUI();

		}

		// Selection mode from settings marks saved keys again on the new table. In matching mode
		// the title and match button are shown instead.
		if (!iskongzhi) {

			title.setVisibility(View.VISIBLE);
			if (pipeiflag == 1) {
				setPipeiflag(pipeiflag);

			} else {// 系统中进去的

				// 数据显示
				xuanzeDataUI();

				putxuanzhongUI();

				// UI
				xuanzeUIShuaxin();

			}

		} else {
			title.setVisibility(View.INVISIBLE);
			queding_BT.setVisibility(View.GONE);
		}

	}

	// 已保存的状态值对应的按键标为选中
	private void putxuanzhongUI() {
		// A key is marked when its code matches any of the four slots; codes from other types'
		// tables match none here.
		for (int i = 0; i < sendstate.length; i++) {
			for (int j = 0; j < states.length; j++) {
				if (sendstate[i] == states[j]) {
					xuanzeUI[i] = true;
					break;
				}
			}
		}

	}

	// 数据显示
	private void xuanzeDataUI() {
		// Selection mode hides the direction disk, volume and channel rows and shows the
		// selectable key grid with unselected icons.
		diskMV.setVisibility(View.GONE);
		yinliangLL.setVisibility(View.GONE);
		pindaoLL.setVisibility(View.GONE);

		xuanzewenziLL.setVisibility(View.VISIBLE);
		xuanze_LL.setVisibility(View.VISIBLE);

		dianyuan_TV.setImageResource(R.drawable.air_conditioning_guanjic);
		xinhaoyuanIV.setImageResource(R.drawable.air_conditioning_xinhaoyuanc);
		caidanIV.setImageResource(R.drawable.air_conditioning_togglec);
		jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoc);
	}

	// 获取状态
	private void setState() {
		try {
			// Clears all four slots first, so slots the saved string no longer fills end up as 0.
			for (int j = 0; j < states.length; j++) {
				states[j] = 0;
			}
			String st = channel.statestr;
			String[] st2 = new String[4];
			if (st != null) {
				st2 = HongwaiTools.getnum(st);
			}
			if (st2 != null) {
				for (int i = 0; i < st2.length; i++) {
					// Empty, "0" and "00" entries leave the slot at 0; other entries are parsed as
					// hexadecimal, for example "4A" becomes 0x4a.
					if (!StringTool.getIsNull(st2[i]) && !"00".equals(st2[i]) && !("0".equals(st2[i]))) {
						String st3 = st2[i];
						// A non-hex entry throws here; the catch below keeps the slots parsed so
						// far and skips the rest.
						int statei = Integer.parseInt(st3, 16);
						states[i] = statei;
						// sendstate is still null on the first call from init, so only later calls
						// mark flags here.
						if (sendstate != null) {
							for (int j = 0; j < sendstate.length; j++) {
								if (sendstate[j] == statei) {
									xuanzeUI[j] = true;
									break;
								}
							}
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 数据显示初始化UI
	private void stateShuaxinUI() {
		// The first non-zero saved code chooses the type: 0x40 to 0x5f is TV, 0x60 to 0x7f set-top
		// box, 0x80 and above projector. Codes below 0x40 are skipped, and with none found the
		// type stays as it was.
		if (!iskongzhi && states != null) {
			for (int i = 0; i < states.length; i++) {
				if (states[i] != 0) {
					if ((states[i] >= 0x40) && (states[i] < 0x60)) {
						Jidinghetype = 0;
						num = 0;
						break;
					} else if ((states[i] >= 0x60) && (states[i] < 0x80)) {
						Jidinghetype = 1;
						num = 1;
						break;
					} else if (states[i] >= 0x80) {
						Jidinghetype = 2;
						num = 2;
						break;
					}
				}
			}
		}
		bianse();
	}

	@Override
	public void onClick(View v) {
		boolean isfasong = true;// 是否允许选中

		int type = 0;// 按键序号
		// Confirm buttons and type tabs skip the press animation and the key-index mapping and are
		// handled in the else branch below.
		if (!(v.getId() == R.id.quedingTextView || v.getId() == R.id.queding_BT || v.getId() == R.id.touyingyiTV
				|| v.getId() == R.id.diangshiTV || v.getId() == R.id.jidingheTV)) {
			showAnimation(v);

			// Maps the tapped view to its slot in sendstate; paired views such as the two exit
			// buttons share one slot.
			switch (v.getId()) {
			case R.id.dianyuan_TV:
				type = 0;// 电源
				break;
			case R.id.xinhaoyuanIV:
				type = 1;// 信号源
				break;
			case R.id.caidanIV:
				type = 2;// 菜单
				break;
			case R.id.jiemuIV:
				type = 3;// 节目列表
				break;
			case R.id.tuichu2_TV:
			case R.id.tuichu_TV:
				type = 4;// 退出
				break;
			case R.id.fanhui2IV:
			case R.id.fanhuiIV:
				type = 5;// 返回
				break;
			case R.id.anjian2IV:
			case R.id.anjianIV:
				showTishiAnniu();
				return;
			case R.id.ShangjianIV:
				type = 11;// 上箭头
				break;
			case R.id.XiajianIV:
				type = 12;// 下箭头
				break;
			case R.id.YinliangJia:
				type = 13;// 音量加
				break;
			case R.id.YinliangJian:
				type = 14;// 音量减
				break;
			case R.id.jingyin2IV:
			case R.id.jingyinIV:
				type = 15;
				break;

			}

			// Matching mode falls through to sending, so only plain selection mode edits the list.
			if (!iskongzhi && pipeiflag != 1) {// 选择模式
				// type is always below 16 here, so the bound check passes whenever xuanzeUI
				// exists.
				if (xuanzeUI != null && type < xuanzeUI.length) {
					xuanzeUI[type] = !xuanzeUI[type];// 反选
					if (xuanzeUI[type]) {// 设定为选中则添加

						// 重新获取state数据
						setState();
						// states were just reloaded from channel.statestr, so this checks against
						// the saved string and not against edits not yet written back.
						boolean iscunzhai = false;
						for (int i = 0; i < states.length; i++) {
							if (states[i] == sendstate[type]) {
								iscunzhai = true;
								break;
							}
						}
						// A new code takes the first empty slot; if all four are full the
						// selection is refused. For example, with {0x4a,0x4c,0,0} and key 3 (0x59)
						// it becomes {0x4a,0x4c,0x59,0}.
						if (!iscunzhai) {
							boolean isman = true;// 是否满了

							for (int i = 0; i < states.length; i++) {
								if (states[i] == 0) {
									isman = false;
									break;
								}
							}
							if (!isman) {
								for (int i = 0; i < states.length; i++) {
									if (states[i] == 0) {
										states[i] = sendstate[type];
										break;
									}
								}
							} else {
								isfasong = false;
							}

						}

						// The listener gets the four-slot string and decides whether the change
						// may stand; false makes the code below undo it.
						if (isfasong && xuanzeClickListener != null) {
							String statestr = setTitle();
							isfasong = xuanzeClickListener.xuanzeClick(statestr, 3);// 返回是否允许发送true允许 false不能发送
						}
						// Rolls back the flag, and the slot too if it was filled just now. A code
						// that was already saved keeps its slot.
						if (!isfasong) {// 不能发送就反选
							xuanzeUI[type] = false;
							if (!iscunzhai) {
								for (int i = 0; i < states.length; i++) {
									if (states[i] == sendstate[type]) {
										states[i] = 0;
										break;
									}
								}
							}
							Mytoast.show(context, context.getResources().getString(R.string.StrWenkongqiZuishaoTishi));

						}

					} else {// 设定为不选中--删除
						// Deselecting frees the slot holding that code; the listener is told of
						// the new string but cannot refuse.
						for (int i = 0; i < states.length; i++) {
							if (states[i] == sendstate[type]) {
								states[i] = 0;
								break;
							}
						}

						if (xuanzeClickListener != null) {
							String statestr = setTitle();
							xuanzeClickListener.xuanzeClick(statestr, 3);

						}

					}

				}

				xuanzeUIShuaxin();

			} else {// 控制模式直接发送
				// Control and matching modes send the code straight away, without touching states.
				if (sendstate != null && (type < sendstate.length)) {
					snedData(sendstate[type]);
				}
			}

		} else {// 确定按钮和类型标签

			switch (v.getId()) {
			case R.id.quedingTextView:// 确定
				if (jiDingHeListener != null) {
					jiDingHeListener.jiDingHeGuanbi(channel);
				}
				break;
			case R.id.queding_BT:
				// In matching mode the button opens the remote-match dialog; otherwise it copies
				// the title text into the channel's state string.
				if (pipeiflag == 1) {

					sendPipei();
				} else {

					String statestr = title.getText().toString().trim();
					channel.statestr = statestr;
				}

				break;
			// 电视
			case R.id.diangshiTV:
				// Each tab sets both the table index and the highlighted tab, then bianse redraws
				// and rebuilds the key table for that type.
				Jidinghetype = 0;
				num = 0;
				bianse();

				break;
			// 机顶盒
			case R.id.jidingheTV:
				Jidinghetype = 1;
				num = 1;
				bianse();

				break;
			// 投影仪
			case R.id.touyingyiTV:
				Jidinghetype = 2;
				num = 2;
				bianse();

				break;
			}

		}

	}

	// 更新title输入框
	private String setTitle() {
		// Returns the upper-case state string built from the four slots; it does not change the
		// title view.
		String statestr = "";
		int[] newstate = new int[4];
		for (int i = 0; i < states.length; i++) {
			if (states[i] != 0) {
				newstate[i] = states[i];
			}
		}
		// Replaces states with a new array of the same values, so states no longer shares its
		// array with any earlier copy.
		states = newstate;
		StringBuffer szszflag = new StringBuffer();
		for (int i = 0; i < states.length; i++) {

			// Every slot adds one entry, empty ones included, so the result always has four
			// entries in slot order; each hex value goes through TouchuanUtil.puJianchaNum with
			// width 2.
			String ip = Integer.toHexString(states[i]);

			ip = TouchuanUtil.puJianchaNum(ip, 2);

			szszflag.append(ip);

		}
		statestr = szszflag.toString();
		statestr = statestr.toUpperCase();
		return statestr;
	}

	// xuanzeUI刷新UI
	private void xuanzeUIShuaxin() {
		// Only slots 0 to 5 and 15 have selectable icons; the arrow and volume slots have no case
		// here.
		for (int i = 0; i < xuanzeUI.length; i++) {
			switch (i) {
			case 0:// 电源
				if (xuanzeUI[i]) {
					dianyuan_TV.setImageResource(R.drawable.air_conditioning_guanji);
				} else {
					dianyuan_TV.setImageResource(R.drawable.air_conditioning_guanjic);
				}
				break;

			case 1:// 信号源
				if (xuanzeUI[i]) {
					xinhaoyuanIV.setImageResource(R.drawable.air_conditioning_xinhaoyuano);

				} else {
					xinhaoyuanIV.setImageResource(R.drawable.air_conditioning_xinhaoyuanc);
				}
				break;

			case 2:// 菜单
				if (xuanzeUI[i]) {
					caidanIV.setImageResource(R.drawable.air_conditioning_toggleo);
				} else {
					caidanIV.setImageResource(R.drawable.air_conditioning_togglec);
				}
				break;

			case 3:// 节目列表
				if (xuanzeUI[i]) {
					if (Jidinghetype == 2) {

						jiemuIV.setImageResource(R.drawable.air_conditioning_shuimiano);
					} else {
						jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoo);
					}
				} else {
					if (Jidinghetype == 2) {
						jiemuIV.setImageResource(R.drawable.air_conditioning_shuimianc);
					} else {
						jiemuIV.setImageResource(R.drawable.air_conditioning_jiemuliebiaoc);
					}
				}
				break;

			case 4:// 退出
				if (xuanzeUI[i]) {
					tuichu2_TV.setImageResource(R.drawable.air_conditioning_tuichuo);
				} else {
					tuichu2_TV.setImageResource(R.drawable.air_conditioning_tuichuc);
				}
				break;

			case 5:// 返回
				if (xuanzeUI[i]) {
					fanhui2IV.setImageResource(R.drawable.air_conditioning_fanhuio);
				} else {
					fanhui2IV.setImageResource(R.drawable.air_conditioning_fanhuic);
				}

				break;

			// The two mute icons are the other way round from the rest: the "c" image marks
			// selected.
			case 15:// 静音
				if (xuanzeUI[i]) {
					jingyin2IV.setImageResource(R.drawable.air_jingyinc);
				} else {
					jingyin2IV.setImageResource(R.drawable.air_jingyino);
				}

				break;

			}

		}

		// The key-list icon depends on states and not on xuanzeUI, so it is refreshed separately.
		shuaxinAnjianUI();// 刷新按键的颜色
	}

	private void shuaxinAnjianUI() {
		boolean quedingxuanze = false;// 确定已经选择
		// These ranges (for example 0x40 to 0x49 and 0x5a for TV) lie outside each type's
		// sendstate table, so they can only come from the key-list dialog opened by
		// showTishiAnniu.
		for (int i = 0; i < states.length; i++) {
			if (Jidinghetype == 0) {// 电视
				if ((states[i] >= 0x40 && states[i] <= 0x49) || states[i] == 0x5a) {
					quedingxuanze = true;
					break;
				}
			} else if (Jidinghetype == 1) {// 机顶盒
				if ((states[i] >= 0x60 && states[i] <= 0x69) || states[i] == 0x7a) {
					quedingxuanze = true;
					break;
				}
			} else if (Jidinghetype == 2) {// 投影仪
				if (states[i] >= 0x80 && states[i] <= 0x89) {
					quedingxuanze = true;
					break;
				}
			}
		}
		if (quedingxuanze) {
			// 已经选择了 按键确定图标
			anjian2IV.setImageResource(R.drawable.air_conditioning_anjianxo);
		} else {
			// 按键图标
			anjian2IV.setImageResource(R.drawable.air_conditioning_anjianxc);

		}

	}

	private void sendPipei() {
		// The dialog cannot be cancelled from outside, so it is closed only through the listener's
		// queding or quxiao.
		final ShowDialog showDialog = new ShowDialog(context);
		DialoDianshiYaokongPipeiView dianshiZhidingDialogView = new DialoDianshiYaokongPipeiView(context, channel,
				Jidinghetype);

		dianshiZhidingDialogView.setSwitchListener(new MySwitchListener() {

			@Override
			public void queding(Object obj) {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				// The match is saved only when HongwaiYingsheSendUtil.ischaxun reports true for
				// this channel.
				boolean chaxun = HongwaiYingsheSendUtil.ischaxun(context, channel);
				if (chaxun) {
					new HongwaiYingsheSendUtil(context).BaocunPeizhi(channel);
				}

			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}

			}
		});
		showDialog.setCancelable(false);
		showDialog.setView(dianshiZhidingDialogView);
	}

	/**
	 * 方向
	 */
	@Override
	public void onChangeState(DiskMenuViewEight.AREA area) {

		// The disk's four areas and its centre map to slots 6 to 10 of sendstate.
		int type = 0;
		if (area != null) {
			switch (area) {
			case NUMBER_ONE:
				type = 6;// 右
				break;
			case NUMBER_TWO:
				type = 7;// 上
				break;
			case NUMBER_THREE:
				type = 8;// 左
				break;
			case NUMBER_FOUR:
				type = 9;// 下
				break;
			case CENTER:
				type = 10;// 确定
				break;
			}

			// Sends in every mode, because these areas only carry direction keys and are never
			// selectable.
			if (sendstate != null && (type < sendstate.length)) {
				snedData(sendstate[type]);
			}

		}
	}

	/**
	 * Resets all three tabs to the plain colour, slides the indicator, highlights the tab at num,
	 * then redraws for the current type.
	 */
	private void bianse() {
		diangshiTV.setTextColor(getResources().getColor(R.color.bi_80000000));
		jidingheTV.setTextColor(getResources().getColor(R.color.bi_80000000));
		touyingyiTV.setTextColor(getResources().getColor(R.color.bi_80000000));
		// pingyi reads num, so num must be set before bianse is called.
		pingyi();
		switch (num) {
		case 0: // 电视
			diangshiTV.setTextColor(getResources().getColor(R.color.lvse));
			break;
		case 1: // 机顶盒
			jidingheTV.setTextColor(getResources().getColor(R.color.lvse));
			break;
		case 2: // 投影仪
			touyingyiTV.setTextColor(getResources().getColor(R.color.lvse));
			break;
		}
		initData(1);
	}

	private void pingyi() {
		// The tablet width is 414dp here, not the 354dp used in initview.
		int w = PhoneTools.getAPPwidth(context) - dip2px(60);
		if (PhoneTools.isTablet(context)) {
			w = dip2px(414);

		}
		// Slides from the last stop to the new tab's slot; for example w = 900 gives 300px per
		// tab, so num 2 ends at 600px.
		PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("translationX", windowx, num * (w / 3));
		PropertyValuesHolder pvh2 = PropertyValuesHolder.ofFloat("translationY", 0, 0);
		// Saved right away so the next slide starts where this one ends, even if this one is still
		// running.
		windowx = num * (w / 3);
		ObjectAnimator.ofPropertyValuesHolder(daohangtiao_saomiao_IV, pvh, pvh2).setDuration(80).start();

	}

	private void showAnimation(View v) {
		try {
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_item2));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Plays the anim_yaotou animation on the view; failures are only logged.
	 */
	private void YaotouAnimation(View v) {
		try {
			v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_yaotou));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setJiDingHeListener(JiDingHeListener jiDingHeListener) {
		this.jiDingHeListener = jiDingHeListener;
	}

	/**
	 * Only matching mode in selection mode shows a title naming the target device; the TV text is
	 * the default, used when no other type applies.
	 */
	public void setPipeiflag(int pipeiflag) {
		this.pipeiflag = pipeiflag;
		if (pipeiflag == 1) {
			if (!iskongzhi) {
				title.setVisibility(View.VISIBLE);
				String statestr = context.getResources().getString(R.string.StrHongwaiDuiDianshi);// 连接到
																									// -电视机
				switch (Jidinghetype) {
				case 1:// 机顶盒
					statestr = context.getResources().getString(R.string.StrHongwaiDuiJidinghe);// 连接到
																								// -机顶盒
					break;

				case 2:// 投影仪
					statestr = context.getResources().getString(R.string.StrHongwaiDuiTouyingyi);// 连接到
																									// -投影仪
					break;

				}
				title.setText(statestr);
				queding_BT.setVisibility(View.VISIBLE);
				queding_BT.setText(R.string.StrYaokongPipei);
				showAnimation(queding_BT);
			}

		}

	}

	// 隐藏标题
	public void hindTitle() {
		// Hides the title row and the confirm button whatever the mode.
		biaotiLL.setVisibility(View.GONE);
		queding_BT.setVisibility(View.GONE);

	}

	/**
	 * Consulted for every selection change with the four-slot string and code 3; its return value
	 * decides whether an addition is kept.
	 */
	private XuanzeClickListener xuanzeClickListener;// 选择了点击

	public void setXuanzeClickListener(XuanzeClickListener xuanzeClickListener) {
		this.xuanzeClickListener = xuanzeClickListener;
	}

	// 显示按钮介绍界面
	private void showTishiAnniu() {
		// Reloads the saved codes so the dialog opens with what is stored and not with changes
		// that were refused.
		setState();

		final ShowDialog showDialog = new ShowDialog(context);
		// In matching or control mode the dialog is opened with this flag set.
		boolean isbianji = pipeiflag == 1 || iskongzhi;

		DianshiAnniuDialogView anniuDialogView = new DianshiAnniuDialogView(context, channel, isbianji, Jidinghetype);
		anniuDialogView.putData(states);
		anniuDialogView.setDianshiAnniuDialogListener(new DianshiAnniuDialogListener() {

			@Override
			public boolean onItemAnniuClikc(DianshiAnniuEntity entity, int[] newstate) {
				boolean isqueding = true;// 确定返回的
				if (entity != null) {
					List<Integer> list = new ArrayList<Integer>();
					setState();// 获取原来数据
					// A snapshot taken before the merge, so a refused merge can be undone.
					int[] oldstates = states.clone();
					for (int i = 0; i < states.length; i++) {
						// Keeps saved codes that are not key-list codes of any type. Those are
						// dropped and replaced by the dialog's new choice.
						if (states[i] != 0 && !(0x40 <= states[i] && states[i] <= 0x49) && !(states[i] == 0x5a)
								&& !(0x60 <= states[i] && states[i] <= 0x69) && !(states[i] == 0x7a)
								&& !(0x80 <= states[i] && states[i] <= 0x89) && !(states[i] == 0x9a)) {
							list.add(states[i]);
						}
					}

					// New codes are appended in reverse of the dialog's order. For example, states
					// {0x4a,0x41,0,0} and newstate {0x42,0x43} give the list [0x4a,0x43,0x42].
					for (int i = newstate.length - 1; i >= 0; i--) {
						if (newstate[i] != 0) {
							list.add(newstate[i]);
						}
					}

					// More than four codes cannot fit the slots, so the dialog's change is refused
					// and states stays as reloaded.
					if (list.size() > 4) {
						return false;
					}

					// Writes the list back in order and clears the remaining slots to 0.
					for (int i = 0; i < states.length; i++) {
						if (i < list.size()) {
							states[i] = list.get(i);
						} else {
							states[i] = 0;
						}
					}
					// Without a listener the merge is always kept; with one, a refusal puts the
					// snapshot back.
					if (xuanzeClickListener != null) {
						String statestr = setTitle();
						isqueding = xuanzeClickListener.xuanzeClick(statestr, 3);// 返回是否允许发送true允许
																					// false不能发送
						if (!isqueding) {
							// oldstates is a copy taken before the merge, so this restores the
							// pre-merge values.
							states = oldstates;
						}
					}
					// Only the key-list icon is redrawn; key flags in xuanzeUI are not affected by
					// this dialog.
					if (isqueding) {
						shuaxinAnjianUI();// 刷新按键的颜色
					} else {
						return false;
					}

				}

				return true;
			}
		});
		anniuDialogView.setQuedingquxiaoListener(new OnclickQuedingquxiaoListener() {

			@Override
			public void queding(Object obj) {
				if (showDialog != null) {
					showDialog.dismiss();
				}

			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}
		});

		// Style 1 is applied before the view is attached at the bottom of the screen.
		showDialog.setShowStyle(1);
		showDialog.setView(anniuDialogView, Gravity.BOTTOM);

	}

	/**
	 * 发送数据
	 */
	private void snedData(int zhiling) {
		// Each send carries a random sequence number from 0 to 999 along with the channel id and
		// code. channel must not be null here.
		Random r = new Random();
		int seq = r.nextInt(1000);
		controlBL.changeUnitState(channel.getChannelId(), zhiling, seq);

	}

	/**
	 * 关闭时回调
	 */
	public interface JiDingHeListener {
		/**
		 * Called with the panel's channel when the first confirm control is tapped.
		 */
		public void jiDingHeGuanbi(Channel channel);
	}

}
