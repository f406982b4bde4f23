/*
 * Checks whether fingerprint login is possible and runs one fingerprint scan tied to a keystore
 * key. supportFingerprint works alone and shows a toast for each unmet condition. initKey creates
 * an AES key under DEFAULT_KEY_NAME and then calls initCipher, which turns that key into an
 * encrypting cipher and hands it to showFingerPrintDialog to start the scan. MyCallBack receives
 * each outcome and only logs it.
 */
package com.belvira.tools;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.widget.Toast;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

//指纹识别
public class FingerprintUtil {
	/**
	 * Alias that initKey generates under and initCipher loads from, so both use the same keystore
	 * entry.
	 */
	private static final String DEFAULT_KEY_NAME = "default_key";  
	
	/**
	 * SDK版本低于6.0不支持 
	 * @return 系统支持，硬件支持，启用锁屏，有可用指纹
	 */
	@SuppressWarnings("static-access")
	public static boolean supportFingerprint(Context mContext) {  
		// Below API 23 it returns here, before calling getSystemService(Class), which needs API
		// 23.
		if (Build.VERSION.SDK_INT < 23) {
			Toast.makeText(mContext, "您的系统版本过低，不支持指纹功能", Toast.LENGTH_SHORT).show();
			return false;  
		} else {  
			KeyguardManager keyguardManager = mContext.getSystemService(KeyguardManager.class);
			FingerprintManagerCompat fingerprintManager = FingerprintManagerCompat.from(mContext);
			// The no-hardware and insecure-lock-screen branches only show a toast and then fall
			// through to the final return false. A null KeyguardManager skips the lock-screen
			// check.
			if (!fingerprintManager.isHardwareDetected()) {  
				Toast.makeText(mContext, "您的系统版本过低，不支持指纹功能", Toast.LENGTH_SHORT).show();
			} else if (keyguardManager != null && !keyguardManager.isKeyguardSecure()) {  
				Toast.makeText(mContext, "您的手机不支持指纹功能", Toast.LENGTH_SHORT).show();
			} else if (!fingerprintManager.hasEnrolledFingerprints()) {  
				Toast.makeText(mContext, "您至少需要在系统设置中添加一个指纹", Toast.LENGTH_SHORT).show();
				return false;
			} else {  
				return true;  
			}  
		}  
		return false;  
	}
	
	
	/**
	 * Sets up KeyStore and KeyGenerator
	 */
	@SuppressWarnings("unused")
	public void initKey(Context mContext) {
		try {
			KeyStore mKeyStore = KeyStore.getInstance("AndroidKeyStore");
			mKeyStore.load(null);
			KeyGenerator mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
			// The key requires user authentication, so the cipher built from it can only be used
			// after a successful scan. It allows only CBC with PKCS7, which matches the
			// transformation built in initCipher.
			mKeyGenerator.init(new KeyGenParameterSpec.Builder(DEFAULT_KEY_NAME,
					KeyProperties.PURPOSE_ENCRYPT |
							KeyProperties.PURPOSE_DECRYPT)
					.setBlockModes(KeyProperties.BLOCK_MODE_CBC)
					.setUserAuthenticationRequired(true)
					.setEncryptionPaddings(
							KeyProperties.ENCRYPTION_PADDING_PKCS7)
					.build());
			mKeyGenerator.generateKey();
			initCipher(mContext,mKeyStore);
		} catch (Exception e) {
			// Keystore or generator failures are rethrown unchecked, so callers get a
			// RuntimeException rather than a result.
			throw new RuntimeException(e);
		}
	}
	
		private void initCipher(Context mContext, KeyStore mKeyStore) {
		try {
			SecretKey key = (SecretKey)mKeyStore.getKey(DEFAULT_KEY_NAME,null);
			Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/" + KeyProperties.BLOCK_MODE_CBC + "/"
					+ KeyProperties.ENCRYPTION_PADDING_PKCS7);

			// Encrypt mode with no IV lets the provider create one. This works only after initKey
			// has generated the key.
			cipher.init(Cipher.ENCRYPT_MODE, key);

			showFingerPrintDialog(mContext,cipher);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

		private void showFingerPrintDialog(Context mContext, Cipher cipher) {
		// The CancellationSignal is created here and not kept. The null handler and the new
		// MyCallBack receive the results.
		FingerprintManagerCompat.from(mContext).authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0, new CancellationSignal(), new MyCallBack(), null);
	}
		
		/**
		 * Non-static inner callback that only logs under TAG, so no outcome reaches the caller of
		 * initKey.
		 */
		public class MyCallBack extends FingerprintManagerCompat.AuthenticationCallback{

			@Override
			public void onAuthenticationError(int errMsgId, CharSequence errString) {
				Log.e("TAG","errMsgId="+errMsgId);
				//错误次数达到上限
				if (errMsgId == 7){
					Log.e("TAG",""+errString);
				}
			}

			@Override
			public void onAuthenticationFailed() {
				Log.e("TAG","onAuthenticationFailed");
			}

			@Override
			public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
				Log.e("TAG","helpString="+helpString);
			}

			@Override
			public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
				Log.e("TAG","onAuthenticationSucceeded="+result.toString());
			}
			
		}
}
