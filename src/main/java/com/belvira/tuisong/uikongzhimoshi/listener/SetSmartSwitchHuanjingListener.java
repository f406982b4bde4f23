/*
 * Callback that reports the outcome of a set request as an int flag.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

public interface SetSmartSwitchHuanjingListener {

	public void returnSetSmartSwitchHuanjingConfig(int flag);
}
