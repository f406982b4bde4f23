/*
 * Holds shared constants and a few mutable static fields used across the app: two-digit hex
 * command codes for outputs, numeric pattern and shortcut type codes, event and comparison codes,
 * and counters and state maps. Nothing here computes anything. Fields without final can be
 * reassigned by any caller, and the change is then seen program-wide.
 */
package com.belvira.icontrol.utilities;

import java.util.Map;

public class Common {
	/**
	 * Each code is one byte written as two uppercase hex digits, so Convertor.hexStringToBytes
	 * turns "FF" into the single byte 0xFF.
	 */
	public static String NOT = "F0";
	public static String OPEN = "FF";// 开
	public static String CLOSE = "00";// 关
	public static String DIMMER_UP = "FC";
	public static String DIMMER_DOWN = "FD";
	public static String CURTAIN_UP = "FA";
	public static String CURTAIN_DOWN = "FB";
	public static String CURTAIN_NOT = "F2";
	public static String CURTAIN_SE_UP = "F8";
	public static String CURTAIN_SE_DOWN = "F9";
	public static String CURTAIN_SE_NOT = "F7";
	public static String MENJIN_CHANGKAI = "F1";

	public static String TRIGGER_ON_DELAY_OFF = "TriggerOnDelayOff";

	public static String UP_ON_DOWN_OFF_PATTERN = "UpOnDownOff";
    public static String LOOPING_PATTERN = "Looping";
	public static int progressnumm = 1;
	public static int dynamicIP = 0;

	/**
	 * Pattern ids run from 0 to 16 without gaps, then jump to 30–35, and -1 is kept for
	 * Parttern_Other, so code that switches on these must not assume a dense range.
	 */
	public static final int Parttern_NULL = 0;
	public static final int Parttern_Looping = 1;
	public static final int Parttern_UpOn_DownOff = 2;
	public static final int Parttern_TouchOn_LeaveOff = 3;
	public static final int Parttern_TouchOn_DelayOff = 4;
	public static final int Parttern_Infrared_TriggerOn_DelayOff = 5;
	public static final int Parttern_Window_Contact_OnLoopOn = 6;
	public static final int Parttern_Window_Contact_OnLoopOff = 7;
	public static final int Parttern_Air_Quality_OverOn_UnderOff = 8;
	public static final int Parttern_Union = 9;
	public static final int Parttern_virtual_Contact_OnLoopOn = 10;
	public static final int Parttern_virtual_Contact_OnLoopOff = 11;
	public static final int Parttern_UpOff_DownOn = 12;
	public static final int Parttern_hunhe = 13;
	public static final int Parttern_seguang = 14;

	public static final int Parttern_Union_left = 15;
	public static final int Parttern_Hongwai_Youren = 16;
	public static final int Parttern_Beiguang_zuodanjian = 30;
	public static final int Parttern_Beiguang_zhongdanjian = 31;
	public static final int Parttern_Beiguang_youdanjian = 32;
	public static final int Parttern_Beiguang_zuozhongdanjian = 33;
	public static final int Parttern_Beiguang_youzhongdanjian = 34;
	public static final int Parttern_Beiguang_zuoyoudanjian = 35;
	public static final int Parttern_Other = -1;

	/**
	 * Shares the value "01" with EVENTLOGIC_TOUCH_SHORT, so comparing by value alone cannot tell
	 * the two apart.
	 */
	public static String TIME_PATT_PARAM = "01";
	public static final String EVENTLOGIC_TOUCH_SHORT = "01";// 短触
	public static final String EVENTLOGIC_TOUCH_LONG = "02";// 长触
	public static final String EVENTLOGIC_WINDOW_CONTACT = "03";//门磁
	public static final String EVENTLOGIC_Infrared = "04";//人体感应
	public static final String EVENTLOGIC_EXTERNAL_INPUT = "08";//外部干结点
	 
	public static int SEWEN_ZHIXINGQI = 16;// 色温执行器

	public static int SEWEN_QUYU = 17;// 色温区域
	 
	 

	public static int CURTAIN_CHUANGLIAN = 15;

	// 场景
	public static int SCENE_SHORT_CUT = 1;

	// 调光灯
	public static int DIMMER_LIGHTING_SHORT_CUT = 3;

	// 开关灯
	public static int SWITCH_LIGHTING_SHORT_CUT;

	// 区域
	public static int AREA_SHORT_CUT = 2;

	// 颜色执行器
	public static int COLOR_SHORT_CUT = 5;

	// 窗帘
	public static int CURTAIN_SHORT_CUT = 4;

	// 组合
	public static int GROUP_SHORT_CUT = 6;
	/**
	 * Group and double-key switch types each use two consecutive ids, 6/7 and 8/9.
	 */
	public static int GROUP_SHORT_CUT2 = 7;

	// 双键开关
	public static int SWITCH_DOUBLE_SHORT_CUT = 8;
	public static int SWITCH_DOUBLE_SHORT_CUT2 = 9;

	/**
	 * Key codes are hex-digit strings, not ordered indexes: key 5 is "15" and key 7 is "17", which
	 * fall between keys 1 and 2 by value.
	 */
	public static final String SWITCH_KEY_1 = "10";
	public static final String SWITCH_KEY_2 = "30";
	public static final String SWITCH_KEY_3 = "50";
	public static final String SWITCH_KEY_4 = "70";
	public static final String SWITCH_KEY_5 = "15";
	public static final String SWITCH_KEY_6 = "37";
	public static final String SWITCH_KEY_7 = "17";
	public static final String SWITCH_KEY_8 = "35";
	/**
	 * Comparison codes occupy "21" to "29", and combined forms such as MARE_EQUAL_LESS have their
	 * own codes rather than being built from the single ones.
	 */
	public static String EQUAL = "23";
	public static String MARE = "21";
	public static String MARE_EQUAL = "22";
	public static String MARE_EQUAL_LESS_EQUAL = "26";
	public static String MARE_EQUAL_LESS = "27";
	public static String MARE_LESS_EQUAL = "28";
	public static String MARE_LESS = "29";
	public static String LESS = "25";
	public static String LESS_EQUAL = "24";
	
	/**
	 * Both maps are null until some caller assigns them, so readers must check before use.
	 */
	public static Map<String, String> bakStates;
	public static Map<String, String> bakState;
	
	/**
	 * Both start at 0 and are shared by every caller, so their values persist between uses until
	 * they are reassigned.
	 */
	public static int zongnum;// 所有灯的总数
	public static int currentCount;// 已找到数量
	
	public static String LANGUAGE_EN= "en";
	public static String LANGUAGE_ZH= "zh";
}
