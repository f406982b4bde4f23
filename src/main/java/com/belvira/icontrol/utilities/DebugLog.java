/*
 * Writes debug and error messages to the Android log under one tag per area. Each method is
 * guarded by its area's flag and by the master totalFlag.
 */
package com.belvira.icontrol.utilities;

import android.util.Log;

public class DebugLog {

	static final String TAG_UI = "UI";
	static final String TAG_BUSINESS = "Business";
	static final String TAG_BEHAVIOR = "Behavior";
	static final String TAG_DATAACCESS = "DataAccess";
	static final String TAG_COMMUNICATION = "Communication";
	static final String TAG_UPID = "upid";
	static final String TAG_JINPENG = "zjp";

	/**
	 * totalFlag is false and every method tests it first, so nothing is logged until it is set to
	 * true.
	 */
	static final Boolean totalFlag = false;
	static final Boolean uiFlag = true;
	/**
	 * Each area flag is the previous one ORed with false, so all of them inherit uiFlag. Since
	 * uiFlag is true, turning one area off means breaking this chain.
	 */
	static final Boolean businessFlag = uiFlag || false;
	static final Boolean behaviorFlag = businessFlag || false;
	static final Boolean dataAccessFlag = behaviorFlag || false;
	static final Boolean communicationFlag = dataAccessFlag || false;
	static final Boolean zjpFlag = communicationFlag || false;
	static final Boolean upidFlag = zjpFlag || false;

	public static void ui(String text) {
		if (totalFlag && uiFlag) {
			Log.d(TAG_UI, text);
		}
	}

	public static void bl(String text) {
		if (totalFlag && businessFlag) {
			Log.d(TAG_BUSINESS, text);
		}
	}

	public static void bh(String text) {
		if (totalFlag && behaviorFlag) {
			Log.d(TAG_BEHAVIOR, text);
		}
	}

	public static void da(String text) {
		if (totalFlag && dataAccessFlag) {
			Log.d(TAG_DATAACCESS, text);
		}
	}

	public static void commu(String text) {
		if (totalFlag && communicationFlag) {
			Log.d(TAG_COMMUNICATION, text);
		}
	}

	public static void E_Z(String text) {
		if (totalFlag && zjpFlag) {
			Log.e(TAG_JINPENG, text);
		}
	}
	
	public static void E_DPID(String text)
	{
		if(totalFlag && upidFlag)
		{
			Log.e(TAG_UPID, text);
		}
	}
}
