/*
 * Holds one channel entry of a scene: item, scene and channel ids, a state string, an int delay,
 * channel type, name, channelDefType, passage, spare and address, plus several public fields used
 * directly.
 */
package com.belvira.icontrol.entities;

public class SceneChannelItem {
	
	private int itemId;
	private int sceneId;
	private int channelId;
	private String state;
	private int delay;
	private int channelType;
	private String name;
	private int channelDefType;
	/**
	 * Public, yet also exposed through isIsopen and setIsopen; both reach the same field.
	 */
	public boolean isopen;
	private String Passage;
	private String Spare;
	/**
	 * SenidFlag, isbiaoti, showBeiguang and yanshiUIFlag are public with no accessor, and toString
	 * leaves them out.
	 */
	public int SenidFlag;
	public int isbiaoti;
	public String statebuffer;
	public boolean checkBox;
	public int showBeiguang;
	public int yanshiUIFlag;
	private String channelAddr;
	
	public boolean isIsopen() {
		return isopen;
	}
	public void setIsopen(boolean isopen) {
		this.isopen = isopen;
	}
	public String getPassage() {
		return Passage;
	}
	/**
	 * Passage and Spare start with a capital, so the parameter doesn't shadow the field.
	 */
	public void setPassage(String passage) {
		Passage = passage;
	}
	public String getSpare() {
		return Spare;
	}
	public void setSpare(String spare) {
		Spare = spare;
	}
	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getSceneId() {
		return sceneId;
	}
	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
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


	/**
	 * The delay is an int here, whereas SceneSensorItem keeps its delay as a string.
	 */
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
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public int getChannelDefType() {
		return channelDefType;
	}
	public void setChannelDefType(int channelDefType) {
		this.channelDefType = channelDefType;
	}
	public String getChannelAddr() {
		return channelAddr;
	}
	public void setChannelAddr(String channelAddr) {
		this.channelAddr = channelAddr;
	}

	@Override
	public String toString() {
		return "SceneChannelItem{" +
				"itemId=" + itemId +
				", sceneId=" + sceneId +
				", channelId=" + channelId +
				", state='" + state + '\'' +
				", delay=" + delay +
				", channelType=" + channelType +
				", name='" + name + '\'' +
				", channelDefType=" + channelDefType +
				", isopen=" + isopen +
				", Passage='" + Passage + '\'' +
				", Spare='" + Spare + '\'' +
				", statebuffer='" + statebuffer + '\'' +
				", checkBox=" + checkBox +
				", channelAddr='" + channelAddr + '\'' +
				'}';
	}
}
