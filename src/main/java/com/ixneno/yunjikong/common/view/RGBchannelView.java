/*
 * A FrameLayout that inflates an RGB light control panel and sends color, brightness and mode
 * commands for one Channel through BusinessUtil.Control. The values are held in two places. The
 * intColors array keeps red, green, blue and brightness. The ColorTV and jinduTV label texts are
 * what getState and getLiangdu read back. The color picker, the four seekbars and setState all
 * write to both of them. Commands go out when a picker drag ends, when a seekbar touch stops, or
 * when a mode card is tapped, and only if a channel has been set. A ChannelGroup gets the whole
 * state in one command, while a single channel gets each component on its own sub-channel number.
 */
package com.ixneno.yunjikong.common.view;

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

import androidx.cardview.widget.CardView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.ui.ColorPickerView;

/**
 * 说明： RGB控制模块
 */
public class RGBchannelView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SeekBar r_seekbar;
    private SeekBar g_seekbar;
    private SeekBar b_seekbar;
    private SeekBar a_seekbar;
    private Context context;
    private TextView moshirukou;
    private LinearLayout moshiLL;
    private ColorPickerView colorPickerView;
    private ImageView guanbiTV;
    private Button baocunBT;
    private ProgressBar progressbar;
    private LinearLayout zhuti_LL;
    private TextView kongzhimoshiTV;
    private TextView ColorTV;
    /**
     * When nonzero, a brightness of 0 dragged by the user is raised to 1 in onProgressChanged, so
     * the off label is never shown.
     */
    private int isguanFlag = 0;
    private CardView[] moshilist;
    /**
     * Red, green and blue run from 0 to 255 and brightness from 0 to 100; the default white at
     * full brightness matches the "#FFFFFF" and "100%" texts set in initView.
     */
    private int[] intColors = new int[]{255, 255, 255, 100};
    private TextView jinduTV;
    private LinearLayout liangduLL;

    /**
     * The channel is stored before init so that initData can show its name; the other constructors
     * leave it null, so the name is skipped and no command is sent until setChannel is called.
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

    public RGBchannelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setIsguanFlag(int isguanFlag) {
        this.isguanFlag = isguanFlag;
    }

    /**
     * 设置颜色和亮度状态
     *
     * @param state 十六进制 RRGGBB + 亮度
     */
    public void setState(String state) {
        // The result is split into four two-digit hex fields; for example "FF800032" gives red
        // 255, green 128, blue 0 and brightness 0x32 = 50, and a brightness field of "FF" (255) is
        // clamped to 100.
        String tempstr = TouchuanUtil.puJianchaNum(state, 8);
        if (!StringTool.getIsNull(tempstr)) {
            if (tempstr.length() >= 8) {
                String str4 = tempstr.substring(6, 8);//亮度
                String str1 = tempstr.substring(0, 2);
                String str2 = tempstr.substring(2, 4);
                String str3 = tempstr.substring(4, 6);
                intColors[0] = Integer.parseInt(str1, 16);
                intColors[1] = Integer.parseInt(str2, 16);
                intColors[2] = Integer.parseInt(str3, 16);
                intColors[3] = Integer.parseInt(str4, 16);
                //亮度最大为100
                if (intColors[3] > 100) {
                    intColors[3] = 100;
                }
                // These setProgress calls do not send commands, because onProgressChanged acts
                // only while isProgressChanged is set by a touch.
                a_seekbar.setProgress(intColors[3]);
                if (intColors[3] == 0) {
                    // A zero brightness shows the off string, which getLiangdu maps back to 0.
                    jinduTV.setText(R.string.UIguan);
                } else {
                    jinduTV.setText(intColors[3] + "%");
                }

                r_seekbar.setProgress(intColors[0]);
                g_seekbar.setProgress(intColors[1]);
                b_seekbar.setProgress(intColors[2]);

                // The hex digits are kept exactly as received, without uppercasing, and getState
                // reads them back from this label.
                ColorTV.setText("#" + str1 + str2 + str3);

                colorPickerView.setColor(intColors);
            }
        }
    }

    //获取颜色和亮度状态
    public String getState() {
        // The label's hex is joined with the brightness in hex, so "#FF8000" at 50% yields
        // "FF8000" followed by the puJianchaNum form of "32".
        String str = ColorTV.getText().toString().trim();
        int liangdu = getLiangdu();
        String colorstr = str.replace("#", "") + TouchuanUtil.puJianchaNum(Integer.toHexString(liangdu), 2);
        DebugLog.E_Z("=state==" + colorstr);
        return colorstr;
    }

    /**
     * 获取亮度值
     */
    private int getLiangdu() {
        // Brightness is taken from the label text, not from the seekbar, so the label must hold
        // either a number with "%" or the off string, which becomes 0; any other text makes
        // parseInt throw.
        String str = jinduTV.getText().toString().trim().replace("%", "");
        String gfaban = context.getString(R.string.UIguan);
        int liangdu = Integer.parseInt(gfaban.equalsIgnoreCase(str) ? "00" : str);
        return liangdu;
    }

    /**
     * 隐藏亮度控制模块
     */
    public void setHindLiangdu() {
        jinduTV.setVisibility(GONE);
        liangduLL.setVisibility(GONE);
    }

    /**
     * The layout must be inflated before the findViewById calls, and the views must be found
     * before initClick attaches listeners to them.
     */
    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.view_rgb_channel, this);
        initView();
        initClick();
        initData();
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
        guanbiTV.setVisibility(VISIBLE);
        moshiLL = findViewById(R.id.moshiLL);
        // The five mode cards, in order, send the codes D1 to D5 in onClick.
        moshilist = new CardView[5];
        moshilist[0] = findViewById(R.id.moshi1);
        moshilist[1] = findViewById(R.id.moshi2);
        moshilist[2] = findViewById(R.id.moshi3);
        moshilist[3] = findViewById(R.id.moshi4);
        moshilist[4] = findViewById(R.id.moshi5);
        moshirukou = findViewById(R.id.moshirukou);
        channelManager = new ChannelManager(context);
        ColorTV.setText("#FFFFFF");
        jinduTV.setText("100%");
        colorPickerView = (ColorPickerView) findViewById(R.id.ColorPickerTV);
        //颜色拾取控件事件
        colorPickerView.setOnColorBackListener(new ColorPickerView.OnColorBackListener() {
            @Override
            public void onColorBack(int color, int r, int g, int b) {
                // Fires while the picker is being dragged; it only syncs the label, the seekbars
                // and intColors, and no command is sent until onColorEndBack.
                ColorTV.setText(colorPickerView.getStrColor());
                r_seekbar.setProgress(r);
                g_seekbar.setProgress(g);
                b_seekbar.setProgress(b);
                intColors[0] = r;
                intColors[1] = g;
                intColors[2] = b;
            }

            @Override
            public void onColorEndBack() {
                String colorStr = colorPickerView.getStrColor();
                //处理颜色数值
                if ((!StringTool.getIsNull(colorStr)) && colorStr.contains("#")) {
                    colorStr = colorStr.replace("#", "");
                    int len = colorStr.length();
                    String str;
                    if (len >= 6) {
                        str = colorStr.substring(len - 6, len - 4);
                        intColors[0] = Integer.parseInt(str, 16);
                    } else if (len >= 4) {
                        str = colorStr.substring(len - 4, len - 2);
                        intColors[1] = Integer.parseInt(str, 16);
                    } else if (len >= 2) {
                        str = colorStr.substring(len - 2, len);
                        intColors[2] = Integer.parseInt(str, 16);
                    }
                }
                ColorTV.setText(colorPickerView.getStrColor());

                String str1 = colorPickerView.getStrColor();
                if (StringTool.getIsNull(str1)) {
                    return;
                }
                if (str1.contains("#")) {
                    str1 = str1.replace("#", "");
                }
                // At least six hex digits are needed to split out red, green and blue; if the
                // light reads as off, brightness is reset to 100 so the picked color becomes
                // visible.
                if (str1.length() >= 6) {
                    //亮度为0时,默认发送亮度为100
                    boolean flag = false;
                    int liangdu = getLiangdu();
                    if (liangdu == 0) {
                        flag = true;
                        jinduTV.setText("100%");
                        a_seekbar.setProgress(100);
                    }

                    final Channel channel = currentChannel;
                    // A group gets the full eight-digit state on sub-channel 1. A single channel
                    // gets red on 4, green on 3 and blue on 2, and then "64" (hex for 100) on 1
                    // only if brightness had been 0.
                    if (channel != null && channel instanceof ChannelGroup) {
                        setChannelState(getState(), 1);
                    } else {
                        setChannelState(str1.substring(0, 2), 4);
                        setChannelState(str1.substring(2, 4), 3);
                        setChannelState(str1.substring(4, 6), 2);

                        if (flag) {
                            setChannelState("64", 1);
                        }
                    }
                }

            }
        });
    }

    /**
     * RGB 下发控制指令
     *
     * @param state 数值
     */
    private void setChannelState(String state, int channelNum) {
        // With no channel set, nothing is sent. Groups are addressed with type 6 and single
        // channels with type 0, and channelNum selects the sub-channel.
        if (currentChannel == null) return;
        // 通道组
        if (currentChannel instanceof ChannelGroup) {
            BusinessUtil.Control(context, state, currentChannel.getAddress(), currentChannel.getChannelId(), 6, channelNum);
        } else {
            BusinessUtil.Control(context, state, currentChannel.getAddress(), currentChannel.getChannelId(), 0, channelNum);
        }
    }

    // 当前操作的通道
    private Channel currentChannel;

    public void setChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // 选中通道
        Channel channel = currentChannel;
        if (channel == null) {
            return;
        }
        kongzhimoshiTV.setText(channel.getName());
    }


    /**
     * 初始化点击事件
     */
    private void initClick() {
        r_seekbar.setOnSeekBarChangeListener(this);
        g_seekbar.setOnSeekBarChangeListener(this);
        b_seekbar.setOnSeekBarChangeListener(this);
        a_seekbar.setOnSeekBarChangeListener(this);
        moshirukou.setOnClickListener(this);
        for (int i = 0; i < moshilist.length; i++) {
            moshilist[i].setOnClickListener(this);
        }
    }

    /**
     * The close and save buttons share one external listener, so the caller must tell them apart
     * by view id.
     */
    public void setmOnClickListener(OnClickListener mOnClickListener) {
        guanbiTV.setOnClickListener(mOnClickListener);
        baocunBT.setOnClickListener(mOnClickListener);
    }

    public void setShowBaocun() {
        baocunBT.setVisibility(VISIBLE);
    }

    private boolean isColor = false;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.moshirukou) {
            // Each tap swaps between the mode card panel and the color scroll area and relabels
            // the toggle to name the other view.
            isColor = !isColor;
            if (isColor) {
                moshiLL.setVisibility(VISIBLE);
                moshirukou.setText("单色");
                findViewById(R.id.mscrol).setVisibility(View.INVISIBLE);
            } else {
                moshiLL.setVisibility(GONE);
                moshirukou.setText("模式");
                findViewById(R.id.mscrol).setVisibility(View.VISIBLE);
            }
        } else if (v.getId() == R.id.moshi1) {
            // A mode code is sent as the state value on sub-channel 1, the same sub-channel that
            // carries brightness.
            setChannelState("D1", 1);
        } else if (v.getId() == R.id.moshi2) {
            setChannelState("D2", 1);
        } else if (v.getId() == R.id.moshi3) {
            setChannelState("D3", 1);
        } else if (v.getId() == R.id.moshi4) {
            setChannelState("D4", 1);
        } else if (v.getId() == R.id.moshi5) {
            setChannelState("D5", 1);
        }
    }

    /**
     * mprogress holds the last value handled in onProgressChanged, and chanelnum holds the
     * sub-channel of the last moved bar (red 4, green 3, blue 2, brightness 1);
     * onStopTrackingTouch sends both.
     */
    private int mprogress;
    private int chanelnum = 1;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes are handled only between onStartTrackingTouch and onStopTrackingTouch, so
        // programmatic setProgress calls from setState, the picker or this class are ignored here.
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
                // For example, with the flag set, dragging to 0 becomes 1, so the label shows "1%"
                // and mprogress holds 1.
                if (isguanFlag != 0 && progress == 0) {
                    progress = 1;
                }
                if (progress == 0) {
                    jinduTV.setText(R.string.UIguan);
                } else {
                    jinduTV.setText(progress + "%");
                }
            }
            mprogress = progress;
            // The color label is rebuilt from intColors after every change, including brightness
            // changes; for example 255, 128, 0 gives "#FF8000".
            String str = "#" + TouchuanUtil.puJianchaNum(Integer.toHexString(intColors[0]), 2)
                    + TouchuanUtil.puJianchaNum(Integer.toHexString(intColors[1]), 2)
                    + TouchuanUtil.puJianchaNum(Integer.toHexString(intColors[2]), 2);
            ColorTV.setText(str.toUpperCase());
            colorPickerView.setColor(intColors);
        }
    }

    private boolean isProgressChanged = false;
    private ChannelManager channelManager;


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isProgressChanged = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The flag is cleared first, so the a_seekbar.setProgress(100) calls below do not run the
        // change handler again.
        isProgressChanged = false;
        // 判断多通道下是否为关灯状态
        if (currentChannel != null && currentChannel instanceof ChannelGroup) {
            // A group that is off is switched to 100% first, so the combined state it is sent does
            // not carry a zero brightness.
            int liangdu = getLiangdu();
            if (liangdu == 0) {
                jinduTV.setText("100%");
                a_seekbar.setProgress(100);
            }
            String recent_state_Str = getState();
            setChannelState(recent_state_Str, 1);
        } else {
            // 单通道关灯状态下调节其他
            if (chanelnum != 1) {
                int liangdu = getLiangdu();
                if (liangdu == 0) {
                    jinduTV.setText("100%");
                    a_seekbar.setProgress(100);
                    setChannelState("64", 1);
                }
            }
            // The last value goes to the moved bar's sub-channel; for example, red released at 200
            // sends "c8" on sub-channel 4, since toHexString yields lowercase digits.
            setChannelState(TouchuanUtil.puJianchaNum(Integer.toHexString(mprogress), 2), chanelnum);
        }
    }

}
