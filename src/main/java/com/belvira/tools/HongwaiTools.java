/*
 * Splits a string into two-character groups counted from the right, producing up to four groups.
 */
package com.belvira.tools;

public class HongwaiTools {
	//从末尾起按两位拆分，最前一段不足两位时补0
	public static String[] getnum(String s) {
		// For example, "12345" (length 5) takes the middle branch and gives {"01","23","45",null}.
		// Unused slots stay null, extra leading characters beyond eight all go into f[0], and ""
		// gives {"",null,...}.
		int ds = s.length();
		String[] f = new String[4];
		if (ds > 2) {
			if (ds > 4) {
				if (ds > 6) {
					f[0] = s.substring(0, ds - 6);
					f[1] = s.substring(ds - 6, ds - 4);
					f[2] = s.substring(ds - 4, ds - 2);
					f[3] = s.substring(ds - 2);
					f[0] = f[0].length() == 1 ? "0" + f[0] : f[0];
				} else {
					f[0] = s.substring(0, ds - 4);
					f[1] = s.substring(ds - 4, ds - 2);
					f[2] = s.substring(ds - 2);
					f[0] = f[0].length() == 1 ? "0" + f[0] : f[0];
				}
			} else {
				f[0] = s.substring(0, ds - 2);
				f[1] = s.substring(ds - 2);
				f[0] = f[0].length() == 1 ? "0" + f[0] : f[0];
			}
		} else {
			f[0] = ds == 1 ? "0" + s : s;
		}
		return f;
	}
}
