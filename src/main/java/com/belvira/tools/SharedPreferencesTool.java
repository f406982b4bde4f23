/*
 * Reads and writes app settings by key in one private preferences file, each put committing at
 * once.
 */
package com.belvira.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用设置都存放在同一个 SharedPreferences 文件里
 */
public class SharedPreferencesTool {

	/** 设置文件名 */
	public static final String FILE_NAME = "BelviRa";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit writes to disk synchronously and blocks the caller; its success result is
		// dropped.
		getSp(context).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		// Returns defValue when the key is missing; a key stored under another type throws
		// ClassCastException.
		return getSp(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}
}
