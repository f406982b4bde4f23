/*
 * Runs short one-shot property animations on a given view; each call builds a new animator, starts
 * it at once and keeps no reference, so nothing here can cancel or chain them.
 */
package com.belvira.tools;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 界面动画：登录卡片的缩小/翻转，切换按钮的跳动，窗帘的旋转，线条的展开
 */
public class AnimUtil {

	/** 缩小后的比例 */
	private static final float SUOXIAO_BILI = 0.85f;

	/**
	 * 缩小或还原
	 * @param issuoxiao true 从原大小缩小到 0.85；false 从 0.85 还原到原大小
	 */
	public static void suoxiao(View view, boolean issuoxiao) {
		// The two scales swap with the flag, so a call with true followed by one with false brings
		// the view back to full size.
		float from = issuoxiao ? 1f : SUOXIAO_BILI;
		float to = issuoxiao ? SUOXIAO_BILI : 1f;
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to),
				ObjectAnimator.ofFloat(view, "scaleY", from, to));
		set.setDuration(300);
		set.setInterpolator(new DecelerateInterpolator());
		set.start();
	}

	/**
	 * 绕竖轴翻转一圈
	 * @param flag 0 向左翻（云控），1 向右翻（基控）
	 */
	public static void fanzhuan(View view, int flag) {
		// A full turn ends at the start angle, so the view looks unchanged afterwards; only the
		// direction differs.
		float end = flag == 0 ? -360f : 360f;
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotationY", 0f, end);
		animator.setDuration(600);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}

	/**
	 * 上下跳动一下
	 */
	public static void tiaodong(View view) {
		if (view == null) {
			return;
		}
		// Ten dp in pixels: at density 3 gao is 30, so the keyframes are 0, -30, 0, -15, 0, a jump
		// up and a smaller second jump within 500 ms.
		float gao = view.getResources().getDisplayMetrics().density * 10;
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0f, -gao, 0f, -gao / 2, 0f);
		animator.setDuration(500);
		animator.start();
	}

	/**
	 * 从 fromJiaodu 旋转到 toJiaodu（度），停在终点
	 */
	public static void xuanzhuan(View view, float fromJiaodu, float toJiaodu) {
		// The view keeps toJiaodu after the animation, so passing the current angle as fromJiaodu
		// avoids a jump at the start.
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", fromJiaodu, toJiaodu);
		animator.setDuration(300);
		animator.start();
	}

	/**
	 * 从中间向两边展开显示
	 */
	public static void Zhankai(View view) {
		// Made visible first; scaleX then grows from 0 about the pivot, the center by default, so
		// the view spreads from the middle.
		view.setVisibility(View.VISIBLE);
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f);
		animator.setDuration(400);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.start();
	}
}
