/*
 * Gathers read-only facts about the phone: screen size in pixels, size class, orientation, app
 * version and network state. The static methods use the context passed in; the singleton keeps the
 * application context for the version name, while isNetworkAvailable still uses its argument.
 */
package com.belvira.tools;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvira.debug.LogFile;

/**
 * 手机信息：屏幕宽高、平板、横竖屏、版本号、网络
 */
public class PhoneTools {

	private static PhoneTools instance;
	private Context context;

	private PhoneTools(Context context) {
		// The application context is kept so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	/**
	 * Not synchronized; only the first caller's context is used and later arguments are ignored.
	 */
	public static PhoneTools getInstance(Context context) {
		if (instance == null) {
			instance = new PhoneTools(context);
		}
		return instance;
	}

	/** 应用可用宽度（px） */
	public static int getAPPwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 应用可用高度（px） */
	public static int getAPPheight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 是否是平板：屏幕尺寸为 large 及以上 */
	public static boolean isTablet(Context context) {
		// The mask keeps only the size bits; large and xlarge both pass because the size constants
		// rise with size.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** 是否是横屏 */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** 版本名称，如 "4.5.7.3" */
	public String getAppVersionCode() {
		return LogFile.getAppVersionCodes(context);
	}

	/** 是否有可用网络 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null and so false; a connected network may still lack internet
		// access.
		return info != null && info.isConnected();
	}
}
