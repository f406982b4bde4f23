/*
 * Static helpers for fixed-width hex fields: padding or trimming to a width, and reading one-byte
 * or two-byte two's-complement values.
 */
package com.belvira.tuisong.uikongzhimoshi.util;

/**
 * 十六进制字符串的补位和有符号解析
 */
public class HexUtil {

	/**
	 * 补足 a 位：短了在前面补 0，长了只留后 a 位；null 或 "null" 当作空串。
	 * 例如 ("a", 4) 得 "000a"，("1a2b3", 4) 得 "a2b3"。
	 */
	public static String jianchaNum(String s, int a) {
		if (s == null || "null".equalsIgnoreCase(s)) {
			s = "";
		}
		int i = s.length();
		if (i < a) {
			for (int ii = 0; ii < a - i; ii++) {
				s = "0" + s;
			}
		} else if (i > a) {
			s = s.substring(i - a);
		}
		return s;
	}

	/**
	 * 一个字节的有符号值，例如 "b0" 得 -80，"05" 得 5
	 */
	public static int getInteger(String hex) {
		// The cast keeps only the low 8 bits, so longer input is cut down; for example, "1ff"
		// gives -1.
		return (byte) Integer.parseInt(hex, 16);
	}

	/**
	 * 两个字节的有符号值，例如 "fe0c" 得 -500，"2d82" 得 11650
	 */
	public static int getInteger16(String hex) {
		// The cast keeps only the low 16 bits, so digits beyond four are dropped.
		return (short) Integer.parseInt(hex, 16);
	}
}
