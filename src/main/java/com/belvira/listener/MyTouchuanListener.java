/*
 * Callback pair: requestTouchuan takes a packet type and two strings, returnTouchuan a type and
 * object.
 */
package com.belvira.listener;

public interface MyTouchuanListener {
	void requestTouchuan(int packetType, String packetBytes, String ipAutoArr);

	void returnTouchuan(int packetType, Object data);

}
