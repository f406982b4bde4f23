/*
 * Static helpers: L sends traffic lines to the Android debug log under one tag, and
 * isTiaoshiProject reads the default project row from the database.
 */
package com.belvira.state;

import android.content.Context;
import android.util.Log;

import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.sql.XiangmuManager;

/**
 * Log and state helpers used across the library.
 */
public class YT {

	private static final String TAG = "YT";

	/**
	 * Logs one line of the network traffic.
	 */
	public static void L(String text) {
		// String.valueOf turns a null argument into "null", so Log.d always gets a string.
		Log.d(TAG, String.valueOf(text));
	}

	/**
	 * True when the default project is the local debugging project (the "Default" row that
	 * XiangmuManager.add_Defaultentity makes, projectId "-1"), i.e. no cloud project is bound.
	 */
	public static boolean isTiaoshiProject(Context context) {
		xiangmu xm = new XiangmuManager(context).select_ByDefault();
		// Comparing from the literal side makes a null project id give false instead of throwing.
		return "-1".equals(xm.getProjectId());
	}
}
