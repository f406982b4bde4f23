/*
 * Callback with no arguments, called when a Wi-Fi reset completes.
 */
package com.belvira.icontrol.datainterface;

public interface OnResetWifiListener {

	public void ResetComplete();
}
