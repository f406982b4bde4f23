/*
 * Callback that delivers the list of channels whose states were read.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Channel;

import java.util.List;

public interface OnGetChannelStateListener {
	
	public void channelStateResult(List<Channel> channels);
}
