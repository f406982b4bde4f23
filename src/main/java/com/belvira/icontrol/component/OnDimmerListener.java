/*
 * Callback with one method that receives a DimmerInfo value.
 */
package com.belvira.icontrol.component;

public interface OnDimmerListener {
	void onDimmered(DimmerInfo dimmerInfo);
}
