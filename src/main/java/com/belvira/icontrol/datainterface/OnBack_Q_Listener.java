/*
 * Callback for a channel state query reply, passing the state, its controller, the channel type
 * and the controller result.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState;

public interface OnBack_Q_Listener {
	
	/**
	 * 获取通道状态返回 
	 * @param result  控制器响应
	 */
	public void  Back_Q_( JsonArgsChannelState channelState,  Controller controller,  int channeltype, int result);

}
