/*
 * Holds one channel group as text attributes plus three separate lists: full channel definitions,
 * lightweight channel items and sensors.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 通道组参数（配置 XML 的 ChannelGroupDef 节点）
 */
public class ChannelGroupDef {
	private String id;
	private int controllerId;
	private String name;
	private String description;
	private String type;	// 十六进制
	private String addr;
	/**
	 * The three lists start as null and are set independently; nothing here keeps channels and
	 * channelDefItems consistent with each other.
	 */
	private List<ChannelDef> channels;
	private List<ChannelDefItem> channelDefItems;
	/**
	 * Sensor here is the class in this package, since nothing is imported under that name.
	 */
	private List<Sensor> chSensors;
	/**
	 * setnameflag is a public int that starts at 0 and is not reached through accessors.
	 */
	public int setnameflag;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public List<ChannelDef> getChannels() {
		return channels;
	}
	public void setChannels(List<ChannelDef> channels) {
		this.channels = channels;
	}
	public List<ChannelDefItem> getChannelDefItems() {
		return channelDefItems;
	}
	public void setChannelDefItems(List<ChannelDefItem> channelDefItems) {
		this.channelDefItems = channelDefItems;
	}
	public List<Sensor> getChSensors() {
		return chSensors;
	}
	public void setChSensors(List<Sensor> chSensors) {
		this.chSensors = chSensors;
	}
}
