/*
 * Static string helpers: a null-or-empty test, parsing of a project version into an exitm, and an
 * order-keeping de-duplication.
 */
package com.belvira.tools;

import com.belvira.tuisong.entity.exitm;

import java.util.ArrayList;
import java.util.List;

public class StringTool {

	/**
	 * 判断字符串为空：null 或 ""（与 commonTool.getIsNull 相同）
	 */
	public static boolean getIsNull(String str) {
		return commonTool.getIsNull(str);
	}

	/**
	 * 解析项目版本号，如 "2" 或 "2.1"：点前面是主版本 Version，点后面是副版本 fubanben；
	 * 没有点时副版本为空。主版本不是数字时 Version 不变。
	 */
	public static exitm getexitmVer(String version, exitm e) {
		if (getIsNull(version)) {
			return e;
		}
		String zhu = version;
		String fu = "";
		int index = version.indexOf(".");
		// Splits at the first dot only: "2.1.3" gives Version 2 and fubanben "1.3".
		if (index >= 0) {
			zhu = version.substring(0, index);
			fu = version.substring(index + 1);
		}
		try {
			e.Version = Integer.parseInt(zhu.trim());
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}
		e.fubanben = fu;
		return e;
	}

	/**
	 * 去重复，保留第一次出现的顺序
	 */
	public static List<String> ShaiXuan(List<String> list) {
		List<String> arr = new ArrayList<String>();
		if (list == null) {
			return arr;
		}
		for (String s : list) {
			// contains scans the list, so the cost grows with the square of the list size; null
			// entries are kept once.
			if (!arr.contains(s)) {
				arr.add(s);
			}
		}
		return arr;
	}
}
