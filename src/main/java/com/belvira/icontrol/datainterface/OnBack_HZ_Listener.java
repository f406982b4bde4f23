/*
 * Callback for a channel state reply, passing the parsed state, its controller, the channel type
 * and an error code.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState;

public interface OnBack_HZ_Listener {
	/**
	 * 操作通道返回，通用全部消息 
	 * @param errCode 错误码，成功为0，不成功为-1
	 */
	public void Back_HZ_(JsonArgsChannelState channelState, Controller controller,  int channeltype,int errCode);

}
