/*
 * Pairs a mode string with a JsonArgsNetworkAddress. IP_MODE_STATIC and IP_MODE_DHCP give the two
 * mode strings, but neither the constructor nor setMode checks mode against them.
 */
package com.belvira.icontrol.jsonentities;

public class JsonArgsIpconfig {
	
	private String mode;
	private JsonArgsNetworkAddress addr;
	public String getMode() {
		return mode;
	}
	public void setMode(String mode) {
		this.mode = mode;
	}
	public JsonArgsNetworkAddress getAddr() {
		return addr;
	}
	public void setAddr(JsonArgsNetworkAddress addr) {
		this.addr = addr;
	}
	
	public JsonArgsIpconfig(String mode, JsonArgsNetworkAddress addr) {
		this.mode = mode;
		this.addr = addr;
	}
	public JsonArgsIpconfig(){}
	
	public static final String IP_MODE_STATIC = "static";
	/**
	 * Case differs between the two: DHCP is upper case and static is lower case.
	 */
	public static final String IP_MODE_DHCP = "DHCP";
}
