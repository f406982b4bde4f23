/*
 * Writes default environment parameters into shared preferences as hex strings. Each one is a
 * prefix, "01" or "02", followed by the value passed through HexUtil.jianchaNum with a width of 2
 * or 4 that matches the prefix.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tuisong.uikongzhimoshi.util.HexUtil;

public class SmartSwitchHuanjingCanshu {


	public static void setHuanjingCanshu(Context context) {
		SharedPreferencesTool.putString(context, "HUANJING_RUZHU_STR",
				"01"+HexUtil.jianchaNum("01", 2));//组网入网开关状态
		SharedPreferencesTool.putString(context, "HUANJING_SHIQU_STR",
				"01"+HexUtil.jianchaNum(""+Integer.toHexString(8), 2));//组网距离
		// Integer.toHexString(11630) gives "2d6e", and the latitude below, 3950, gives "f6e"
		// before jianchaNum is applied with width 4.
		SharedPreferencesTool.putString(context, "HUANJING_JIANGDU_STR",
				"02"+HexUtil.jianchaNum(""+Integer.toHexString(11630), 4));//经度
		SharedPreferencesTool.putString(context, "HUANJING_WEIDU_STR",
				"02"+HexUtil.jianchaNum(""+Integer.toHexString(3950), 4));//纬度
		// Integer.toHexString(-10) gives the eight-digit two's-complement "fffffff6", so what is
		// stored depends on how jianchaNum handles input longer than width 4.
		SharedPreferencesTool.putString(context, "HUANJING_BAITIAN_STR",
				"02"+HexUtil.jianchaNum(""+Integer.toHexString(-10), 4));//白天日照阈值
		SharedPreferencesTool.putString(context, "HUANJING_WANSHANG_STR",
				"02"+HexUtil.jianchaNum(""+Integer.toHexString(10), 4));//晚上日照阈值
		SharedPreferencesTool.putString(context, "HUANJING_CHUNJI_STR",
				"02"+HexUtil.jianchaNum("0204", 4));//春季时间
		SharedPreferencesTool.putString(context, "HUANJING_XIAJI_STR",
				"02"+HexUtil.jianchaNum("0505", 4));//夏季时间
		SharedPreferencesTool.putString(context, "HUANJING_QIUJI_STR",
				"02"+HexUtil.jianchaNum("0807", 4));//秋季时间
		SharedPreferencesTool.putString(context, "HUANJING_DONGJI_STR",
				"02"+HexUtil.jianchaNum("0B07", 4));//冬季时间
	}
}
