/*
 * Carries a channel, area or group state, and the constructor chosen decides which fields are
 * filled; fields it skips keep their defaults, 0 or null.
 */
package com.belvira.icontrol.jsonentities;

/**
 * State of one channel (id, channel, addr) or of an area or group (id only). state is hex text: the int constructors write it as 8 hex digits, the way the gateway sends it back.
 */
public class JsonArgsChannelState {
	private int id;
	private int channel;
	private String state;
	private String addr;

	public JsonArgsChannelState(){}

	/**
	 * state is the hex text as given (the channel's statestr).
	 */
	public JsonArgsChannelState(int id, int channel, String state) {
		this.id = id;
		this.channel = channel;
		this.state = state;
	}

	public JsonArgsChannelState(int id, int channel, int state, String addr) {
		this.id = id;
		this.channel = channel;
		// The text is lowercase and zero-padded, so state 4096 becomes "00001000"; a later
		// setState stores any text unchanged.
		this.state = String.format("%08x", state);
		this.addr = addr;
	}

	/**
	 * Area or group state: only the id and the state.
	 */
	public JsonArgsChannelState(int id, int state) {
		// channel stays 0 and addr stays null here, which is how an area or group record differs
		// from a channel record.
		this.id = id;
		this.state = String.format("%08x", state);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
}
