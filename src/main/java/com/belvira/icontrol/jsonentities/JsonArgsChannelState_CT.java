/*
 * Pairs an area id with its state, which is formatted once at construction as 8 lowercase hex
 * digits, so 16 becomes "00000010"; the no-argument constructor leaves state null.
 */
package com.belvira.icontrol.jsonentities;

/**
 * State request for a colour-temperature area: the area id and its state as 8 hex digits.
 */
public class JsonArgsChannelState_CT {
	private int id;
	private String state;

	public JsonArgsChannelState_CT(){}

	public JsonArgsChannelState_CT(int id, int state) {
		this.id = id;
		this.state = String.format("%08x", state);
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
