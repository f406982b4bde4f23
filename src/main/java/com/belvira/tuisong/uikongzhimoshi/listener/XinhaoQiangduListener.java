/*
 * Callback that delivers a command string plus two int values to its implementer.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

public interface XinhaoQiangduListener {

	/**
	 * 信号强度界面返回
	 */
	public void returnXinhaoQiangdu(String zhiling,int jixing,int channelType);
}
