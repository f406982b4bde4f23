/*
 * Plain holder for a blocking rule, with its channel and sensor match items attached as separate
 * lists that stay null until set.
 */
package com.belvira.icontrol.entities;

import java.util.List;

/**
 * 阻止事件（Blocking 匹配）
 */
public class Blocking {
	/**
	 * Unlike the int keys of the other entities, the id here is a String.
	 */
	private String id;
	private String name;
	private String description;
	/**
	 * Channel-side match items of this rule; null until a loader sets it.
	 */
	private List<BlockingChannelItem> blockingMatchChannelItems;
	/**
	 * Sensor-side match items; null until set, like the channel list.
	 */
	private List<BlockingSensorItem> blockingMatchSensorItems;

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
	public List<BlockingChannelItem> getBlockingMatchChannelItems() {
		return blockingMatchChannelItems;
	}
	public void setBlockingMatchChannelItems(List<BlockingChannelItem> blockingMatchChannelItems) {
		this.blockingMatchChannelItems = blockingMatchChannelItems;
	}
	public List<BlockingSensorItem> getBlockingMatchSensorItems() {
		return blockingMatchSensorItems;
	}
	public void setBlockingMatchSensorItems(List<BlockingSensorItem> blockingMatchSensorItems) {
		this.blockingMatchSensorItems = blockingMatchSensorItems;
	}
}
