/*
 * Holds one channel's debug state and turns the int state into text once, in the constructor; the
 * setters store whatever text they are given.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Debug (test) state for one channel of an actuator: address, channel position and state as 8 hex digits.
 */
public class JsonArgsChannelDebug {
	private String addr;
	private int channel;
	private String state;

	public JsonArgsChannelDebug(){}

	public JsonArgsChannelDebug(String addr, int channel, int state) {
		this.addr = addr;
		this.channel = channel;
		// An int always fits in exactly 8 lowercase hex digits, so 255 gives "000000ff" and -1
		// gives "ffffffff".
		this.state = String.format("%08x", state);
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public int getChannel() {
		return channel;
	}
	public void setChannel(int channel) {
		this.channel = channel;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
