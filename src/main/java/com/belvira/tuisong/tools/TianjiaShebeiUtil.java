/*
 * Builds lists of huilu entries, each holding a display name from SensorType or ChannelType, its
 * type number, and config type 1 for sensor types or 0 for channel types. huoquList assembles
 * three arrays in a fixed order, and the name-based isKaiguan searches its sensor-only form.
 * KAIGUANTYPES is shared by huoquList and the numeric isKaiguan.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tuisong.entity.huilu;

import java.util.ArrayList;
import java.util.List;

public class TianjiaShebeiUtil {

	/**
	 * Two sensor entries, 262 and 1537, both with config type 1; both numbers are also in
	 * KAIGUANTYPES.
	 */
	public static List<huilu> eanList(Context context){
		List<huilu> list = new ArrayList<huilu>();
		int[] leixing={262, 1537
};
		int kaiguantypes = leixing.length;
		DebugLog.E_Z("kaiguantypes=="+kaiguantypes);
		huilu hulu;
		for(int i=0;i<kaiguantypes;i++){
			hulu=new huilu();
			hulu.setName(SensorType.GetSensorType_String(context, leixing[i]));
			hulu.type=leixing[i];
			hulu.setConfig_type(1);
			DebugLog.E_Z(hulu.getName()+"leixing=="+hulu.type);
			list.add(hulu);
		}
		
		return  list;
	}
	
	/**
	 * click_type 0 gives only the 17 channel types, 1 only the 22 KAIGUANTYPES, and any other
	 * value all 39, ordered as leixing, then the sensor types, then leixing_band.
	 */
	public static List<huilu> huoquList(Context context, int click_type){
		List<huilu> list = new ArrayList<huilu>();
		int[] leixing = {
				4097,
				14558,
				14054, 
				14049,
				4103, 
				4112, 
				4110,
				4111, 
				4106,
				4113, 
				4354,
				4098,
				7169
				};
		int[] leixing_band = {
				4105, 
				4101,
				4104, 
				4355 
		};
		int[] kaiguantypes = KAIGUANTYPES;
		DebugLog.E_Z("kaiguantypes=="+kaiguantypes.length);
		huilu hulu;
		if (click_type != 1) {
			for (int i = 0; i < leixing.length; i++) {
				hulu = new huilu();
				hulu.setName(ChannelType.GetChannelType_String(context,
						leixing[i]));
				hulu.type = leixing[i];
				hulu.setConfig_type(0);
				list.add(hulu);
			}
		}
		if(click_type != 0){
			for (int i = 0; i < kaiguantypes.length; i++) {
				hulu=new huilu();
				hulu.setName(SensorType.GetSensorType_String(context, kaiguantypes[i]));
				hulu.type=kaiguantypes[i];
				hulu.setConfig_type(1);
				DebugLog.E_Z(hulu.getName()+"leixing=="+hulu.type);
				list.add(hulu);
			}
		}
		if (click_type != 1) {
			for (int i = 0; i < leixing_band.length; i++) {
				hulu = new huilu();
				hulu.setName(ChannelType.GetChannelType_String(context,
						leixing_band[i]));
				hulu.type = leixing_band[i];
				hulu.setConfig_type(0);
				list.add(hulu);
			}
		}
		return list;
	}
	
	/**
	 * 组可选的通道类型
	 * @param context
	 * @return
	 */
	public static List<huilu> getZu(Context context){
		// Every type here also appears in huoquList's two channel arrays, and every entry gets
		// config type 0.
		List<huilu> list = new ArrayList<huilu>();
		int[] leixing={4097,
				14558,14054, 
				14049,
				4103,
				4113,
				4354,
				4101,
				4104
				};
		huilu hulu;
		for(int i=0;i<leixing.length;i++){
			hulu=new huilu();
			hulu.setName(ChannelType.GetChannelType_String(context, leixing[i]));
			hulu.type=leixing[i];
			hulu.setConfig_type(0);
			list.add(hulu);
		}
		return  list;
	}
	
	/**
	 * Listed by huoquList and checked by the numeric isKaiguan; the array is public and shared, so
	 * changing it alters both.
	 */
	public final static int[] KAIGUANTYPES = {
		261, 
		265,
		264, 
		263,
		1537,
		339,
		336,
		337,
		338,
		340, 
		305,
		306,
		307,
		308,
		324,
		304,
		266,
		267,
		268,
		1283,
		514,
		262,
		};
	/**
	 * 判断类型是否为开关类设备
	 * @param type 设备类型
	 * @return
	 */
	public static boolean isKaiguan(int type){
		// 290 counts here although it is not in KAIGUANTYPES, so it never appears in huoquList and
		// the name-based overload cannot match it.
		if(type==290){
			return true;
		}
		for(int i=0;i<KAIGUANTYPES.length;i++){
			if(type==KAIGUANTYPES[i]){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 按名称判断是否为开关类设备
	 * @param type 设备类型名称
	 * @return
	 */
	public static boolean isKaiguan(Context context,String type){
		// Compares the name case-insensitively with the SensorType names of KAIGUANTYPES; the list
		// is rebuilt on every call.
		List<huilu> huoquList = huoquList(context, 1);
		
		for (int i = 0; i < huoquList.size(); i++) {
			if(huoquList.get(i) != null && huoquList.get(i).getName() != null && huoquList.get(i).getName().equalsIgnoreCase(type)){
				return true;
			}
		}
		
		return false;
	}
}
