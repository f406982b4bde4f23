/*
 * Receives one search hit and has no constructor or logic, so every field comes in through
 * setters, and any field a reply leaves out stays null, or 0 for forward.
 */
package com.belvira.icontrol.jsonentities;

/**
 * One device found by a search (requests 2004 and 2007): address, hex type, version, signal strength and the state fields that some types add.
 */
public class JsonArgsSearchResultChannel {
	private String addr;
	private String type;
	private String version;
	private String rssi;
	/**
	 * forward is the only numeric field; the rest, including rssi and the hex type, are kept as
	 * the text received, so callers convert them themselves.
	 */
	private int forward;
	private String status;
	private String state;
	private String voicelist;

	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getRssi() {
		return rssi;
	}
	public void setRssi(String rssi) {
		this.rssi = rssi;
	}
	public int getForward() {
		return forward;
	}
	public void setForward(int forward) {
		this.forward = forward;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getVoicelist() {
		return voicelist;
	}
	public void setVoicelist(String voicelist) {
		this.voicelist = voicelist;
	}
}
