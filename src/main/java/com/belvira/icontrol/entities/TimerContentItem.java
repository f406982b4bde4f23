/*
 * Plain holder for one item shown in a timer, either a channel or a scene, with the state to apply
 * and whether it is ticked.
 */
package com.belvira.icontrol.entities;

/**
 * 定时器内容项（回路或场景）
 */
public class TimerContentItem {
	private String name;
	private String state;
	private int channelType;
	/**
	 * Used for scene items; channel items leave it at 0.
	 */
	private int sceneId;
	/**
	 * Whether the item is ticked in the list; it starts false.
	 */
	private boolean checkFlag;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public int getSceneId() {
		return sceneId;
	}
	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
	}
	public boolean getCheckFlag() {
		return checkFlag;
	}
	public void setCheckFlag(boolean checkFlag) {
		this.checkFlag = checkFlag;
	}
}
