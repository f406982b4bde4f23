/*
 * Defines numeric codes for switch, sensor and timer device types, and maps them to selection
 * lists, display labels and family checks. GetENSensorTypes, GetENTimerTypes and
 * GetENTimer_Di_Types each build a fresh ordered array, and the matching BySelectIndex method
 * turns a list position into a code. GetSensorType_String goes the other way, from a code to a
 * label, by pairing the sensor array by position with the string array resource
 * setup_add_sensor_s. The checks isBeiguang, isHongwai, isNewBeiguang and isDingshiQi compare
 * against decimal literals that equal some of the hex constants here. All methods are static and
 * no state is kept between calls.
 */
package com.belvira.icontrol.entities.common;

import android.content.Context;

import com.belvira.R;

public class SensorType {

	public static final int FOUR_SWITCH_SENSOR = 0x0103;
	public static final int TWO_BUTTON_SWITCH_SENSOR = 0x0102;//二位开关
	public static final int ONE_BUTTON_SWITCH_SENSOR = 0x0101;//一位开关
	public static final int EIGHT_BUTTON_SWITCH_SENSOR = 0x0108;//八键开关
	public static final int FOUR_BUTTON_SWITCH_SENSOR = 0x0104;//四键开关
	public static final int _2_4G_KAIGUAN = 0x0105;//2.4G开关类型
	
	public static final int TEMP_SENSOR = 0x0201;
	public static final int HUJIAO_SENSORS = 0x0106;
	public static final int XUANNIU_SENSORS = 0x0107;
	/**
	 * Same code as EIGHT_BUTTON_SWITCH_SENSOR (0x0108), so a comparison cannot tell the two apart,
	 * and GetSensorType_String labels 0x0108 through the array entry of
	 * EIGHT_BUTTON_SWITCH_SENSOR.
	 */
	public static final int DANJIAN_SENSORS = 0x0108;
	public static final int SHUANGJIAN_SENSORS = 0x0109;
	
	public static final int MENCICHUANGNEW = 0x010A;
	public static final int BEIGUANG_KAIGUAN = 0x0130;
	
	public static final int HONGWAIRENTIGANYING = 0x010B;//红外
	public static final int ZHAODU_CHUANGANQI = 0x0202;//光照
	public static final int XUANNIU_ANJIAN = 0x010e;//选钮按键
	public static final int CHUPINGKAIGUAN	= 0x010F;//触屏开关
	
	
	/******************************传感器类型**********************************************/
	public static final int JIAOLIUJIEDIAN_SENSOR = 0x0503;//交流接点
	/********************************************************************************/
	
	///*************************定时器类型*****************************/
	
		public static final int MOMENT_SENSOR_Di = 0x0311;
		/**
		 * Each _Di code is its plain counterpart plus 0x10: 0x0301 becomes 0x0311, 0x0302 becomes
		 * 0x0312 and 0x0305 becomes 0x0315.
		 */
		public static final int TIME_INTERVAL_SENSOR_Di = 0x0312;
		public static final int WEEK_CYCLE_SENSOR_Di = 0x0315;
		//*******************************************************************/
	
	
	/*****************感应器类型********************/
	public static final int HONGWAILEIDA= 0x010D;
	
	public static final int ILL_SENSOR_INDOOR = 0x0211;
	public static final int OCCUPANCY_SENSOR = 0x0111;
	
	public static final int ENOCEAN_OCCUPANCY_SENSOR = 0x0114;
	public static final int XU_NI_SENSOR = 0x0120;
	
	public static final int ILL_SENSOR_OUTDOOR = 0x0213;
	
	
	/**************************************/
	
	public static final int AIR_QUALITY_SENSOR = 0x0501;
	/**
	 * Equal to TEMP_SENSOR, and LIGHT_SENSOR below equals ZHAODU_CHUANGANQI, so either name
	 * matches the same reported code.
	 */
	public static final int TEMPERATURE_SENSOR = 0x0201;
	public static final int LIGHT_SENSOR = 0x0202;
	public static final int XUNIKAIGUANLEIXING = 0x0121;
	public static final int SMART_SWITCH = 0x0122;
	/*******************************************/
	
	public static final int MOMENT_SENSOR = 0x0301;
	public static final int TIME_INTERVAL_SENSOR = 0x0302;
	public static final int MONTH_CYCLE_SENSOR = 0x0304;
	public static final int WEEK_CYCLE_SENSOR = 0x0305;
	public static final int INTEGER_POINT_SENSOR = 0x0306;
	public static final int CLOCKING_SENSOR = 0x0303;
	
	/*******************************************/
	public static final int INPUT_SWITCH_SENSOR = 0x0502;
	public static final int DOOR_SENSORS = 0x0112;
	
	
	public static final int AIR_SWITCH = 0x0401;
	
	
	
	
	
	/**
	 * Builds a new 12-entry array on every call, so a caller may change its copy. The order
	 * defines both the selection index used by GetSensorTypeBySelectIndex and the positional
	 * pairing with labels in GetSensorType_String.
	 */
	public static int[] GetENSensorTypes() {
		int[] SensorTypes = new int[] {
			_2_4G_KAIGUAN,
			XUANNIU_SENSORS,
			EIGHT_BUTTON_SWITCH_SENSOR,
			SHUANGJIAN_SENSORS,
			JIAOLIUJIEDIAN_SENSOR,
			YUYIN_SENSORS,
			
			MENCICHUANGNEW,
			BEIGUANG_KAIGUAN,
			HONGWAIRENTIGANYING,
			ZHAODU_CHUANGANQI,
			XUANNIU_ANJIAN,
			CHUPINGKAIGUAN
		
		
		
		};
		return SensorTypes;
	}
	/**
	 * Maps a list position to a code, e.g. index 5 returns YUYIN_SENSORS (0x0601); a negative
	 * index, or one of 12 or more, throws a plain Exception rather than
	 * ArrayIndexOutOfBoundsException.
	 */
	public static int GetSensorTypeBySelectIndex(final int _select_index) throws Exception {
		int[] sensor_types = GetENSensorTypes();
		if (_select_index < 0 || _select_index >= sensor_types.length) {
			throw new Exception("Sensor type index out of range");
		}
		return sensor_types[_select_index];
	}
	/**
	 * Offers three timers in this order: index 0 is 0x0301, 1 is 0x0302, 2 is 0x0305.
	 * MONTH_CYCLE_SENSOR, INTEGER_POINT_SENSOR and CLOCKING_SENSOR are not in the list.
	 */
	public static int[] GetENTimerTypes() {
		int[] sensor_types = new int[] {
			MOMENT_SENSOR,
			TIME_INTERVAL_SENSOR,
			WEEK_CYCLE_SENSOR
		
		};
		return sensor_types;
	}
	/**
	 * Uses the same bounds rule over the three timer codes, e.g. index 2 gives WEEK_CYCLE_SENSOR
	 * (0x0305) and index 3 throws.
	 */
	public static int GetTimerTypeBySelectIndex(final int _select_index) throws Exception {
		int[] sensor_types = GetENTimerTypes();
		if (_select_index < 0 || _select_index >= sensor_types.length) {
			throw new Exception("Sensor type index out of range");
		}
		return sensor_types[_select_index];
	}
	
	
	/*****************定时器类型***************************/
	public static int[] GetENTimer_Di_Types() {
		// Keeps the order of GetENTimerTypes but uses the _Di codes, so one index picks the
		// matching timer in either list.
		int[] sensor_types = new int[] {
				MOMENT_SENSOR_Di,
				TIME_INTERVAL_SENSOR_Di,
				WEEK_CYCLE_SENSOR_Di
		
		};
		return sensor_types;
	}
	/**
	 * Index 0 gives 0x0311, 1 gives 0x0312 and 2 gives 0x0315; anything outside 0 to 2 throws.
	 */
	public static int GetTimerType_Di_BySelectIndex(final int _select_index) throws Exception {
		int[] sensor_types = GetENTimer_Di_Types();
		if (_select_index < 0 || _select_index >= sensor_types.length) {
			throw new Exception("Sensor type index out of range");
		}
		return sensor_types[_select_index];
	}
	
	/*******************************************/
	
	
	public static String GetSensorType_String(Context context, int _type) {
		int[] sensor_types = GetENSensorTypes();
		String[] sensor_types_s = context.getResources().getStringArray(R.array.setup_add_sensor_s);
		// Loops to the string array's length and reads the code array with the same i, so the
		// resource entries have to follow the order of GetENSensorTypes.
		for (int i = 0; i < sensor_types_s.length; i++) {
			if (_type == sensor_types[i]) {
				return sensor_types_s[i];
			}
		}
		// Codes the loop does not match fall through to this switch. A code with no case, e.g.
		// TEMP_SENSOR 0x0201, returns the empty string, not null.
		String typeStr = "";
		switch(_type) {
			case SMART_SWITCH:
				typeStr = context.getResources().getString(R.string.UISmartSwitch);
				break;
			case DOOR_SENSORS:
				typeStr = context.getResources().getString(R.string.door_sensors);
				break;
			case HUJIAO_SENSORS:
				typeStr = context.getResources().getString(R.string.title_hujiao_kongzhiqi);
				break;
			case BEIGUANG_KAIGUA_BATONGDAO:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguan8);
				break;
			case BEIGUANG_KAIGUA_BATONGDAO_DAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanDanjian);
				break;
			case BEIGUANG_KAIGUA_BATONGDAO_SHUANG:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanShuangjian);
				break;
			case BEIGUANG_KAIGUA_BATONGDAO_SAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanSanjian);
				break;
			case BEIGUANG_KAIGUAN_QITONGDAO:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanLiujian);
				break;
			case BEIGUANG_KAIGUAN_DANJIAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Danjian);
				break;
			case BEIGUANG_KAIGUAN_SHUANGJIAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Shuangjian);
				break;
			case BEIGUANG_KAIGUAN_SANJIAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Sanjian);
				break;
			case BEIGUANG_KAIGUAN_SIJIAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Sijian);
				break;
			case BEIGUANG_KAIGUAN_LIUJIAN:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Liujian);
				break;
			case BEIGUANG_KAIGUAN_YUANNIU:
				typeStr = context.getResources().getString(R.string.UIBeiGuangKaiguanXin_Yuanniu);
				break;
			// XUANNIU_ANJIAN, CHUPINGKAIGUAN, ZHAODU_CHUANGANQI and YUYIN_SENSORS are also in the
			// sensor array, so their cases here are used only when the string array ends before
			// their position.
			case XUANNIU_ANJIAN:
				typeStr = context.getResources().getString(R.string.UIXuanniu);
				break;
			case CHUPINGKAIGUAN:
				typeStr = context.getResources().getString(R.string.UIChupingkaiguan);
				break;
			case HONGWAIRENTIGANYINGWUYUAN:
				typeStr = context.getResources().getString(R.string.UIHongwaiWuyuan);
				break;
			case HONGWAILEIDA:
				typeStr = context.getString(R.string.UIleida);
				break;
			case XUNIKAIGUANLEIXING:
				typeStr = context.getResources().getString(R.string.xu_ni_contact);
				break;
			case ZHAODU_CHUANGANQI:
				typeStr = context.getResources().getString(R.string.UIIlluminance_sensor);
				break;
			case YUYIN_SENSORS:
				typeStr = context.getResources().getString(R.string.UI_yuyinkaiguan);
				break;
				
		}
		return typeStr;
	}
	
	/**
	 * Scans the 12 listed sensor codes in turn and returns true only for those. Timer codes and
	 * codes such as SMART_SWITCH give false.
	 */
	public static boolean includedIn(int type) {
		int[] sensor_types = GetENSensorTypes();
		boolean isIn = false;
		for (int i = 0; i < sensor_types.length; i++) {
			if (type == sensor_types[i]) {
				isIn = true;
				break;
			}
		}
		return isIn;
	}
	
	public static boolean isBeiguang(int type) {
		// The literals are decimal: 305 to 308 are 0x0131 to 0x0134 (the BEIGUANG_KAIGUA_BATONGDAO
		// codes) and 324 is 0x0144 (BEIGUANG_KAIGUAN_QITONGDAO). Any other value goes on to
		// isNewBeiguang, so the result also covers 0x0150 to 0x0156.
		boolean isBeiguang = 305 == type || 306 == type || 307 == type || 308 == type||324 == type;			
		return isBeiguang?true:isNewBeiguang(type);
	}
	
	public static boolean isHongwai(int type) {
		// Decimal 267, 268 and 269 are 0x010B, 0x010C and 0x010D (HONGWAIRENTIGANYING,
		// HONGWAIRENTIGANYINGWUYUAN and HONGWAILEIDA); 1282 and 1283 are 0x0502 and 0x0503
		// (INPUT_SWITCH_SENSOR and JIAOLIUJIEDIAN_SENSOR).
		boolean isBeiguang = 267 == type || 1282 == type || 1283 == type || 268 == type || 269 == type;			
		return isBeiguang;
	}
	
	public static boolean isNewBeiguang(int type) {
		// 336 to 342 are 0x0150 to 0x0156, the seven constants from BEIGUANG_KAIGUAN_DANJIAN to
		// BEIGUANG_KAIGUAN_YUANNIU, BAJIAN at 0x0155 included.
		boolean isBeiguang = 336 == type || 337 == type 
			|| 338 == type || 339 == type
			|| 340 == type || 341 == type
			|| 342 == type;		
		return isBeiguang;
	}
	
	public static boolean isDingshiQi(int type) {
		// 769 to 774 are 0x0301 to 0x0306, every plain timer code; 785, 786 and 789 are 0x0311,
		// 0x0312 and 0x0315, the three _Di codes.
		boolean isDingshi = 769 == type || 770 == type 
				|| 771 == type || 772 == type
				|| 773 == type || 774 == type
				|| 785 == type || 786 == type|| 789 == type;		
			return isDingshi;
	}
	/**
	 * Declared after the methods, but as a compile-time constant it can still be used in
	 * GetENSensorTypes and as a switch case label.
	 */
	public static final int YUYIN_SENSORS = 0x0601;
	/**
	 * Same code as DOOR_SENSORS (0x0112), so GetSensorType_String gives it the door_sensors label.
	 */
	public static final int KEY_CARD_SENSOR = 0x0112;
	

	/**
	 * These seven codes form the range isNewBeiguang accepts. Each one has its own label case in
	 * GetSensorType_String except BEIGUANG_KAIGUAN_BAJIAN, which gets the empty string.
	 */
	public static final int BEIGUANG_KAIGUAN_DANJIAN = 0x150;
	public static final int BEIGUANG_KAIGUAN_SHUANGJIAN = 0x151;
	public static final int BEIGUANG_KAIGUAN_SANJIAN = 0x152;
	public static final int BEIGUANG_KAIGUAN_QITONGDAO = 0x144;
	public static final int BEIGUANG_KAIGUAN_SIJIAN = 0x153;
	public static final int BEIGUANG_KAIGUAN_BAJIAN = 0x155;
	public static final int BEIGUANG_KAIGUAN_YUANNIU = 0x156;
	
	
	public static final int BEIGUANG_KAIGUAN_LIUJIAN = 0x154;
	
	
	public static final int HONGWAIRENTIGANYINGWUYUAN = 0x010C;
	public static final int EXIST_SENSORS = 0x0113;
	public static final int WINDOW_CONTACT_SENSOR = 0x0110;
	/**
	 * 0x0131 to 0x0134 are the codes isBeiguang lists directly, as 305 to 308 in decimal.
	 */
	public static final int BEIGUANG_KAIGUA_BATONGDAO_SAN = 0x0134;
	public static final int BEIGUANG_KAIGUA_BATONGDAO_SHUANG = 0x0133;
	public static final int BEIGUANG_KAIGUA_BATONGDAO_DAN = 0x0132;
	public static final int BEIGUANG_KAIGUA_BATONGDAO = 0x0131;
	

	
}
