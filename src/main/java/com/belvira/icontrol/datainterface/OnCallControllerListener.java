/*
 * Callback that receives the response to a controller call as a string.
 */
package com.belvira.icontrol.datainterface;

public interface OnCallControllerListener {

	public void success(String response);
}
