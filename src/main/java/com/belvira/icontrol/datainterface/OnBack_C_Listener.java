package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;

/**
 * Callback for channel operations; errCode is 0 on success and -1 otherwise, per the doc.
 */
public interface OnBack_C_Listener {
	/**
	 * 操作通道返回，通用全部消息 
	 * @param errCode 错误码，成功为0，不成功为-1
	 * @param controllerResult  控制器响应码，返回的内容与下位机定义的一样。
	 */
	public void Back_C_(int errCode,  Controller controller, int controllerResult ,int channeltype);

}
