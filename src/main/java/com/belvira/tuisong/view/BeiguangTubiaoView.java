/*
 * Draws a schematic of a backlit panel from its type and state, animates its two side panels in
 * when a channel is set, and opens a dialog to edit that channel's power-on state. PutUI picks a
 * layout from the count returned by BeiguangTypeUtil.GetAnjianNum. It first restores the mask
 * colour on the middle lines, then clears backgrounds or hides views for the chosen layout.
 * setChannel stores the channel that the menu button's dialog later reads and saves through
 * ChannelManager, so it must be called before that button does anything.
 */
package com.belvira.tuisong.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.listener.MySwitchListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.BeiguangTypeUtil;

/**
 * 	背光图标
 *
 */
public class BeiguangTubiaoView extends FrameLayout implements View.OnClickListener{
	private Context context;
	private Button shezhi_BT;
	private Button caidanBT;//  菜单按钮
	private LinearLayout zuojian_LL,youjian_LL;

	/**
	 * Filled by initView in layout order (ShuxianTV1..4, hengxianTV1..3, anjianTV1..6), and PutUI
	 * indexes these arrays directly, so index 0 is the first id of each group.
	 */
	private TextView[] shuxianList = new TextView[4];//  竖线列表
	private TextView[] hengxianList = new TextView[3];//  横线列表
	private TextView[] anjianList = new TextView[6];//  六个按键

	/**
	 * Null until setChannel is called, and showShangdian returns early while it is null.
	 */
	private Channel channel;
	private ChannelManager channelManager;
	public BeiguangTubiaoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public BeiguangTubiaoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BeiguangTubiaoView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Uses controlCmd 0, which matches no case in the 7- and 8-key branches, so those branches
	 * clear no line background.
	 */
	public void PutUI(int type){
		PutUI(type, 0);
	}
	//  controlCmd 当前状态
	public void PutUI(int type,int controlCmd){
		int shu = BeiguangTypeUtil.GetAnjianNum(type);

		// The reset runs on every call, so a repeated call starts with the three horizontal lines
		// and the two inner vertical lines masked; the branches below then remove a background by
		// passing resource 0.
		hengxianList[0].setBackgroundResource(R.color.viewfinder_mask);
		hengxianList[1].setBackgroundResource(R.color.viewfinder_mask);
		hengxianList[2].setBackgroundResource(R.color.viewfinder_mask);
		shuxianList[1].setBackgroundResource(R.color.viewfinder_mask);
		shuxianList[2].setBackgroundResource(R.color.viewfinder_mask);

		// New-style counts are doubled and 12 becomes 7, so a new type reporting 2 uses the 4
		// layout, 3 uses the 6 layout and 6 uses the 7 layout; a count that matches none of 2, 4,
		// 6, 7 or 8 gets only the reset above.
		if (SensorType.isNewBeiguang(type)) {
			shu = 2 * shu;
			if (shu == 12){
				shu = 7;
			}
		}

		// With two keys, every key except index 1 loses its compound drawables and all seven lines
		// lose their background.
		if (shu == 2){//  双键
			for(int i = 0 ;i<anjianList.length;i++){
				if (i != 1) {
					anjianList[i].setCompoundDrawables(null,null, null, null);
				}
			}

			for(int i = 0 ;i<hengxianList.length;i++){
				hengxianList[i].setBackgroundResource(0);
			}

			for(int i = 0 ;i<shuxianList.length;i++){
				shuxianList[i].setBackgroundResource(0);
			}
		}else if (shu == 4){//   四键
			// PutUI never makes these views visible again, so after a 4- or 8-key layout a later
			// call with another type still has keys 1 and 4, the middle horizontal line and the
			// outer vertical lines gone.
			anjianList[1].setVisibility(View.GONE);
			anjianList[4].setVisibility(View.GONE);
			hengxianList[1].setVisibility(View.GONE);
			shuxianList[0].setVisibility(View.GONE);
			shuxianList[3].setVisibility(View.GONE);

			for(int i = 0 ;i<anjianList.length;i++){
				if (i == 0 || i == 2) {
					
				}else {
					anjianList[i].setCompoundDrawables(null,null, null, null);
				}
			}

			for(int i = 0 ;i<hengxianList.length;i++){
				hengxianList[i].setBackgroundResource(0);
			}
		}else if (shu == 6) {
			for(int i = 0 ;i<anjianList.length;i++){
				if (i == 0 || i == 1 || i == 2) {
					
				}else {
					anjianList[i].setCompoundDrawables(null,null, null, null);
				}
			}

			for(int i = 0 ;i<hengxianList.length;i++){
				hengxianList[i].setBackgroundResource(0);
			}
		}else if (shu == 7) {// 新的7键背光
			if (controlCmd == 1){
				hengxianList[0].setBackgroundResource(0);
				hengxianList[1].setBackgroundResource(0);
				hengxianList[2].setBackgroundResource(0);
			}else {
				switch (controlCmd) {
				case 30:
					hengxianList[1].setBackgroundResource(0);
					hengxianList[2].setBackgroundResource(0);
					break;
				case 31:
					hengxianList[0].setBackgroundResource(0);
					hengxianList[2].setBackgroundResource(0);
					break;
				case 32:
					hengxianList[0].setBackgroundResource(0);
					hengxianList[1].setBackgroundResource(0);
					break;
				case 33:
					hengxianList[2].setBackgroundResource(0);
					break;
				case 34:
					hengxianList[0].setBackgroundResource(0);
					break;
				case 35:
					hengxianList[1].setBackgroundResource(0);
					break;
				}
			}
		} else if (shu == 8) {// 八键背光

			anjianList[1].setVisibility(View.GONE);
			anjianList[4].setVisibility(View.GONE);
			hengxianList[1].setVisibility(View.GONE);
			shuxianList[0].setVisibility(View.GONE);
			shuxianList[3].setVisibility(View.GONE);

			switch (controlCmd) {
			case 1:
				hengxianList[0].setBackgroundResource(0);
				hengxianList[2].setBackgroundResource(0);
				break;

			case 3:
				hengxianList[0].setBackgroundResource(0);
				break;
			case 14:
				hengxianList[0].setBackgroundResource(0);
				hengxianList[2].setBackgroundResource(0);

				shuxianList[1].setBackgroundResource(0);
				shuxianList[2].setBackgroundResource(0);
				break;
			case 15:
				hengxianList[2].setBackgroundResource(0);
				break;
			}
		} 
	}

	/**
	 * Inflation must come before initView because the lookups search the views it adds to this
	 * FrameLayout, and initClick needs the two buttons that initView found.
	 */
	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.beiguang_tubiao_view, this);
		initView();
		initData();
		initClick();
	}
	private void initView() {
		shuxianList[0] = (TextView) findViewById(R.id.ShuxianTV1);
		shuxianList[1] = (TextView) findViewById(R.id.ShuxianTV2);
		shuxianList[2] = (TextView) findViewById(R.id.ShuxianTV3);
		shuxianList[3] = (TextView) findViewById(R.id.ShuxianTV4);

		hengxianList[0] = (TextView) findViewById(R.id.hengxianTV1);
		hengxianList[1] = (TextView) findViewById(R.id.hengxianTV2);
		hengxianList[2] = (TextView) findViewById(R.id.hengxianTV3);

		anjianList[0] = (TextView) findViewById(R.id.anjianTV1);
		anjianList[1] = (TextView) findViewById(R.id.anjianTV2);
		anjianList[2] = (TextView) findViewById(R.id.anjianTV3);
		anjianList[3] = (TextView) findViewById(R.id.anjianTV4);
		anjianList[4] = (TextView) findViewById(R.id.anjianTV5);
		anjianList[5] = (TextView) findViewById(R.id.anjianTV6);

		zuojian_LL = (LinearLayout) findViewById(R.id.zuojian_LL);
		youjian_LL = (LinearLayout) findViewById(R.id.youjian_LL);
		
		caidanBT = (Button) findViewById(R.id.caidanBT);
		shezhi_BT = (Button) findViewById(R.id.shezhi_BT);

		// Created here so that showShangdian can reload and save channels without further setup.
		channelManager = new ChannelManager(context);
	}
	private void initData() {

	}
	private void initClick() {
		caidanBT.setOnClickListener(this);
		shezhi_BT.setOnClickListener(this);
	}
	//缩放动画显示
	public void setSize(Float number){
		// Scales both axes from 0 to number over 300 ms with overshoot, so the view briefly grows
		// past number before settling; number is unboxed into the array, so null throws.
		ObjectAnimator objectscaleX =ObjectAnimator.ofFloat(this, "scaleX", new float[]{0,number});
		ObjectAnimator objectscaleY =ObjectAnimator.ofFloat(this, "scaleY", new float[]{0,number});
		AnimatorSet animatorset = new AnimatorSet();
		animatorset.playTogether(objectscaleX,objectscaleY);
		animatorset.setInterpolator(new OvershootInterpolator());
		animatorset.setDuration(300).start();
	}

	/**
	 * 显示按钮 初始化时执行默认动画
	 */
	private void ShowButton() {
		
		// The left panel enters with the left-side values, and the right panel is the mirror
		// image.
		chuChangAnimat(zuojian_LL, true);
		chuChangAnimat(youjian_LL, false);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is replaced by AT_MOST with a very large bound, so children are measured
		// at the height they ask for whatever height the parent offers; the width spec passes
		// through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.caidanBT) {
			showShangdian();
		} else if (id == R.id.shezhi_BT) {
			tiaozhuanMoshi();
		}
	}

	/**
	 * 跳转模式界面
	 */
	private void tiaozhuanMoshi() {
		
	}
	/**
	 * 设置通道
	 * @param channel
	 */
	public void setChannel(Channel channel) {
		// Every call replays both side-panel entrance animations, not only the first call.
		this.channel = channel;
		ShowButton();
	}
	/**
	 * 显示 上电状态
	 */
	private void showShangdian() {
		// Without a channel, the menu button does nothing.
		if (channel == null) {
			return;
		}
		final ShowDialog showDialog = new ShowDialog(context);

		// Only the power-on state is copied from the stored record found by address; every other
		// field of the held channel stays as setChannel left it.
		Channel channel2 = channelManager.GetChannel(channel.getAddress());
		//只取上电状态
		channel.setInitialstate(channel2.getInitialstate());
		
		// The dialog view gets the held channel with its refreshed state. Confirming dismisses the
		// dialog and, if the view returns a Channel, writes it back through channelManager;
		// cancelling only dismisses.
		BeiguangShangdianView shangdianView = new BeiguangShangdianView(context, channel);
		shangdianView.showSetUI();
		shangdianView.setSwitchListener(new MySwitchListener() {
			@Override
			public void queding(Object object) {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (object != null) {
					Channel gunchannel = (Channel) object;
					channelManager.UpdateChannel(gunchannel);
				}
			}
			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}
		});
		showDialog.setView(shangdianView);
	}
	/**
	 * 出场动画 左右滚动
	 * 
	 * @param target
	 * @param xuanzhuan
	 *            true为左边 的动画
	 */
	private void chuChangAnimat(View target, boolean xuanzhuan) {
		// The target is made visible first so it shows while animating even if the layout had
		// hidden it.
		target.setVisibility(View.VISIBLE);

		// The defaults describe the left panel: rotationY runs from 90 and translationX from -300
		// pixels, both to 0. false flips both signs so the right panel swings in from the other
		// side, over 800 ms with overshoot.
		int xuanzhuanYuzhi = 90;
		int tranlationYuzhi = -300;
		if (!xuanzhuan) {
			xuanzhuanYuzhi = -90;
			tranlationYuzhi = 300;
		}
		ObjectAnimator RotationYanimatezuo = ObjectAnimator.ofFloat(target,
				"rotationY", new float[] { xuanzhuanYuzhi, 0 });
		ObjectAnimator TranslationXanimatezuo = ObjectAnimator.ofFloat(target,
				"translationX", new float[] { tranlationYuzhi, 0 });
		AnimatorSet aniset = new AnimatorSet();
		aniset.playTogether(RotationYanimatezuo, TranslationXanimatezuo);
		aniset.setInterpolator(new OvershootInterpolator());
		aniset.setDuration(800).start();
	}
}
