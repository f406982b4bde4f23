/*
 * Static helpers used across the app: a time-based version string, lookups from device-type names
 * and barcode prefixes to localized labels, regex validators for user input, a reachability probe,
 * a display-width count, cursor logging and Toast shortcuts. The methods share no state except the
 * TIME_OUT constant. Context-taking methods read strings from that Context's resources, while the
 * ShowMessage*Time methods use YtlAppliction.getInstance().
 */
package com.belvira.icontrol.utilities;

import android.content.Context;
import android.database.Cursor;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import com.belvira.R;
import com.belvira.icontrol.entities.common.BarcodeType;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class General {
	/**
	 * 生成场景版本号
	 * 
	 * @return
	 */
	public static String GenerateVersion() {
		// Fields are packed with second in bits 0-5, minute in 6-11, hour in 12-16, day in 17-21,
		// month in 22-25 and year from bit 26; Time.month counts from 0, hence the +1. Example:
		// for 12:30:15 the low bits are (12<<12)|(30<<6)|15 = 51087, so the lowercase hex result
		// ends in c78f.
		Time time = new Time();
		time.setToNow();
		// 按位打包年月日时分秒
		return Long.toHexString((long) (time.year << 26) | (time.month + 1) << 22
				| time.monthDay << 17 | time.hour << 12 | time.minute << 6
				| time.second);
	}

	/**
	 * 获取开关
	 * 
	 * @return
	 */
	public static HashMap<String, String> GetButtonDatas(String type,
			Context context) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// type is compared against the localized names, so it must come from the same resources;
		// an unmatched type yields an empty map. The double switch adds keys 50 and 70 for its
		// left side beside the 10 and 30 of the right.
		if (type.equals(context.getResources().getString(
				R.string.single_rocker_switch))) {
			hashMap.put("10", context.getResources().getString(
					R.string.switch_upper));
			hashMap.put("30", context.getResources().getString(
					R.string.switch_lower));
			hashMap.put("right", context.getResources()
					.getString(R.string.switch_single));
		}
		if (type.equals(context.getResources().getString(
				R.string.double_rocker_switch))) {
			hashMap.put("50", context.getResources()
					.getString(R.string.switch_upper_left));
			hashMap.put("70", context.getResources()
					.getString(R.string.switch_lower_left));
			hashMap.put("10", context.getResources()
					.getString(R.string.switch_upper_right));
			hashMap.put("30", context.getResources()
					.getString(R.string.switch_lower_right));
			hashMap.put("left", context.getResources()
					.getString(R.string.switch_double_left));
			hashMap.put("right", context.getResources()
					.getString(R.string.switch_double_right));
		}

		return hashMap;
	}

	/**
	 * 生成设备名称
	 * 
	 * @param barcode
	 * @param context
	 * @return
	 */
	public static HashMap<String, String> GenerateCode(String barcode,
			Context context) {
		HashMap<String, String> names = new HashMap<String, String>();
		// The first two characters pick the device type and the rest becomes code; a barcode
		// shorter than two characters makes substring throw. A prefix equal to none of the
		// BarcodeType constants returns an empty map, so callers must allow for missing type and
		// code keys.
		String key = barcode.substring(0, 2);
		String code = barcode.substring(2);
		if (key.equals(BarcodeType.SWITCH_A)) {
			names.put("type", context.getResources().getString(
					R.string.single_rocker_switch));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.SWITCH_B)) {
			names.put("type", context.getResources().getString(
					R.string.double_rocker_switch));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.SWITCH_C)) {
			names.put("type", context.getResources().getString(
					R.string.eight_button_rocker_switch));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.OCCUPANCY_A)
				|| key.equals(BarcodeType.OCCUPANCY_B)
				|| key.equals(BarcodeType.OCCUPANCY_C)
				|| key.equals(BarcodeType.OCCUPANCY_D)) {
			names.put("type", context.getResources().getString(
					R.string.wireless_occupancy_sensor));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.SWITCH_CONTROLLER_A)
				|| key.equals(BarcodeType.SWITCH_CONTROLLER_B)) {
			names.put("type", context.getResources().getString(
					R.string.channel_controller));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.DIMMER_CONTROLLER_A)
				|| key.equals(BarcodeType.DIMMER_CONTROLLER_B)) {
			names.put("type", context.getResources().getString(
					R.string.dimmer_channel_controller));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.CURTAIN_CONTROLLER)) {
			names.put("type", context.getResources().getString(
					R.string.curtain_controller));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.DMC)) {
			names.put("type", context.getResources().getString(
					R.string.door_window_contact));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.INFRARED_CONTROL)) {
			names.put("type", context.getResources().getString(
					R.string.infrared_transponder));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.FOUR_SWITCH)) {
			names.put("type", context.getResources().getString(
					R.string.four_switch));
			names.put("code", code);
		}
		if (key.equals(BarcodeType.EXIST_SENSORS)) {
			names.put("type", context.getResources().getString(
					R.string.exist_sensors));
			names.put("code", code);
		}

		return names;
	}

	/**
	 * 判断设备地址是否合法
	 * 
	 * @param address
	 * @return
	 */
	public static boolean ValidateDeviceAddress(String address) {
		// matches() requires the whole string to fit, so exactly 8 hex digits in any case pass,
		// such as 0A1b2C3d; 7 or 9 digits fail.
		Pattern pattern = Pattern.compile("[a-fA-F0-9]{8}");
		Matcher matcher = pattern.matcher(address);
		return matcher.matches();
	}
	/**
	 * 判断设备国标编码是否合法
	 * 
	 * @param address
	 * @return
	 */
	public static boolean ValidateDeviceAddress_12(String address) {
		Pattern pattern = Pattern.compile("[a-fA-F0-9]{12}");
		Matcher matcher = pattern.matcher(address);
		return matcher.matches();
	}
	
	/**
	 * 判断IP是否合法
	 * 
	 * @param ip
	 * @return
	 */
	public static boolean ValidateIP(String ip) {
		Pattern pattern = Pattern
				.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
		Matcher matcher = pattern.matcher(ip);
		return matcher.matches();
	}

	/**
	 * 判断域名是否合法
	 * 
	 * @param domain
	 * @return
	 */
	public static boolean ValidateDomainName(String domain){
		// Needs at least one dot-ended label of 1 to 63 letters, digits or inner hyphens, then a
		// final label of 2 to 6 letters, so example.com passes while localhost and -a.com fail.
		Pattern pattern = Pattern.compile("^([a-zA-Z0-9]([a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,6}$");
		Matcher matcher = pattern.matcher(domain);
		return matcher.matches();
	}
	
	/**
	 * 判断端口是否合法
	 * 
	 * @param port
	 * @return
	 */
	public static boolean ValidatePort(String port) {
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(port);

		// The digit check runs first and && short-circuits, so text such as 80a returns false
		// before Integer.valueOf is reached; 8080 passes and 0 fails.
		return matcher.matches() && Integer.valueOf(port) < 65535
				&& Integer.valueOf(port) > 0;
	}

	/**
	 * 判断密码是否合法
	 * 
	 * @param psw
	 * @return
	 */
	public static boolean ValidatePassword(String psw) {
		// Exactly six ASCII digits, such as 123456; 12345 or 12345a fail.
		Pattern pattern = Pattern.compile("[0-9]{6}");
		Matcher matcher = pattern.matcher(psw);
		return matcher.matches();

	}

	/**
	 * 判断是否数字
	 * 
	 * @param value
	 * @return
	 */
	public static boolean ValidateValue(String value) {
		// One or more ASCII digits; an empty string, a sign or a decimal point fails.
		Pattern pattern = Pattern.compile("[0-9]+");
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}
	
	// 设置连接超时1S
	private final static int TIME_OUT = 1 * 1000;

	/**
	 * 网络连接状态
	 * 
	 * @param ip
	 * @return 如果网络可达，返回true, 否则返回false
	 */
	public static boolean ping(String ip) {
		boolean status = false;
		try {
			// Name lookup and the probe can both block, the probe for up to TIME_OUT (1000 ms); an
			// unknown host or I/O error leaves status false.
			InetAddress address = InetAddress.getByName(ip);
			status = address.isReachable(TIME_OUT);
			Log.d("communication",
					"连接状态 > " + ((status) ? "连接" : "连接不上"));
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取字符串真实长度，用于区分汉字
	 * 
	 * @param value
	 * @return
	 */
	public static int GetStringLength(String value) {
		// Any char above 128 counts as two units and the rest as one, so ab中 gives 1 + 1 + 2 = 4.
		char[] chars = value.toCharArray();
		int length = 0;
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] > 128) {
				length += 2;
			} else {
				length++;
			}
		}
		return length;
	}

	/**
	 * 查询输出数据库数据
	 * 
	 * @param cursor
	 */
	public static void OutputDatabaseData(Cursor cursor) {
		// Reads the row at the cursor's current position, so the caller must already have moved it
		// onto a row; each column is read as a string and followed by a bar separator.
		String[] columnNames = cursor.getColumnNames();
		StringBuilder builder = new StringBuilder();
		for (String name : columnNames) {
			builder.append(cursor.getString(cursor.getColumnIndex(name))
					+ "    |");
		}
		Log.v("DB", builder.toString());
	}

	/**
	 * 查询输出列名
	 * 
	 * @param cursor
	 */
	public static void OutputDatabaseColumeName(Cursor cursor) {
		String[] columnNames = cursor.getColumnNames();
		StringBuilder builder = new StringBuilder();
		for (String name : columnNames) {
			builder.append(name + " ");
		}
		Log.v("DB", builder.toString());
	}
	/**
	 * 显示消息（长时间显示）
	 * 
	 * @param msg
	 */
	public static void ShowMessageLongTime(String msg) {
		// No caller Context is needed here; the int overloads first resolve the text from string
		// resources.
		Toast.makeText(YtlAppliction.getInstance(), msg, Toast.LENGTH_LONG)
				.show();
	}
	
	/**
	 * 显示消息（长时间显示）
	 * 
	 * @param resourceID
	 */
	public static void ShowMessageLongTime(int resourceID) {
		String msg = YtlAppliction.getInstance().getString(resourceID);
		Toast.makeText(YtlAppliction.getInstance(), msg, Toast.LENGTH_LONG)
				.show();
	}
	
	/**
	 * 显示消息（短时间显示）
	 * 
	 * @param message
	 */
	public static void ShowMessage(Context context, String message) {
		// These overloads use the caller's Context for both the Toast and the resource lookup.
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示消息（短时间显示）
	 * 
	 * @param resourceID
	 */
	public static void ShowMessage(Context context, int resourceID) {
		String msg = context.getString(resourceID);
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示消息（短时间显示）
	 * 
	 * @param msg
	 */
	public static void ShowMessageShortTime(String msg) {
		Toast.makeText(YtlAppliction.getInstance(), msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * 显示消息（短时间显示）
	 * 
	 * @param resourceID
	 */
	public static void ShowMessageShortTime(int resourceID) {
		String msg = YtlAppliction.getInstance().getString(resourceID);
		Toast.makeText(YtlAppliction.getInstance(), msg, Toast.LENGTH_SHORT)
				.show();
	}	
	
}
