/*
 * Callback for a channel reply that carries a list of channel states, their controller, the
 * channel type and a type code.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState;

import java.util.List;

public interface OnBack_H_Listener {
	/**
	 * 操作通道返回，通用全部消息 
	 */
	public void Back_H_(List<JsonArgsChannelState> channelStates, Controller controller, int channeltype,int type);

}
