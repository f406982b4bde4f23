/*
 * A brightness control for one channel, made of a seek bar, an on/off switch and a text label. The
 * switch sets the level to 0 or 12, and user drags set it to the dragged value. Both paths write
 * the level into the channel with setState. initData mirrors the channel's current state when the
 * view is created.
 */
package com.belvira.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.ui.SwitchButton;

public class JindutiaoView extends FrameLayout implements View.OnClickListener {

    private Context context;

    private SeekBar dingguangitem_seekBar;
    private SwitchButton switchButton;
    private TextView LiangduTV;
    /**
     * True only between the start and stop of a user drag; keeps programmatic setProgress calls
     * from writing to the channel.
     */
    private boolean isSprogress = false;
    private Channel channel;

    public JindutiaoView(Context context, Channel channel) {
        super(context);
        this.channel = channel;
        init(context);
    }

    /**
     * These constructors skip init, so no layout is inflated and channel stays null.
     */
    public JindutiaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public JindutiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.beiguang_jindutiao_view, this);
        initview();
        iniclick();
        initData();
    }


    private void initview() {
        dingguangitem_seekBar = (SeekBar) findViewById(R.id.dingguangitem_seekBar);
        LiangduTV = (TextView) findViewById(R.id.LiangduTV);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);

    }

    private void iniclick() {
        dingguangitem_seekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    public void onStopTrackingTouch(SeekBar seekBar) {
                        isSprogress = false;
                    }

                    public void onStartTrackingTouch(SeekBar seekBar) {
                        isSprogress = true;
                    }

                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (isSprogress) {
                            updateLiangdu(progress);
                            channel.setState(progress);
                        }

                    }
                });
        switchButton.setOnClickListener(this);

    }

    private void initData() {
        if (channel != null) {
            int state = channel.getState();
            if (state == 0) {
                switchButton.setToggleOff();
                dingguangitem_seekBar.setProgress(0);
            } else {
                // States above 12 are shown as 12; e.g. a stored 20 puts the bar and label at 12
                // while the channel keeps 20, since setProgress here does not write back.
                if (state >= 12) {
                    state = 12;
                }
                switchButton.setToggleOn();
                dingguangitem_seekBar.setProgress(state);
            }
            updateLiangdu(state);
        }

    }

    /**
     * 0 shows the closed text; any other value shows the brightness label, a space and the number,
     * e.g. the label followed by 7.
     */
    private void updateLiangdu(int progress) {
        if (progress == 0) {
            LiangduTV.setText(R.string.str_close_colour);
        } else {
            LiangduTV.setText(context.getResources()
                    .getString(R.string.UIBeiguangLiangdu)
                    + " " + progress);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switchButton:
                // The seek bar listener ignores this setProgress because no drag is active, so the
                // level is written to the channel directly below.
                int progress = 0;
                if (switchButton.isToggleOn()) {
                    // 关
                    switchButton.setToggleOff();
                    progress = 0;
                } else {
                    // 开
                    switchButton.setToggleOn();
                    progress = 12;
                }
                dingguangitem_seekBar.setProgress(progress);
                updateLiangdu(progress);
                DebugLog.E_Z(" switchButton.setToggleOff();==" + progress);
                channel.setState(progress);
                break;

        }
    }


}
