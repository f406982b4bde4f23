/*
 * Handles Wi-Fi state, Wi-Fi network state and connectivity broadcasts, choosing the branch by
 * intent action. Only the connectivity branch produces output: it writes an error-level log tagged
 * wifi_wang when the broadcast's network info reports any state other than CONNECTED.
 */
package com.belvira.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;
import android.util.Log;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// 这个监听wifi的打开与关闭，与wifi的连接无关
		if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
		}
		// 连接wifi

		if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
			// 获取联网状态的NetWorkInfo对象
			Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (null != parcelableExtra) {
				// 获取联网状态
				((NetworkInfo) parcelableExtra).getState();
			}
		}

		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			// Nothing is logged when the broadcast carries no network info extra.
			if (info != null) {
				if (NetworkInfo.State.CONNECTED != info.getState()) {
					Log.e("wifi_wang", "断开wifi");
				}
			}
		}
	}

}
