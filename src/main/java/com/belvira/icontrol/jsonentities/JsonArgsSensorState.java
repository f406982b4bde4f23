/*
 * Holds a sensor address and its state text untouched; reading the battery level out of the
 * state's first four hex digits is left to the caller.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Sensor state reply (request 4007): the sensor address and its state hex text, whose first four digits are the battery level.
 */
public class JsonArgsSensorState {
	private String addr;
	private String state;

	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
