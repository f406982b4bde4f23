/*
 * Shows a colour picker, three colour sliders and a brightness slider for one channel or channel
 * group. The chosen colour is kept in intColors and in the text of ColorTV and jinduTV, and
 * ControlBL sends it when a drag or picker move ends. setState fills the controls from an
 * eight-hex-digit state, and getState rebuilds that string from the two text views. Slider moves
 * update the views only between onStartTrackingTouch and onStopTrackingTouch, and the stop call or
 * the picker's end callback sends the command. A ChannelGroup gets the whole state at once; any
 * other channel gets one value per channel number.
 */
package com.belvira.tuisong.uiduotongdao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.jsonentities.JsonXunikaiguan;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.ui.ColorPickerView;

public class RGBchannelView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	// isguanFlag 如果是0则seekbar为0时，不处理，如果非0则seekbar为0时为1.
	private int isguanFlag = 0;
	private Context context;
	private TextView kongzhimoshiTV;
	private ImageView guanbiTV;
	private ProgressBar progressbar;
	private LinearLayout zhuti_LL;
	private TextView ColorTV;
	private SeekBar r_seekbar;
	private SeekBar g_seekbar;
	private SeekBar b_seekbar;
	private SeekBar a_seekbar;
	private TextView jinduTV;
	private LinearLayout liangduLL;
	private Button baocunBT;
	private int mprogress;

	private ColorPickerView colorPickerView;

	public void setIsguanFlag(int isguanFlag) {
		this.isguanFlag = isguanFlag;
	}

	/**
	 * Red, green and blue run 0-255 and brightness runs 0-100; the defaults match the "#FFFFFF"
	 * and "100%" texts set in initView.
	 */
	private int[] intColors = { 255, 255, 255, 100 };

	/**
	 * Expects the string checked by puJianchaNum to hold RRGGBBAA in hex; any shorter result is
	 * ignored. For FF800064 the sliders go to 255, 128 and 0, brightness to 100 (0x64), and
	 * ColorTV shows #FF8000. A brightness above 100, such as C8 (200), is capped at 100.
	 */
	public void setState(String state) {
		state = TouchuanUtil.puJianchaNum(state, 8);
		if (StringTool.getIsNull(state) || (state.length() < 8)) {
			return;
		}
		String a = state.substring(6, 8);// 亮度
		String r = state.substring(0, 2);// R
		String g = state.substring(2, 4);// G
		String b = state.substring(4, 6);// B
		intColors[0] = Integer.parseInt(r, 16);
		intColors[1] = Integer.parseInt(g, 16);
		intColors[2] = Integer.parseInt(b, 16);
		intColors[3] = Integer.parseInt(a, 16);
		if (intColors[3] > 100) {
			intColors[3] = 100;
		}

		// setProgress runs onProgressChanged, but isProgressChanged is false outside a drag, so
		// that callback does nothing here; the text views are therefore set by hand.
		a_seekbar.setProgress(intColors[3]);
		if (intColors[3] == 0) {
			jinduTV.setText(R.string.UIguan);
		} else {
			jinduTV.setText(intColors[3] + "%");
		}
		r_seekbar.setProgress(intColors[0]);
		g_seekbar.setProgress(intColors[1]);
		b_seekbar.setProgress(intColors[2]);
		ColorTV.setText("#" + r + g + b);
		colorPickerView.setColor(intColors);
	}

	/**
	 * Builds the state from what is on screen: ColorTV without its '#', followed by the brightness
	 * in hex. So "#FF8000" at 100% gives FF8000 followed by the puJianchaNum result of "64".
	 */
	public String getState() {
		String r = ColorTV.getText().toString().trim();
		int a = getLiangdu();
		String state = r.replace("#", "") + TouchuanUtil.puJianchaNum(Integer.toHexString(a), 2);
		DebugLog.E_Z("=state==" + state);
		return state;
	}

	/**
	 * Brightness is read back from the text of jinduTV, not from a_seekbar. A number with '%' is
	 * parsed, and the UIguan string counts as 0, so every text written to jinduTV must keep one of
	 * those two forms.
	 */
	private int getLiangdu() {
		String a = jinduTV.getText().toString().trim();
		a = a.replace("%", "");
		int liangdu = Integer
				.parseInt(context.getString(R.string.UIguan).equalsIgnoreCase(a) == true ? "00" : a);
		return liangdu;
	}

	private Channel currentChannel;
	private ChannelManager channelManager;

	private ControlBL controlBL;

	/**
	 * Only this constructor sets currentChannel before init, so only it gets the channel name
	 * shown by initData; a later setChannel does not update the name.
	 */
	public RGBchannelView(Context context, Channel currentChannel) {
		super(context);
		this.currentChannel = currentChannel;
		init(context);
	}

	public RGBchannelView(Context context) {
		super(context);
		init(context);
	}

	public RGBchannelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RGBchannelView(Context context, AttributeSet attrs, int style) {
		super(context, attrs, style);
		init(context);
	}

	/**
	 * initView must run before initClick and initData, because both use the views it looks up.
	 */
	private void init(Context context) {
		this.context = context;
		inflate(context, R.layout.view_rgb_channel, this);
		initView();
		initClick();
		initData();
	}

	/**
	 * Hides the brightness row; getLiangdu still reads the hidden jinduTV, so getState keeps
	 * sending its last value.
	 */
	public void setHindLiangdu() {
		jinduTV.setVisibility(View.GONE);
		liangduLL.setVisibility(View.GONE);
	}

	private void initView() {
		kongzhimoshiTV = findViewById(R.id.kongzhimoshiTV);
		guanbiTV = findViewById(R.id.guanbiTV);
		progressbar = findViewById(R.id.progressbar);
		zhuti_LL = findViewById(R.id.zhuti_LL);
		ColorTV = findViewById(R.id.ColorTV);
		r_seekbar = findViewById(R.id.r_seekbar);
		g_seekbar = findViewById(R.id.g_seekbar);
		b_seekbar = findViewById(R.id.b_seekbar);
		a_seekbar = findViewById(R.id.a_seekbar);
		jinduTV = findViewById(R.id.jinduTV);
		liangduLL = findViewById(R.id.liangduLL);
		baocunBT = findViewById(R.id.baocunBT);
		// 默认显示关闭按钮
		guanbiTV.setVisibility(View.VISIBLE);

		channelManager = new ChannelManager(context);
		controlBL = ControlBL.getInstance();
		ColorTV.setText("#FFFFFF");
		jinduTV.setText("100%");
		colorPickerView = (ColorPickerView) findViewById(R.id.ColorPickerTV);
		colorPickerView.setOnColorBackListener(new ColorPickerView.OnColorBackListener() {

			@Override
			public void onColorBack(int type, final int r, final int g, final int b) {
				// While the picker moves, only the displayed colour, the sliders and intColors
				// change; nothing is sent until onColorEndBack.
				ColorTV.setText(colorPickerView.getStrColor());
				r_seekbar.setProgress(r);
				g_seekbar.setProgress(g);
				b_seekbar.setProgress(b);
				intColors[0] = r;
				intColors[1] = g;
				intColors[2] = b;
			}

			// 滚动结束时，对RGB进行赋值一次
			@Override
			public void onColorEndBack() {
				String a = colorPickerView.getStrColor();
				if (!StringTool.getIsNull(a) && a.contains("#")) {
					a = a.replace("#", "");
					int length = a.length();
					if (length >= 6) {
						String r = a.substring(length - 6, length - 4);
						intColors[0] = Integer.parseInt(r, 16);
					} else if (length >= 4) {
						String g = a.substring(length - 4, length - 2);
						intColors[1] = Integer.parseInt(g, 16);

					} else if (length >= 2) {
						String b = a.substring(length - 2, length);
						intColors[2] = Integer.parseInt(b, 16);
					}
				}

				ColorTV.setText(colorPickerView.getStrColor());
				String adsf = colorPickerView.getStrColor();
				if (!StringTool.getIsNull(adsf)) {
					if (adsf.contains("#")) {
						adsf = adsf.replace("#", "");
					}
					// No command goes out until the colour has at least six hex digits. If
					// brightness was off, it is reset to 100% before sending.
					if (adsf.length() >= 6) {
						boolean guanbilg = false;
						if (getLiangdu() == 0) {
							guanbilg = true;
							jinduTV.setText("100%");
							a_seekbar.setProgress(100);
						}
						// 组 直接发送一次命令
						if ((currentChannel != null) && (currentChannel instanceof ChannelGroup)) {
							// For a group, getState already carries the reset brightness, so one
							// command covers all four values.
							setChannelState(getState(), 1);
						} else {
							// 赋值
							setChannelState(adsf.substring(0, 2), 4);
							setChannelState(adsf.substring(2, 4), 3);
							setChannelState(adsf.substring(4, 6), 2);
							// "64" is 100 in hex, matching the reset brightness, and is sent to
							// brightness channel 1 after the colours.
							if (guanbilg) {
								setChannelState("64", 1);
							}
						}

					}
				}
			}
		});
	
	}
	// 发送通道状态

	private void setChannelState(String state, int channe) {
		// Nothing is sent without a channel. A ChannelGroup gets state unchanged in a
		// JsonXunikaiguan with the group address. Any other channel gets state parsed as hex plus
		// the channel number, where 4, 3, 2 and 1 are red, green, blue and brightness, so "c8" on
		// channel 4 sends 200 for red.
		if (currentChannel == null) {
			return;
		}
		if (currentChannel instanceof ChannelGroup) {
			controlBL.virtualSwitchControl(
					new JsonXunikaiguan(((ChannelGroup) currentChannel).getAddress(), state));
		} else {
			controlBL.changeUnitState(currentChannel.getChannelId(), String.valueOf(channe),
					Integer.parseInt(state, 16), 0);
		}
	}

	public void setChannel(Channel currentChannel) {
		this.currentChannel = currentChannel;
	}

	private void initData() {
		if (currentChannel == null) {
			return;
		}
		kongzhimoshiTV.setText(currentChannel.getName());
	}

	private void initClick() {
		r_seekbar.setOnSeekBarChangeListener(this);
		g_seekbar.setOnSeekBarChangeListener(this);
		b_seekbar.setOnSeekBarChangeListener(this);
		a_seekbar.setOnSeekBarChangeListener(this);
	}

	/**
	 * The caller's listener handles both the close icon and the save button; the save button is
	 * shown only after setShowBaocun.
	 */
	public void setmOnClickListener(OnClickListener listenrt) {
		guanbiTV.setOnClickListener(listenrt);
		baocunBT.setOnClickListener(listenrt);
	}

	public void setShowBaocun() {
		baocunBT.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * isProgressChanged is true only during a user drag. chanelnum holds the channel of the slider
	 * dragged last, and onStopTrackingTouch sends to that channel.
	 */
	private boolean isProgressChanged = false;
	private int chanelnum = 1;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean arg2) {
		if (isProgressChanged) {
			int id = seekBar.getId();
			if (id == R.id.r_seekbar) {
				intColors[0] = progress;
				chanelnum = 4;
			} else if (id == R.id.g_seekbar) {
				intColors[1] = progress;
				chanelnum = 3;
			} else if (id == R.id.b_seekbar) {
				intColors[2] = progress;
				chanelnum = 2;
			} else if (id == R.id.a_seekbar) {
				chanelnum = 1;
				if (isguanFlag != 0) {
					if (progress == 0) {
						progress = 1;
					}
				}
				if (progress == 0) {
					jinduTV.setText(R.string.UIguan);
				} else {
					jinduTV.setText(progress + "%");
				}
			}
			mprogress = progress;
			String adsf = "#" + TouchuanUtil.puJianchaNum(Integer.toHexString(intColors[0]), 2)
					+ TouchuanUtil.puJianchaNum(Integer.toHexString(intColors[1]), 2)
					+ TouchuanUtil.puJianchaNum(Integer.toHexString(intColors[2]), 2);
			ColorTV.setText(adsf.toUpperCase());
			colorPickerView.setColor(intColors);
		}
	}

	// 开始滚动
	@Override
	public void onStartTrackingTouch(SeekBar arg0) {
		isProgressChanged = true;

	}

	// 结束滚动
	@Override
	public void onStopTrackingTouch(SeekBar arg0) {
		// The flag is cleared first, so onProgressChanged ignores the a_seekbar.setProgress(100)
		// calls below; that is why jinduTV is set by hand.
		isProgressChanged = false;
		// 组 直接发送一次命令
		if ((currentChannel != null) && (currentChannel instanceof ChannelGroup)) {
			if (getLiangdu() == 0) {
				jinduTV.setText("100%");
				a_seekbar.setProgress(100);
			}
			setChannelState(getState(), 1);
		} else {
			// After a colour drag with brightness off, brightness is reset to 100 and sent as "64"
			// before the colour value. A brightness drag down to 0 is sent as it is.
			if (chanelnum != 1) {
				if (getLiangdu() == 0) {
					jinduTV.setText("100%");
					a_seekbar.setProgress(100);
					setChannelState("64", 1);
				}
			}
			// mprogress is sent as hex; for example, a red drag to 200 sends "c8" to channel 4.
			setChannelState(TouchuanUtil.puJianchaNum(Integer.toHexString(mprogress), 2), chanelnum);
		}
	}

}
