/*
 * Plain holder for one channel item linked to a door sensor, giving the operation, state and delay
 * applied to that channel.
 */
package com.belvira.icontrol.entities;

/**
 * 门磁联动的回路项
 */
public class DoorChannelItem {
	private int itemId;
	/**
	 * Id of the door rule this item belongs to.
	 */
	private int doorId;
	private int channelOptType;	// OperationType 列
	/**
	 * A second type code, stored apart from channelOptType and from channelType below.
	 */
	private int channelDefType;
	private int channelId;
	private String state;
	private String name;	// DoorName 列
	private String address;
	/**
	 * Delay stored for this item; 0 is also the default when it is never set.
	 */
	private int delay;
	/**
	 * Type of the channel itself, as opposed to the two operation type codes above.
	 */
	private int channelType;

	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getDoorId() {
		return doorId;
	}
	public void setDoorId(int doorId) {
		this.doorId = doorId;
	}
	public int getChannelOptType() {
		return channelOptType;
	}
	public void setChannelOptType(int channelOptType) {
		this.channelOptType = channelOptType;
	}
	public int getChannelDefType() {
		return channelDefType;
	}
	public void setChannelDefType(int channelDefType) {
		this.channelDefType = channelDefType;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getDelay() {
		return delay;
	}
	public void setDelay(int delay) {
		this.delay = delay;
	}
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
}
