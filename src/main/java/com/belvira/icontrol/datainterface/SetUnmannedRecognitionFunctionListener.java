/*
 * Callback for setting the recognition function, passing an error code, an id string and a body.
 */
package com.belvira.icontrol.datainterface;

public interface SetUnmannedRecognitionFunctionListener {
	/**
	 * 远程操作通道返回，通用全部消息 
	 * @param errCode 错误码，成功为0，不成功为-1
	 */
	public void returnSetUnmanned(int errCode, String id_str,Object errBody);

}
