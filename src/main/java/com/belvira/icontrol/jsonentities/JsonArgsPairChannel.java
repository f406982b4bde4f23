/*
 * Bundles what pairing needs to name one channel, the actuator address, its position and the
 * channel id, set together by the three-argument constructor or one by one through setters; addr's
 * length is not checked here.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Pairing arguments: the 8-character actuator address, its channel position and the channel id.
 */
public class JsonArgsPairChannel {
	private String addr;
	private int channel;
	private int id;

	public JsonArgsPairChannel(){}

	public JsonArgsPairChannel(String addr, int channel, int id) {
		this.addr = addr;
		this.channel = channel;
		this.id = id;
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
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
}
