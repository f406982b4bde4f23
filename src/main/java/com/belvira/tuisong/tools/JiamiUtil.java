/*
 * Encrypts and decrypts the key texts kept in the configuration file. Both directions use the same
 * fixed AES key, ECB mode and PKCS5 padding, with Base64 without line breaks as the text form, so
 * decryptPassword reverses encryptPassword. Any failure is printed and yields null.
 */
package com.belvira.tuisong.tools;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 配置文件里的密钥（reg_key、user_key）写入前加密、读出后解密：AES 加密后转 Base64。
 * 出错时返回 null。
 */
public class JiamiUtil {
	private static final String KEY = "ConfigXmlJiami16"; // 16 字节 AES 密钥
	private static final String SUANFA = "AES/ECB/PKCS5Padding";

	public static String encryptPassword(String password) {
		try {
			Cipher cipher = Cipher.getInstance(SUANFA);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			// A null password throws inside the try, so it also returns null.
			byte[] bytes = cipher.doFinal(password.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(bytes, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String decryptPassword(String password) {
		try {
			Cipher cipher = Cipher.getInstance(SUANFA);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
			// Input that is not valid Base64, or whose padding is wrong after decryption, ends in
			// the catch and returns null.
			byte[] bytes = cipher.doFinal(Base64.decode(password, Base64.NO_WRAP));
			return new String(bytes, StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
