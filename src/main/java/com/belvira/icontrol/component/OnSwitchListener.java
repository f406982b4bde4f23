/*
 * Callback with one method that receives a SwitchInfo value.
 */
package com.belvira.icontrol.component;

public interface OnSwitchListener {
	void onSwitched(SwitchInfo switchInfo);
}
