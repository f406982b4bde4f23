/*
 * Static wrappers for remote mode. One guard blocks local-only actions while ConfigManager reports
 * remote mode, and start and clear calls are delegated to the IOTConnectBL singleton.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tuisong.listener.IOTConnectListener;
import com.belvira.tuisong.mqttUtil.IOTConnectBL;
import com.belvira.ui.Mytoast;

/**
 * 远程模式（经 MQTT 主题点转发）的启动、清理和限制
 */
public class YuanchengUtil {

	/**
	 * 远程模式下只能在本地做的操作（学习、匹配、存储红外码）受限：提示并返回 true
	 */
	public static boolean isQidongXianzhi(Context context) {
		// When this returns true the caller should stop its operation, because the toast has
		// already been shown here.
		if (ConfigManager.GetisYuancheng()) {
			Mytoast.show(context, context.getString(R.string.yuancheng_xianzhi));
			return true;
		}
		return false;
	}

	/**
	 * 启动远程连接，连上后回调 iotConnectListener
	 */
	public static void Qidong(Context context, IOTConnectListener iotConnectListener) {
		IOTConnectBL.getInstance().creatConnectNode(iotConnectListener);
	}

	/**
	 * 断开并清理远程连接
	 */
	public static void IOTClear() {
		// Tears down through the same singleton that Qidong used, so it affects the connection
		// created there.
		IOTConnectBL.getInstance().Clear();
	}
}
