/*
 * Produces random virtual-switch addresses as 8 uppercase hex digits, padded through
 * TouchuanUtil.puJianchaNum.
 */
package com.belvira.tuisong.tools;

import java.security.SecureRandom;

/**
 * 虚拟开关（组、场景、区域）的地址
 */
public class XuniKaiguanTools {
	private static final SecureRandom random = new SecureRandom();

	/**
	 * 随机生成一个 4 字节的虚拟地址，8 位大写十六进制；不取 00000000 和广播地址 FFFFFFFF
	 */
	public static String getVirtualAddr() {
		int addr;
		// Draws again until the value is neither 0 nor -1 (0xFFFFFFFF). toHexString drops leading
		// zeros, so 0x1A gives "1a", and that is why the result is padded to 8.
		do {
			addr = random.nextInt();
		} while (addr == 0 || addr == 0xFFFFFFFF);
		return TouchuanUtil.puJianchaNum(Integer.toHexString(addr), 8).toUpperCase();
	}
}
