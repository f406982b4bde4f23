/*
 * Holds one control match as text attributes plus two lists that link it to channel items and
 * sensors; there is no logic, so any check on the hex type or on the lists is up to the caller.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 控制匹配参数（配置 XML 的 ControlMatch 节点）
 */
public class ControlMatch {
	private String id;
	private String name;
	private String description;
	private String type;	// 十六进制
	/**
	 * Both lists start null, unlike Scene's, so readers must handle a missing list.
	 */
	private List<ChannelDefItem> channelDefItems;
	private List<Sensor> sensors;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public List<ChannelDefItem> getChannelDefItems() {
		return channelDefItems;
	}
	public void setChannelDefItems(List<ChannelDefItem> channelDefItems) {
		this.channelDefItems = channelDefItems;
	}
	public List<Sensor> getSensors() {
		return sensors;
	}
	public void setSensors(List<Sensor> sensors) {
		this.sensors = sensors;
	}
}
