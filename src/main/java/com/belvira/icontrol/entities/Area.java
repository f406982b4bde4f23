/*
 * Plain holder for one area row and the channels and sensors attached to it when it is read. The
 * database fields come from s_area. The three lists and the two public strings are filled
 * separately by whoever loads or compares the area, so each starts as null.
 */
package com.belvira.icontrol.entities;

import java.util.List;

/**
 * 区域（s_area 表的一行，以及读出时挂上的回路与传感器）
 */
public class Area {
	/**
	 * Row key; 0 until set, for example on an area that has not been stored yet.
	 */
	private int areaId;
	private String name;
	private String description;
	private boolean display;	// 是否显示
	private int orders;	// 排序
	private int ctAreatype;	// 通道区域类型
	private String initialct;	// 通道区域初始状态
	private String addr;	// 面板（虚拟）地址
	private int state;	// 匹配传感器时的状态值
	/**
	 * Null until a loader sets it; check before iterating.
	 */
	private List<Channel> channels;	// 区域内的回路
	/**
	 * Area-to-channel link items, kept apart from the resolved Channel objects above.
	 */
	private List<AreaChannelItem> channelItems;
	/**
	 * Sensor items tied to this area; null until loaded.
	 */
	private List<AreaSensorItem> areaSensorItems;
	/**
	 * Public with no accessors; written and read directly by the configuration-comparison code.
	 */
	public String channelids;	// 所有回路地址拼接，对比配置用
	public String message;	// 每个回路一行的说明，对比配置用

	public int getAreaId() {
		return areaId;
	}
	public void setAreaId(int areaId) {
		this.areaId = areaId;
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
	public boolean getDisplay() {
		return display;
	}
	public void setDisplay(boolean display) {
		this.display = display;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public int getCtAreatype() {
		return ctAreatype;
	}
	public void setCtAreatype(int ctAreatype) {
		this.ctAreatype = ctAreatype;
	}
	public String getInitialct() {
		return initialct;
	}
	public void setInitialct(String initialct) {
		this.initialct = initialct;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public List<Channel> getChannels() {
		return channels;
	}
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}
	public List<AreaChannelItem> getChannelItems() {
		return channelItems;
	}
	public void setChannelItems(List<AreaChannelItem> channelItems) {
		this.channelItems = channelItems;
	}
	public List<AreaSensorItem> getAreaSensorItems() {
		return areaSensorItems;
	}
	public void setAreaSensorItems(List<AreaSensorItem> areaSensorItems) {
		this.areaSensorItems = areaSensorItems;
	}
}
