/*
 * Callback that hands over an integer-keyed string map as configuration results.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

import java.util.Map;

public interface GetSmartSwitchListener {

	public void returnGetSmartSwitchConfig(Map<Integer,String> buffer);
}
