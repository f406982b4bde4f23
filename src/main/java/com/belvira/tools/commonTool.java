/*
 * Static helpers for empty-string checks, dp/px conversion and firmware version comparison.
 * Updata_fri and Updata both strip dots and "v" to read a version as one integer, and Updata then
 * refines the result with a dot-by-dot comparison.
 */
package com.belvira.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.utilities.DebugLog;

public class commonTool{
	
	//判断字符串为空
	public static boolean getIsNull(String str) {
		if (str==null) {
			return true;
		}
		if (str.equals("")) {
			return true;
		}
		return false;
	}
	//dp转换成px
	public static int dip2px(Context context,float dpValue){
		final float scale=context.getResources().getDisplayMetrics().density;
	    return (int)(dpValue*scale+0.5f);
	}
	//px转换成dp
	public static int px2dip(Context context,float dpValue){
		final float scale=context.getResources().getDisplayMetrics().density;
	    return (int)(dpValue/scale+0.5f);
	}

	public static boolean Updata_fri(String T){
		
		if (getIsNull(T))
		{
			return true;
		}
		DebugLog.E_Z("================firmware"+T);
        if("v2.4.0.0".equals(T))
        {
              return true;
        }
		String  T2 = T.replace(".", "");
		T2 = T2.replace("v", "");
		int T1 = 0;
		try {
			T1 = Integer.valueOf(T2);
		} catch (Exception e) {
			T1 = 0;
		}
		
		return T1>=2400 ?true:false;
	}

	/**
	 * True when version T is newer than S. An empty S gives true; an empty T or equal strings give
	 * false. Example: "v2.4.10" against "v2.4.9" compares 10 with 9 part by part and returns true.
	 * If parsing fails, the result is whether T's digits form a number above 0.
	 */
	public static boolean Updata(String S,String T){
		
		if (getIsNull(S))
		{
			return true;
		}
		if (getIsNull(T))
		{
			return false;
		}
		if (S.equals(T))
		{
			return false;
		}
		String  T2 = T.replace(".", "");
		T2 = T2.replace("v", "");
		String T3 = S.replace(".", "");
		T3 = T3.replace("v", "");
		int T1 = 0;
		int S1;
		try {
			T1 = Integer.valueOf(T2);
			S1 = Integer.valueOf(T3);
			return compareParts(T.replace("v", ""), S.replace("v", "")) > 0;
		} catch (Exception e) {
			S1 = 0;
		}
		
		return T1>S1 ?true:false;
	}
	/**
	 * Missing or empty parts count as 0, so "2.4" equals "2.4.0". A non-numeric part throws
	 * NumberFormatException.
	 */
	private static int compareParts(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q) return p > q ? 1 : -1;
		}
		return 0;
	}
	public static void showDialog(Context context){
		showDialog(context, context.getResources().getString(R.string.StrKongzhiqiBuzhichi));
	}
	public static void showDialog(Context c,String str){
	}

}
