/*
 * Plain holder for four network settings, kept as text exactly as given; nothing here checks their
 * format or that they belong together, and with no constructor each value stays null until its
 * setter runs.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Static network settings of a controller, used as the addr of JsonArgsIpconfig.
 */
public class JsonArgsNetworkAddress {
	private String ip;
	private String mask;
	private String gateway;
	private String dns;

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getMask() {
		return mask;
	}
	public void setMask(String mask) {
		this.mask = mask;
	}
	public String getGateway() {
		return gateway;
	}
	public void setGateway(String gateway) {
		this.gateway = gateway;
	}
	public String getDns() {
		return dns;
	}
	public void setDns(String dns) {
		this.dns = dns;
	}
}
