/*
 * Plain holder for one gateway row of s_controller, with its channels and sensors attached as
 * lists that stay null until set. Two static fields hold gateway-wide values, the SCN flag and the
 * report setting. They are shared by every instance, so setting them for one controller changes
 * them for all.
 */
package com.belvira.icontrol.entities;

import java.util.List;

/**
 * 控制器（网关，s_controller 表的一行）
 */
public class Controller {
	/** 网关 SCN 标志：配置中 scnflag 为 "00" 时为 2，否则为 1 */
	public static int SCNflag;
	/** 网关上报设置，查询网关系统时得到 */
	public static String shangbao;

	/**
	 * Row key of the controller; other entities refer to a controller by this id.
	 */
	private int controllerId;
	private String name;
	private String description;
	private String ipAddress;
	/**
	 * Port used with ipAddress to reach the gateway.
	 */
	private int port;
	/**
	 * Kept as plain text as stored; the connect password is checked when connecting, the setting
	 * password below when changing settings.
	 */
	private String connectPassword;	// 连接密码
	/**
	 * Read through getDefault() rather than isDefault().
	 */
	private boolean isDefault;	// 是否默认控制器
	/**
	 * Physical address of the gateway, separate from its IP address.
	 */
	private String address;	// 网关物理地址
	private String settingPassword;	// 设置密码
	private String firmwareVersion;
	private String updatetime;
	private String status;
	/**
	 * Null until a loader sets it, like the sensor list below.
	 */
	private List<Channel> channels;	// 控制器的回路
	private List<Sensor> sensors;	// 控制器的传感器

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
	public String getConnectPassword() {
		return connectPassword;
	}
	public void setConnectPassword(String connectPassword) {
		this.connectPassword = connectPassword;
	}
	public boolean getDefault() {
		return isDefault;
	}
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getSettingPassword() {
		return settingPassword;
	}
	public void setSettingPassword(String settingPassword) {
		this.settingPassword = settingPassword;
	}
	public String getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setFirmwareVersion(String firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public String getUpdatetime() {
		return updatetime;
	}
	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public List<Channel> getChannels() {
		return channels;
	}
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
	public List<Sensor> getSensors() {
		return sensors;
	}
	public void setSensors(List<Sensor> sensors) {
		this.sensors = sensors;
	}
}
