/*
 * Tells a network failure apart from a server failure by probing an outside URL on a background
 * thread. The result is posted to a Handler as a WANGLUOERROR_MSG message holding the matching
 * string resource.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class WangluoUitl {

	public final static int WANGLUOERROR_MSG = 2441;
	/**
	 * 服务器没有联外网的判断
	 * 
	 * @param context
	 * @param url
	 * @param handler
	 */
	public static void wangluoYichang(final Context context, final String url,
			final Handler handler) {
		// The probe does network I/O, which Android does not allow on the main thread, hence the
		// new thread.
		new Thread(new Runnable() { // 首先需要判断是否是没有联外网问题

			@Override
			public void run() {
				try {
					boolean isOnline = isOnline(url);
					Message msg = Message.obtain();
					msg.what = WANGLUOERROR_MSG;
					// Reaching the outside URL means the local network works, so the failure is
					// blamed on the server. Otherwise the user is told to check their network.
					if (isOnline) {// 外网可访问，提示服务器无法访问
						msg.obj = context.getResources().getString(
								R.string.StrFuwuqiwufafangwen);
					} else {
						msg.obj = context.getResources().getString(
								R.string.check_your_network);
					}
					// With a null handler the probe still runs, but its result is dropped.
					if (handler != null) {	
						handler.sendMessage(msg);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	public static void wangluoYichang(final Context context,
			final Handler handler) {
		wangluoYichang(context, "https://www.baidu.com", handler);

	}

	/**
	 * 判断能否访问指定地址
	 * 
	 * @param url
	 */
	public static boolean isOnline(final String url) {
		// Opening the stream is enough to prove the URL is reachable. Any malformed URL or I/O
		// failure returns false.
		try {
			URL myUrl = new URL(url);
			myUrl.openStream();
			return true;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Probes the same fixed default URL that the two-argument wangluoYichang uses.
	 */
	public static boolean isOnline() {
		return isOnline("https://www.baidu.com");
	}
}
