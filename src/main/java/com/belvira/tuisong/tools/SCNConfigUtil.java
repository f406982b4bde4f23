/*
 * Parses a "0001" configuration read from the gateway, which arrives without its checksum. A
 * locally computed checksum is appended because GatewaySCN20PeizhiUtil.jiexiPeizhi treats the last
 * 2 bytes as checksum. The parsed result goes to the listener if one is set.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.tuisong.entity.SCNconfigEntity;
import com.belvira.tuisong.listener.ReadSCNconfigListener;

/**
 * 解析从网关读回的 "0001" 版配置（SCN 2.0 格式，由 GatewaySCN20PeizhiUtil 解析），结果交给监听
 */
public class SCNConfigUtil {
	private Context context;
	private ReadSCNconfigListener readSCNconfigListener;

	public SCNConfigUtil(Context context) {
		this.context = context;
	}

	public void setReadSCNconfigListener(ReadSCNconfigListener readSCNconfigListener) {
		this.readSCNconfigListener = readSCNconfigListener;
	}

	/**
	 * @param peizhi 不带末尾校验的配置（长度 4B 开头）
	 */
	public void analyticalConfiguration(String peizhi) {
		// GatewaySCN20PeizhiUtil 解析时最后 2 字节是校验，这里补上
		String quan = peizhi + TouchuanUtil.bytesToHexString(TouchuanUtil.jiaoYan(TouchuanUtil.hexStringToBytes(peizhi)));
		SCNconfigEntity scnconfigEntity = new GatewaySCN20PeizhiUtil(context).jiexiPeizhi(quan);
		// Without a listener, the parsed result is dropped.
		if (readSCNconfigListener != null) {
			readSCNconfigListener.ReadSCNconfig(scnconfigEntity);
		}
	}
}
