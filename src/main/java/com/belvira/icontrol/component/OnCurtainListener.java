/*
 * Callback with one method that receives a CurtainInfo value.
 */
package com.belvira.icontrol.component;

public interface OnCurtainListener {
	void OnCurtain(CurtainInfo curtainInfo);
}
