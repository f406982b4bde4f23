/*
 * Integer codes for a CommunicationArgs message type: connection status or received data.
 */
package com.belvira.icontrol.communication;

public class CommunicationMessageType{


	/**
	 * 连接状态
	 */
	public static final int ConnectionMessage = 1;
	
	/**
	 * 接收到数据
	 */
	public static final int Data = 2;
	

}
