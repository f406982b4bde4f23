/*
 * Callback that reports a set-configuration outcome through a single int flag value.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

public interface SetSmartSwitchListener {

	public void returnSetSmartSwitchConfig(int flag);
}
