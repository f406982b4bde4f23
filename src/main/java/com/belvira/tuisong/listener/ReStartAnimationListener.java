/*
 * Restarts an animation each time it ends so that it loops; the start and repeat callbacks do
 * nothing.
 */
package com.belvira.tuisong.listener;

import android.view.animation.Animation;

/**
 * 动画结束后马上从头再放，让提示动画一直循环
 */
public class ReStartAnimationListener implements Animation.AnimationListener {

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// reset 让动画继续留在控件上，start 从头开始
		animation.reset();
		animation.start();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
