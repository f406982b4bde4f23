package com.belvira.tuisong.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期和字符串互转
 */
public class DateUtil {

	/**
	 * 日期转成 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String date2str(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
	}

	/**
	 * 设备时间（秒）转成 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String date2str(Long time) {
		return date2str(new Date(time * 1000));
	}

	/**
	 * 开始时间转成 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String startDate2str(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
	}

	/**
	 * 开始时间转成到分钟的 "yyyy-MM-dd HH:mm"
	 */
	public static String startDate2Shifenstr(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
	}

	/**
	 * 按给出的格式解析；为空或解析不了时返回 null
	 */
	public static Date shortStrToDate(String str, String format) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
}
