/*
 * Callback that passes back the channel state query reply as one string.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

public interface QueryChannelStateListener {

	public void returnQueryChannelState(String buffer) ;
}
