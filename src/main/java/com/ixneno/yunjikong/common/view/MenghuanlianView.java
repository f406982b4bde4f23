/*
 * Shows a curtain panel with a travel bar, displayed as a percentage, and a rotation bar at 5
 * degrees per step, and converts between their positions and a hex state. setState decodes an
 * incoming state into both bars, their labels and a rotation animation of chuanglian_ll, and
 * getState encodes the bars back. While a bar is dragged only its label changes; when the touch
 * ends, onStopTrackingTouch snaps or reads the value, animates, and sends one command through
 * setChannelState. chushijiaodu keeps the last angle shown, so each animation starts where the
 * previous one ended.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.util.BusinessUtil;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.tools.AnimUtil;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;

/**
 * 梦幻连窗帘控制面板
 */
public class MenghuanlianView extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    private Context context;

    private CardView chuanglian_ll;//动画view
    private SeekBar jincheng_seekBar;//进度
    private SeekBar xuanzhuan_seekBar;//转角
    private TextView xuanzhuanJiaoduTV;//转角度数
    private ImageView guanbiTV;//关闭
    /** 进度值 */
    private TextView jinduTV;

    private View.OnClickListener clickListener;
    /**
     * Set only by the constructor that takes a channel; setChannelState reads it.
     */
    private Channel currentChannel;

    public MenghuanlianView(Context context, Channel channel) {
        super(context);
        this.currentChannel=channel;
        init(context);
    }

    public MenghuanlianView(Context context) {
        super(context);
        init(context);
    }

    public MenghuanlianView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenghuanlianView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_menghuanlian, this);
        initView();
        initClick();
        initData();
    }

    private void initView() {
        chuanglian_ll=findViewById(R.id.chuanglian_ll);
        jincheng_seekBar=findViewById(R.id.jincheng_seekBar);
        xuanzhuan_seekBar=findViewById(R.id.xuanzhuan_seekBar);
        xuanzhuanJiaoduTV=findViewById(R.id.xuanzhuanJiaoduTV);
        guanbiTV=findViewById(R.id.guanbiTV);
        jinduTV=findViewById(R.id.jinduTV);
    }

    private void initClick() {
        xuanzhuan_seekBar.setOnSeekBarChangeListener(this);
        jincheng_seekBar.setOnSeekBarChangeListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * The close button is shown and receives this listener; the field is only stored.
     */
    public void setClickListener(OnClickListener clickListener){
        this.clickListener=clickListener;
        guanbiTV.setVisibility(View.VISIBLE);
        guanbiTV.setOnClickListener(clickListener);
    }

    /**
     * 发送控制指令
     * @param state
     * @param type 未使用
     */
    private void setChannelState(String state, int type) {
        // A channel group is addressed with mode 6 and a single channel with mode 0, both by
        // address.
        if (currentChannel instanceof ChannelGroup) {
            BusinessUtil.Control(context, state, currentChannel.getAddress(), 6);
        } else {
            BusinessUtil.Control(context, state, currentChannel.getAddress(), 0);
        }
    }

    /**
     * 设置状态
     * @param state 状态
     */
    public void setState(String state){
        String puJianchaNum = TouchuanUtil.puJianchaNum(state, 8);
        // The state is dropped when the result is empty or shorter than 8 characters.
        if (!(StringTool.getIsNull(puJianchaNum)||puJianchaNum.length()<8)){
            // Characters 6 to 7 hold the travel and characters 4 to 5 the angle; for example,
            // "00006E32" gives travel 0x32 = 50% and angle 0x6E.
            String c5 = puJianchaNum.substring(6);//进度
            String c6 = puJianchaNum.substring(4,6);//转角
            int i = Integer.parseInt(c5, 16);
            // 0xFB stands for travel 0, the same code onStopTrackingTouch sends for 0; other
            // values above 100 are capped at 100.
            if (i==0xFB)
                i=0;
            if (i>100)
                i=100;
            jincheng_seekBar.setProgress(i);
            jinduTV.setText(i+"%");

            int i1 = Integer.parseInt(c6, 16);
            // Angle codes from 0x65 upward drop the offset of 101, so 0x6E = 110 becomes step 9,
            // shown as 45°.
            if (i1>=0x65)
                i1-=101;
            xuanzhuan_seekBar.setProgress(i1);
            xuanzhuanJiaoduTV.setText(5*i1+"°");

            // Animates from the previous angle to the new one, then records the new angle as the
            // next starting point.
            AnimUtil.xuanzhuan(chuanglian_ll,chushijiaodu,5*i1);
            chushijiaodu=5*i1;
        }
    }

    /**
     * 梦幻联 状态
     * @return
     */
    public String getState() {
        int jincheng = jincheng_seekBar.getProgress();
        // 转角
        int zhuanjiao = xuanzhuan_seekBar.getProgress()+101;
        // The angle byte comes before the travel byte; for example, step 9 and 50% give "6e" +
        // "32" = "6e32", which is then passed through puJianchaNum with a length of 8; travel 0 is
        // written as "00", not 0xFB.
        return TouchuanUtil.puJianchaNum(TouchuanUtil.puJianchaNum(Integer.toHexString(zhuanjiao),2)+TouchuanUtil.puJianchaNum(Integer.toHexString(jincheng),2),8);
    }

    /**
     * True only between the start and end of a touch, so progress changes made in code, such as in
     * setState, do not reach the label updates in onProgressChanged.
     */
    boolean isProgressChanged = false;

    /**初始角度**/
    int chushijiaodu=0;


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isProgressChanged) {
            return;
        }
        int id = seekBar.getId();
        if (id == R.id.jincheng_seekBar) {
            jinduTV.setText(progress+"%");
        } else if (id == R.id.xuanzhuan_seekBar) {
            xuanzhuanJiaoduTV.setText(progress*5+"°");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isProgressChanged = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isProgressChanged = false;
        int progress = -1;
        int id = seekBar.getId();
        if (id == R.id.jincheng_seekBar) {

            progress=seekBar.getProgress();
            // Snaps to the nearest quarter; for example, 40 becomes 50 and 12 becomes 0.
            if (progress < 13) {
                progress = 0;
            } else if (progress < 38) {
                progress = 25;
            } else if (progress < 63) {
                progress = 50;
            } else if (progress < 88) {
                progress = 75;
            } else {
                progress = 100;
            }
            seekBar.setProgress(progress);
            jinduTV.setText(progress+"%");
            // Travel 0 is sent as 0xFB ("fb"); any other value is sent as its own hex, so 50 is
            // sent as "32".
            setChannelState(Integer.toHexString(progress == 0 ? 0xFB : progress), 1);
        } else if (id == R.id.xuanzhuan_seekBar) {
            progress=seekBar.getProgress();

            // The angle is not snapped: its step is animated and then sent as hex of 101 + step,
            // so step 9 is sent as "6e".
            AnimUtil.xuanzhuan(chuanglian_ll,chushijiaodu,5*progress);
            chushijiaodu=5*progress;
            setChannelState(Integer.toHexString(101 + progress), 1);
        }
    }
}
