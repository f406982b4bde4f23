/*
 * Tells whether the app's resources use Chinese, by language only, so zh-CN and zh-TW both count.
 */
package com.belvira.tools;

import android.content.Context;

import java.util.Locale;

/**
 * 语言工具
 */
public class YuyanUtil {

	/**
	 * 界面语言是否是中文
	 */
	public static boolean GetIsZhong(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
	}
}
