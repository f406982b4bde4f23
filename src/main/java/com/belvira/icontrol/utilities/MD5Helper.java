/*
 * Computes MD5 digests of strings as hex text. The static methods hash UTF-8 bytes and hand
 * formatting to Convertor; the instance method encryption hashes the platform default charset
 * bytes and formats each byte itself.
 */
package com.belvira.icontrol.utilities;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {

	private static String shortMd5(String source) throws Exception {
		MessageDigest djg = MessageDigest.getInstance("MD5");
		byte[] array = djg.digest(source.getBytes("UTF-8"));
		return Convertor.bytesToHexString(array, true);
	}

	public static String longMd5(String source) throws Exception {
		MessageDigest djg = MessageDigest.getInstance("MD5");
		byte[] array = djg.digest(source.getBytes("UTF-8"));
		return Convertor.bytesToHexString(array, true);
	}
	
	public String encryption(String plainText) {
		String re_md5 = new String();
		try {
			MessageDigest md;
			md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();
			
			int i;
			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so -1 becomes 255 after adding 256; values below 16 get a
				// leading 0, so each byte gives two digits, such as 10 giving 0a.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			re_md5 = buf.toString();
			
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return re_md5;
	}
}
