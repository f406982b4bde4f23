/*
 * Sets the status bar colour of one activity from a colour resource.
 */
package com.belvira.tools;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏工具
 */
public class SystembarTools {

	/**
	 * 设置状态栏颜色
	 * @param colorId 颜色资源 id，如 R.color.lanse
	 */
	public static void setLopStatBar(Activity activity, int colorId) {
		Window window = activity.getWindow();
		// setStatusBarColor takes effect only with system bar backgrounds drawn and the
		// translucent status flag cleared, hence the two flag calls before it.
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.setStatusBarColor(activity.getResources().getColor(colorId));
	}
}
