/*
 * Callback that delivers an integer-keyed string map as the queried configuration.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

import java.util.Map;

public interface GetSmartSwitchHuanjingListener {

	public void returnGetSmartSwitchHuanjingConfig(Map<Integer,String> buffer) ;
}
