/*
 * Encrypts strings with AES under a key made from the MD5 digest of a password, and carries the
 * ciphertext as hex text. encrypt turns the text into bytes, encrypts them and returns byte2hex's
 * uppercase hex. decrypt parses that hex back with hex2byte and decrypts with the same derived
 * key, so both sides must use the same password.
 */
package com.belvira.icontrol.utilities;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
* AES加解密类
*/
public class AESHelper {
	public static String byte2hex(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length * 2);
		for (int i = 0; i < b.length; i++) {
			sb.append(String.format("%02X", b[i] & 0xFF));
		}
		return sb.toString();
	}

	/**
	 * A null or one-character string gives an empty array, and an odd trailing character is
	 * ignored, so "abc" yields the single byte 0xAB.
	 */
	private static byte[] hex2byte(String s) {
		int index = 0;
		int len = 0;
		if (s == null || s.length() < 2) {
			return new byte[] {};
		}
		s = s.toLowerCase();
		len = s.length() / 2;
		byte[] b = new byte[len];
		for (int n = 0; n < len; n++) {
			index = n * 2;
			b[n] = (byte) (Integer.parseInt(s.substring(index, index + 2), 16) & 0xFF);
		}
		return b;
	}


	public static String decrypt(String base, String password) throws Exception {

		if (password == null) {
			System.out.print("Key为空null");
			return null;
		}
		byte[] raw = shortmd5(password);
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec);
		byte[] original = cipher.doFinal(hex2byte(base));
		String originalString = new String(original);
		return originalString;
	}

	public static String encrypt(String text, String password) throws Exception {
		if (password == null) {
			System.out.print("Key为空null");
			return null;
		}
		byte[] raw = shortmd5(password);
		SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		byte[] encrypted = cipher.doFinal(text.getBytes());
		return byte2hex(encrypted);
	}

	/**
	 * MD5 always yields 16 bytes, which SecretKeySpec takes as a 128-bit AES key.
	 */
	private static byte[] shortmd5(String pass) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(pass.getBytes("UTF-8"));
		byte[] result = md5.digest();

		return result;
	}

}
