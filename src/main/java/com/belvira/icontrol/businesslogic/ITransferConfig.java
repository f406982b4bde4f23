/*
 * Callbacks for password errors, each given the affected TransferParameters.
 */
package com.belvira.icontrol.businesslogic;

public interface ITransferConfig {
	public void OnSettingPasswordError(TransferParameters parameters);
	
	public void OnConnectPasswordError(TransferParameters parameters);
}
