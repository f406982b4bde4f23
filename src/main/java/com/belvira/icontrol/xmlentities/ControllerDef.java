/*
 * Describes one controller connection, its identity, network endpoint, password and whether it is
 * the default, with no logic beyond storing them.
 */
package com.belvira.icontrol.xmlentities;

/**
 * 控制器参数（配置 XML 的 ControllerDef 节点）
 */
public class ControllerDef {
	private int controllerId;
	private String name;
	private String description;
	private String ipAddress;
	/**
	 * port is an int and ipAddress is a string, and neither is validated here, so a port outside 1
	 * to 65535 or a malformed address is stored as given.
	 */
	private int port;
	private String password;
	private String address;
	private boolean isDefault;

	public int getControllerId() {
		return controllerId;
	}
	public void setControllerId(int controllerId) {
		this.controllerId = controllerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	/**
	 * The boolean getter is named getDefault rather than isDefault, and the value starts false on
	 * a new instance.
	 */
	public boolean getDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
