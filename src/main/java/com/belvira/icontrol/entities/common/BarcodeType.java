/*
 * Checks and indexes device barcodes by their first two characters. It compares them against two
 * string arrays from the app resources, one for sensors and one for channels. Each array is loaded
 * on first use and cached in a static field. The verify methods report whether any entry matches,
 * and the index methods return the position of the first match, or -1. Matching uses
 * String.contains with only the probe uppercased, so an entry written in lowercase never matches.
 */
package com.belvira.icontrol.entities.common;

import android.util.Log;

import com.belvira.R;
import com.belvira.icontrol.utilities.YtlAppliction;

import java.util.HashMap;
import java.util.Map;

public class BarcodeType {
	/**
	 * Two-letter prefixes, with repeats: BRIGHTNESS_A and ILL_SENSOR_INDOOR are both "ZA", and
	 * TEMP_SENSOR and WG are both "WG". OCCUPANCY is a single letter.
	 */
	public static String SWITCH_A = "KA";					// 开关类a
	public static String SWITCH_B = "KB";					// 开关类b
	public static String SWITCH_C = "KC";			 		// 开关类c
	public static String SWITCH_EK = "EK";
	public static String AIR_QUALITY_SENSOR = "EG";			// 空气感应器
	public static String BRIGHTNESS_A = "ZA";					// 亮度a
	public static String BRIGHTNESS_B = "ZB";					// 亮度b
	public static String DMC = "MC";						// 多媒体控制器
	public static String DOOR_SENSORS = "MK";				// 门禁感应器
	public static String EXIST_SENSORS = "CA";				// 存在感应器
	public static String FOUR_SWITCH = "KD";				// 四组开关
	public static String ILL_SENSOR_INDOOR = "ZA";			// 室内光照度传感器
	public static String ILL_SENSOR_OUTDOOR = "ZC";			// 室外光照度传感器
	public static String INPUT_SWITCH_SENSOR = "IA";		// 输入开关传感器
	public static String OCCUPANCY = "H";					// 移动感应器
	public static String OCCUPANCY_A = "HA";				// 移动a
	public static String OCCUPANCY_B = "HB";				// 移动b
	public static String OCCUPANCY_C = "HC";				// 移动c
	public static String OCCUPANCY_D = "HD";				// 移动d
	public static String TEMP_SENSOR = "WG";
	public static String WG = "WG";

	public static  String SWITCH_CONTROLLER_A = "WA";		// 开关控制器a
	public static  String SWITCH_CONTROLLER_B = "WB";		// 开关控制器b
	public static  String DIMMER_CONTROLLER_A = "WC";		// 调光控制器a
	public static  String DIMMER_CONTROLLER_B = "WD";		// 调光控制器b
	public static  String CURTAIN_CONTROLLER = "WE";		// 窗帘控制器
	public static  String INFRARED_CONTROL = "WH";		// 红外转发器

	private static String[] SensorBarcodeTypes = {
		"KA", "KB", "KC", "EG", "ZA", "ZB", "MC", "MK", "CA", "KD", "ZA", "ZC", "IA", "H", "HA", "HB", "HC", "HD", "WG", "WG"
	};

	private static String[] ChannelBarcodeTypes = {
		"WE", "WC", "WD", "WH", "WA", "WB"
	};

	private static String [] EnSensorBarcodeTypes = null;
	/**
	 * The resource array is read once, and every later call returns the cached array. The
	 * application instance must already exist and have resources at the first call.
	 */
	private static String[] getEnSensorBarcodeTypes() {
		if (EnSensorBarcodeTypes == null) {
			EnSensorBarcodeTypes = YtlAppliction.getInstance().getResources().getStringArray(R.array.barcode_type_sensor_list);
		}
		return EnSensorBarcodeTypes;
	}

	private static String [] EnChannelBarcodeType = null;
	private static String [] getEnChannelBarcodeTypes() {
		if (EnChannelBarcodeType == null) {
			EnChannelBarcodeType = YtlAppliction.getInstance().getResources().getStringArray(R.array.barcode_type_channel_list);
		}
		return EnChannelBarcodeType;
	}

	/**
	 * The barcode must be non-null and at least two characters long, or substring throws. For
	 * example, "ka0123" yields "ka", which is uppercased to "KA" and matches any sensor entry
	 * containing "KA".
	 */
	public static boolean SensorBarcodeTypeVerify(String barcode) {
		boolean res = false;
			String typeCode = barcode.substring(0, 2);
			Log.d("UI", "typecode = " + typeCode );

			for (String code : getEnSensorBarcodeTypes()) {
				// The flag is tested at the top of each pass, so the loop ends on the iteration
				// after the first match. Entries already visited are never checked again.
				if(res) {
					break;
				}
				if(code.contains(typeCode.toUpperCase())) {
					Log.d("UI", "typecode is ok ");
					res = true;
				}
			}
		return res;
	}

	public static boolean ChannelBarcodeTypeVerify(String barcode) {
		boolean res = false;
		// Channel barcodes get the same two-character precondition and contains-based test, this
		// time against the channel resource array.
		String typeCode = barcode.substring(0, 2);
		Log.d("UI", "typecode = " + typeCode );

		for (String code : getEnChannelBarcodeTypes()) {
			if(res) {
				break;
			}
			if(code.contains(typeCode.toUpperCase())) {
				res = true;
				Log.d("UI", "typecode is ok ");
			}
		}
		return res;
	}
	/**
	 * Uppercases the whole argument, not just two characters, and returns the position of the
	 * first sensor entry containing it. For example, "hb" finds the first entry containing "HB".
	 * An empty argument returns 0, because every string contains "".
	 */
	public static int getSensorTypeSelectIndexByBarcodeType(String barcodeType) {
		int index = 0;

		for (String code : getEnSensorBarcodeTypes()) {
			if(code.contains(barcodeType.toUpperCase())) {
				Log.d("UI", "typecode is ok ");
				return index;
			}

			index++;
		}

		return -1;
	}

	/**
	 * Builds a new map on each call, in which codes of one family share a position: every
	 * occupancy code maps to 2. The "ZA" key ends at 8 because only ILL_SENSOR_INDOOR is put under
	 * it.
	 */
	private static Map<String, Integer> getSensorTypeIndexList() {
		Map<String, Integer> map = new HashMap<String, Integer>();

		map.put(SWITCH_A, 0);
		map.put(SWITCH_B, 1);
		map.put(OCCUPANCY, 2);
		map.put(OCCUPANCY_A, 2);
		map.put(OCCUPANCY_B, 2);
		map.put(OCCUPANCY_C, 2);
		map.put(OCCUPANCY_D, 2);
		map.put(SWITCH_C, 3);
		map.put(DMC, 4);
		map.put(FOUR_SWITCH, 5);
		map.put(EXIST_SENSORS, 6);
		map.put(AIR_QUALITY_SENSOR, 7);
		map.put(ILL_SENSOR_INDOOR, 8);
		map.put(ILL_SENSOR_OUTDOOR, 9);
		map.put(INPUT_SWITCH_SENSOR, 10);

		return map;
	}

	/**
	 * Same lookup as the sensor version, but over the channel resource array. For example, "wc"
	 * returns the position of the first entry containing "WC", or -1 if none does.
	 */
	public static int getChannelTypeSelectIndexByBarcodeType(String barcodeType) {
		int index = 0;

		for (String code : getEnChannelBarcodeTypes()) {
			if(code.contains(barcodeType.toUpperCase())) {
				Log.d("UI", "typecode is ok ");
				return index;
			}

			index++;
		}

		return -1;
	}

	/**
	 * The A and B variants share a position. WA and WB both map to 0, and WC and WD both map to 1.
	 */
	private static Map<String, Integer> getChannelTypeIndexList() {
		Map<String, Integer> map = new HashMap<String, Integer>();

		map.put(SWITCH_CONTROLLER_A, 0);
		map.put(SWITCH_CONTROLLER_B, 0);
		map.put(DIMMER_CONTROLLER_A, 1);
		map.put(DIMMER_CONTROLLER_B, 1);
		map.put(INFRARED_CONTROL, 2);
		map.put(CURTAIN_CONTROLLER, 3);

		return map;
	}
}
