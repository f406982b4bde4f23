package com.belvira.icontrol.datainterface;

/**
 * Callbacks for reading the unmanned recognition setting; id_str travels with each result.
 */
public interface GetUnmannedRecognitionFunctionListener {
	/**
	 * 获取行人识别返回
	 * @param errCode 错误码/成功码
	 *  
	 */
	public void returnGetUnmanned(int errCode, String id_str,Object errBody);
	
	/**
	 * 获取文本信息
	 * @param errCode
	 * @param id_str
	 * @param errBody
	 */
	public void returnGetUnmannedByAC(int errCode, String id_str, Object errBody);
}
