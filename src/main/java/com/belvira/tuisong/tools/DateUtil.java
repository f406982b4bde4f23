/*
 * Formats dates to fixed text patterns and parses text back. A new SimpleDateFormat is created in
 * every call, so no formatter is shared between threads.
 */
package com.belvira.tuisong.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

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
		// Device times are in seconds while Date takes milliseconds, so 60 becomes 60000 ms; a
		// null argument fails on unboxing.
		return date2str(new Date(time * 1000));
	}

	/**
	 * 开始时间转成 "yyyy-MM-dd HH:mm:ss"
	 */
	public static String startDate2str(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
	}

	/**
	 * 开始时间转成到分钟的 "yyyy-MM-dd HH:mm"；开始时间已加上本地时区偏移（本地钟点当作 UTC），所以按 GMT 格式化
	 */
	public static String startDate2Shifenstr(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		// Formatting in GMT prints the already shifted hours as they are, instead of shifting them
		// by the local zone a second time.
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(date);
	}

	/**
	 * 按给出的格式解析；为空或解析不了时返回 null
	 */
	public static Date shortStrToDate(String str, String format) {
		if (str == null) {
			return null;
		}
		try {
			// A parse failure also returns null, so callers get the same result for a null input
			// and for unreadable text.
			return new SimpleDateFormat(format, Locale.getDefault()).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}
}
