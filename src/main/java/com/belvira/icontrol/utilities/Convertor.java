/*
 * Converts between hex strings and byte arrays and reverses byte order. The string-based reversals
 * parse the hex, reverse it through hToL, then parse the result again.
 */
package com.belvira.icontrol.utilities;

public class Convertor {
	
	public static byte[] hexStringToBytes(String hexString) {
		// An odd-length string is padded on the right, so "ABC" becomes "ABC0" and yields {0xAB,
		// 0xC0}; non-hex digits throw NumberFormatException.
		if ((hexString.length() % 2) > 0) {
			hexString += "0";
		}
		byte[] bs = new byte[(hexString.length() / 2)];// 生成的byte数组的长度应该是字符串长度的一半
		for (int i = 0, j = 0; j < hexString.length();) {
			int nextIndex = j + 2;
			String r = hexString.substring(j, nextIndex);
			int v = Integer.parseInt(r, 16);
			bs[i] = (byte) v;
			i++;
			j = nextIndex;
		}
		return bs;
	}
	
	public static String bytesToHexString(byte[] src, boolean isPrefix0x) {
		StringBuilder stringBuilder = new StringBuilder();
		for (byte b : src) {
			int n = (int) b;
			if (isPrefix0x && n < 0) {
				n = 256 + n;
				b = (byte) n;
			}

			// For a byte argument, %02X prints its unsigned value, so -1 appears as "FF".
			stringBuilder.append(String.format("%02X", b));

		}
		return stringBuilder.toString();
	}
	
	
	/**
	 * 从byte数组的index位置截取len个byte
	 * 
	 * @param b
	 * @param index
	 * @param len
	 * @return
	 * @throws Exception
	 */
	public static byte[] bytesToBytes(byte[] b, int index, int len) throws Exception {
		// A slice ending exactly at b.length is allowed, for example index 2 and len 3 on a 5-byte
		// array.
		if (index + len > b.length)
			throw new Exception("Length great total length.");

		byte[] nb = new byte[len];
		for (int i = 0; i < len; i++) {
			nb[i] = b[i + index];
		}
		return nb;
	}
	
	public static String bytesToHexString2(byte b, boolean isPrefix0x) {

		int n = (int) b;
		if (isPrefix0x && n < 0) {
			n = 256 + n;
			b = (byte) n;
		}
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(String.format("%02X", b));

		return stringBuilder.toString();
	}	
	
	/**
	 * high to low byte
	 * 
	 * @param bytes
	 * @return
	 */
	public static String hToL(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		// Walks from the last byte to the first, so {0x01, 0x02} becomes "0201" in lowercase hex.
		for (int i = bytes.length - 1; i >= 0; i--) {
			sb.append(String.format("%02x", bytes[i]));
		}
		return sb.toString();
	}	
	
	public static String hToL(String hexString) {
		return hToL(hexStringToBytes(hexString));
	}
	
	public static byte[] hToLAsBytes(String hexString) {
		byte[] bytes = hexStringToBytes(hexString);
		String h2l = hToL(bytes);
		// Round-trips through hex to get a byte-reversed copy, so "0102" gives {0x02, 0x01}.
		bytes = hexStringToBytes(h2l);
		return bytes;
	}
	
	public static byte[] hToLAsBytes(byte[] bytes)
	{
		String h2l = hToL(bytes);
		bytes = hexStringToBytes(h2l);
		return bytes;
	}
	 
}
