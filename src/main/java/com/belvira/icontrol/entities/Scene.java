/*
 * Plain holder for one scene row of s_scene and the channel and sensor items attached to it when
 * it is read. The two item lists stay null until a loader sets them. The public strings are filled
 * by the configuration-comparison code.
 */
package com.belvira.icontrol.entities;

import java.util.List;

/**
 * 场景（s_scene 表的一行，以及读出时挂上的回路与传感器项）
 */
public class Scene {
	/**
	 * Row key of the scene; 0 until set.
	 */
	private int id;
	private String name;
	private String description;
	/**
	 * enabled and display are separate flags, each stored in its own column.
	 */
	private boolean enabled;
	private boolean display;
	private int orders;
	private String addr;	// 场景虚拟地址
	private String publicData;	// 公共场景数据
	private String state;	// 按回路查询时，回路在场景中的状态
	/**
	 * Channel items of the scene; null until loaded.
	 */
	private List<SceneChannelItem> sceneChannelItems;
	/**
	 * Sensor items of the scene; null until loaded.
	 */
	private List<SceneSensorItem> sceneSensorItems;
	/**
	 * The public fields have no accessors and are written and read directly.
	 */
	public String channelids;	// 所有回路地址拼接，对比配置用
	public String channelidsBystate;	// 所有回路状态拼接
	public String message;	// 每个回路一行的说明

	public int getId() {
		return id;
	}
	public void setId(int id) {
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
	public boolean getEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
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
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getPublicData() {
		return publicData;
	}
	public void setPublicData(String publicData) {
		this.publicData = publicData;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<SceneChannelItem> getSceneChannelItems() {
		return sceneChannelItems;
	}
	public void setSceneChannelItems(List<SceneChannelItem> sceneChannelItems) {
		this.sceneChannelItems = sceneChannelItems;
	}
	public List<SceneSensorItem> getSceneSensorItems() {
		return sceneSensorItems;
	}
	public void setSceneSensorItems(List<SceneSensorItem> sceneSensorItems) {
		this.sceneSensorItems = sceneSensorItems;
	}
}
