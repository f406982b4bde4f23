/*
 * Performs RSA encryption and decryption with keys passed as hex text, plus a private generator
 * that prints a fresh 2048-bit pair. encode and decode share one path: hex key to bytes, wrapped
 * as X.509 for a public key or PKCS#8 for a private one, turned into a Key by KeyFactory, then run
 * through a Cipher in the chosen mode. encode returns hex ciphertext and decode expects hex input,
 * so encode output can go to decode with the other key of the pair. Both return null when any step
 * throws.
 */
package com.belvira.icontrol.utilities;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.spec.EncodedKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAHelper {
	
	/**
	 * Prints a new 2048-bit pair as hex for pasting into callers of encode and decode.
	 */
	private static void genKeys() {
		try {
			String algorithm = "RSA";
			KeyPairGenerator keyGen = KeyPairGenerator.getInstance(algorithm);
			int keysize = 2048;
			keyGen.initialize(keysize);

			KeyPair kp = keyGen.generateKeyPair();
			System.out.println();
			printKey(kp.getPublic(), "public");
			printKey(kp.getPrivate(), "private");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private static void printKey(Key key, String type) {
		byte[] bytes = key.getEncoded();
		System.out.println(type + " key:" + " [" + bytes.length
				+ "] format:" + key.getFormat() + "; algorithm:"
				+ key.getAlgorithm());
		System.out.println(Convertor.bytesToHexString(bytes, true));
	}

	public static String encode(boolean publickey, String key,
			String source) {
		try {
			byte[] keyBytes = Convertor.hexStringToBytes(key.trim());
			// getBytes() and new String(result) in decode both use the platform default charset,
			// so both ends must share it for non-ASCII text to round-trip.
			byte[] buf = source.getBytes();

			EncodedKeySpec keySpec;
			if (publickey)
				keySpec = new X509EncodedKeySpec(keyBytes);
			else
				keySpec = new PKCS8EncodedKeySpec(keyBytes);

			String algorithm = "RSA";
			KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
			Key akey;
			if (publickey)
				akey = keyFactory.generatePublic(keySpec);
			else
				akey = keyFactory.generatePrivate(keySpec);

			// The plain RSA transformation leaves mode and padding to the provider's default, so
			// encrypting and decrypting sides must resolve it the same way.
			Cipher cp = Cipher.getInstance(algorithm);
			cp.init(Cipher.ENCRYPT_MODE, akey);
			byte[] result = cp.doFinal(buf);

			System.out.println();
			System.out.println(Convertor.bytesToHexString(result, true));

			return Convertor.bytesToHexString(result, true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return null;
	}

	public static String decode(boolean publickey, String key,
			String source) {
		try {
			byte[] keyBytes = Convertor.hexStringToBytes(key.trim());
			byte[] buf = Convertor.hexStringToBytes(source);

			EncodedKeySpec keySpec;
			if (publickey)
				keySpec = new X509EncodedKeySpec(keyBytes);
			else
				keySpec = new PKCS8EncodedKeySpec(keyBytes);

			String algorithm = "RSA";
			KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
			Key akey;
			if (publickey)
				akey = keyFactory.generatePublic(keySpec);
			else
				akey = keyFactory.generatePrivate(keySpec);

			Cipher cp = Cipher.getInstance(algorithm);
			cp.init(Cipher.DECRYPT_MODE, akey);
			byte[] result = cp.doFinal(buf);

			return new String(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
}
