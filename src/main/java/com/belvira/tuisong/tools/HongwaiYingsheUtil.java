/*
 * Converts between raw infrared key codes, given as hex strings, and the display text shown to the
 * user, in both directions. GetStrData turns a code into either a category name or a
 * "category-key" string. GetData parses that text back into the number, and GetStateByName does
 * the lookup between index-paired code and name arrays in either direction.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.HongwaiManager;

import java.util.List;

public class HongwaiYingsheUtil {

	/**
	 * Null or "00" data shows the ui_null string. When leixing is 0, values 1 to 5 name a category
	 * and any other value returns the input unchanged. Otherwise the numeric range picks the
	 * category.
	 */
	public static String GetStrData(Context context,String address, int leixing, String data) {
		String state = data;
		if (StringTool.getIsNull(data)||"00".equalsIgnoreCase(data)) {
			return context.getResources().getString(R.string.ui_null);
		}
		// The data is read as hex, so "2A" gives 42, which falls in the 32 to 63 band.
		int value = Integer.parseInt(data, 16);
		String UIkongtiao = context.getResources().getString(R.string.StrKongtiao);
		String UIDianshi = context.getResources().getString(R.string.StrDianshi);
		String UITouying = context.getResources().getString(R.string.StrTouyingyi);
		String UIJidinghe = context.getResources().getString(R.string.StrJiDingHe);
		String UIShoudong = context.getResources().getString(R.string.StrShouDongCunchu);
		if (leixing == 0) {
		
		switch (value) {
		case 1:
			state=UIkongtiao;
			break;
		case 2:
			state=UIDianshi;
			break;
		case 3:
			state=UIJidinghe;
			break;
		case 4:
			state=UITouying;
			break;
		case 5:
			state=UIShoudong;
			break;

		default:
			break;
		}
		}else {
			HongwaiManager hongwaiManager=new HongwaiManager(context);
			String[] kongtiao_state = context.getResources().getStringArray(R.array.UIkongtiao_state);
			String[] Dianshi_state = context.getResources().getStringArray(R.array.UIdianshi_state);
			String[] Jidinghe_state = context.getResources().getStringArray(R.array.UIjidinghe_state);
			String[] Touying_state = context.getResources().getStringArray(R.array.UItouying_state);
			String[] kongtiao = context.getResources().getStringArray(R.array.UIkongtiao);
			String[] Dianshi = context.getResources().getStringArray(R.array.UIdianshi);
			String[] Touying = context.getResources().getStringArray(R.array.UItouying);
			DebugLog.E_Z("state==" + value);
			// Integer.toHexString gives lowercase hex without padding, such as "2a", and the match
			// is case-insensitive.
			String strdata=Integer.toHexString(value);//转换原始数据值
			// Values below 32 are manual-storage positions; for example, "05" looks up the
			// position "5" and falls back to the unnamed text followed by 5 if no name is stored.
			if (value < 32) {
				String unnamed=context.getResources().getString(R.string.unnamed);
				String positionName = unnamed+value;//未命名
				hongwai hw=hongwaiManager.GetHONGwaiByaddrAndPositionID(address, value+"");
				if (hw != null && hw.getId() != 0) {
					positionName=hw.getPositionName();
				}
				return UIShoudong + "-" + positionName;
			} else if (value < 64) {
				state = GetStateByName(strdata, kongtiao_state,kongtiao);
				state = UIkongtiao + "-" + state;
				
			} else if (value < 96) {
				state = GetStateByName(strdata, Dianshi_state,Dianshi);
				state = UIDianshi + "-" + state;
				
			} else if (value < 128) {
				// This band uses the Dianshi name array with the Jidinghe codes, and GetData
				// reverses it with the same pair, so the two have to stay matched.
				state = GetStateByName(strdata, Jidinghe_state,Dianshi);

				state = UIJidinghe + "-" + state;
				
			} else if (value < 160) {
				state = GetStateByName(strdata, Touying_state,Touying);
				state = UITouying + "-" + state;
				
			} else {
				// Values of 160 and above are returned as the original hex text, without a
				// category.
				return data;
			}
		}
		return state;
	}
	
	/**
	 * Returns the entry of value at the same index as the first case-insensitive match in states.
	 * It returns "" on empty input, on no match, or when value is shorter than states. Swapping
	 * the arrays reverses the mapping.
	 */
	private static String GetStateByName(String data,String []states,String [] value){
		String state="";
		if (StringTool.getIsNull(data)) {
			return state;
		}
		for (int i = 0; i < states.length; i++) {
			if (data.equalsIgnoreCase(states[i])) {
				if (i < value.length) {
					state=value[i];
				}
				break;
			}
		}
		return state;
	}
	
	/**
	 * 根据用户看到的名称 反推厂家所对应的值
	 * @param context
	 * @param address
	 * @param data
	 * @return
	 */
	public static int GetData(Context context, String address,String data) {
		int value = 0;
		String[] UIkongtiao_state = context.getResources().getStringArray(R.array.UIkongtiao_state);
		String[] UIdianshi_state = context.getResources().getStringArray(R.array.UIdianshi_state);
		String[] UIjidianhe_state = context.getResources().getStringArray(R.array.UIjidinghe_state);
		String[] UItouying_state = context.getResources().getStringArray(R.array.UItouying_state);
		
		String[] UIkongtiao = context.getResources().getStringArray(R.array.UIkongtiao);
		String[] UIdianshi = context.getResources().getStringArray(R.array.UIdianshi);
		String[] UItouying = context.getResources().getStringArray(R.array.UItouying);
		
		String UIkongtiao_ = context.getResources().getString(R.string.StrKongtiao);
		String UIDianshi = context.getResources().getString(R.string.StrDianshi);
		String UITouying = context.getResources().getString(R.string.StrTouyingyi);
		String UIJidinghe = context.getResources().getString(R.string.StrJiDingHe);
		String UIShoudong = context.getResources().getString(R.string.StrShouDongCunchu);
		
		// Text containing "-" is read as "category-key"; anything else is read as a bare category
		// name.
		if (data.contains("-")) {
            String []data_=data.split("-");
            if (data_.length>1) {
				// The key is everything after the first "-", so a key that itself contains "-"
				// stays whole.
				String name=data.substring(data_[0].length()+1);
				if (UIkongtiao_.equalsIgnoreCase(data_[0])) {
					// If a name is not found, the lookup returns "", which Integer.parseInt
					// rejects with a NumberFormatException.
					value=Integer.parseInt(GetStateByName(name, UIkongtiao, UIkongtiao_state), 16);
				}else if (UIDianshi.equalsIgnoreCase(data_[0])) {
					value=Integer.parseInt(GetStateByName(name, UIdianshi, UIdianshi_state), 16);
					
				}else if (UITouying.equalsIgnoreCase(data_[0])) {
					value=Integer.parseInt(GetStateByName(name, UItouying, UItouying_state), 16);
				}else if (UIJidinghe.equalsIgnoreCase(data_[0])) {
					value=Integer.parseInt(GetStateByName(name, UIdianshi, UIjidianhe_state), 16);
				}else if (UIShoudong.equalsIgnoreCase(data_[0])) {
					HongwaiManager manager=new HongwaiManager(context);
					List<hongwai> list=manager.GetHONGwaiByaddr(address);
					String positionId=null;
					for (int i = 0; i < list.size(); i++) {
						if (name.equals(list.get(i).getPositionName())) {
							positionId=list.get(i).getPositionID();
							break;
						}
					}
					// An unnamed position such as the unnamed text followed by 7 is recovered by
					// removing the prefix, which gives 7.
					if (positionId==null) {//没有匹配
						String unnamed=context.getResources().getString(R.string.unnamed);
						if (name.contains(unnamed)) {
							positionId=name.replace(unnamed, "");
						}
					}
					if (positionId!=null) {
						value=Integer.parseInt(positionId);
					}
				}else{
					//找不到显示名称 即设为0
					value=0;
				}
			}else{
				value=0;
			}
		}else{
			// These values 1 to 5 match the category codes that GetStrData uses when leixing is 0.
			if (UIkongtiao_.equalsIgnoreCase(data)) {
				value=1;
			}else if (UIDianshi.equalsIgnoreCase(data)) {
				value=2;
				
			}else if (UIJidinghe.equalsIgnoreCase(data)) {
				value=3;
				
			}else if (UITouying.equalsIgnoreCase(data)) {
				value=4;
				
			}else if (UIShoudong.equalsIgnoreCase(data)) {
				value=5;
				
			}else{
				value=0;
			}
		}
		return value;
	}
	

}
