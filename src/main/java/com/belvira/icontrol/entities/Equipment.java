/*
 * Plain holder for one appliance row of s_appliance, tied to the channel it is on.
 */
package com.belvira.icontrol.entities;

/**
 * 电器（s_appliance 表的一行，通道模板中的 appliance）
 */
public class Equipment {
	/**
	 * Channel that drives this appliance; it serves as the link to the channel row.
	 */
	private int channelId;
	private String name;
	private int temperature;
	private int position;
	/**
	 * An int here, while most other entities keep their state as a String.
	 */
	private int state;
	private int equipmentType;

	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getTemperature() {
		return temperature;
	}
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getEquipmentType() {
		return equipmentType;
	}
	public void setEquipmentType(int equipmentType) {
		this.equipmentType = equipmentType;
	}
}
