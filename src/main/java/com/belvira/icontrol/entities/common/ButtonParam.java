/*
 * Two-character string constants for button positions, delays and sensor parameters, grouped by
 * the comments above each block. Values repeat across groups: "10", "50", "70" and "30" each
 * appear several times. So a received value alone does not identify the constant it matched, and
 * changing one constant leaves its namesakes unchanged.
 */
package com.belvira.icontrol.entities.common;

public class ButtonParam {
	public static final String SMARTSWTICH_WUREN = "10";//无人
	public static final String SMARTSWTICH_YOUREN = "1F";//有人
	//单火线
	public static final String UPPER_LEFT = "50";
	/**
	 * UPPER_RIGHT, SMARTSWTICH_WUREN, FOUR_GROUP_BUTTON_ONE, BUTTON_THREE and DEFAULT_DELAY all
	 * hold "10".
	 */
	public static final String UPPER_RIGHT = "10";
	public static final String LOWER_LEFT = "70";
	public static final String LOWER_RIGHT = "30";

	//双火线
	public static final String FIRST_GROUP_BUTTON_ONE = "17";

	public static final String FIRST_GROUP_BUTTON_TWO = "35";

	public static final String SECOND_GROUP_BUTTON_ONE = "15";

	public static final String SECOND_GROUP_BUTTON_TWO = "37";

	//三火线
	public static final String THIRD_GROUP_BUTTON_ONE = "50";

	public static final String THIRD_GROUP_BUTTON_TWO = "70";
	//四键
	public static final String FOUR_GROUP_BUTTON_ONE = "10";

	public static final String FOUR_GROUP_BUTTON_TWO = "30";
	//六键
	public static final String BUTTON_ONE = "50";
	public static final String BUTTON_TWO = "70";
	public static final String BUTTON_THREE = "10";
	public static final String BUTTON_FOUR = "30";

	/**
	 * Delays are kept as Strings, so under equals "0" and "00" count as different values.
	 */
	public static final String DEFAULT_DELAY = "10";
	public static final String NO_DELAY = "0";


	/**
	 * Occupancy parameters come in numbered pairs. The EnOcean and air-quality pairs below use the
	 * same PARAM1/PARAM2 naming.
	 */
	public static final String OCCUPANCY_PARAM1 = "09";
	public static final String OCCUPANCY_PARAM2 = "08";

	//enocean人体红外感应器
	public static final String ENOCEAN_OCCUPANCY_PARAM1 = "FF";
	//0有人
	public static final String ENOCEAN_OCCUPANCY_PARAM2 = "00";

	//空气质量传感器
	public static final String AIR_QUALITY_PARAM1="01";
	public static final String AIR_QUALITY_PARAM2="00";


}
