/*
 * Shows toasts through one static slot. Each call cancels the previous toast before showing the
 * new one, so rapid messages do not queue up.
 */
package com.belvira.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框：新提示替换还在显示的旧提示
 */
public class Mytoast {

	private static Toast toast;

	/** 短时提示 */
	public static void show(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	/** 长时提示 */
	public static void show2(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	private static void show(Context context, String msg, int duration) {
		if (toast != null) {
			toast.cancel();
		}
		// Uses the application context so the static toast does not hold on to an Activity.
		toast = Toast.makeText(context.getApplicationContext(), msg, duration);
		toast.show();
	}
}
