package com.belvira.icontrol.datainterface;

/**
 * Callback for an empty-configuration result; errCode and errBody carry the outcome.
 */
public interface EmptyConfigurationListener {
	/**
	 *返回 
	 * @param errCode 返回错误码
	 * @param errBody  返回错误内容
	 */
	public void retrunEmptyconfig(int errCode,Object errBody);
}
