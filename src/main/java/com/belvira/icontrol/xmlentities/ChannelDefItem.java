/*
 * Points at one channel, group or area by id, with the state and delay to apply, all held as text;
 * channelType tells which kind of target the id names.
 */
package com.belvira.icontrol.xmlentities;

/**
 * 回路项（配置 XML 中 ChannelList 下的 Channel 节点）
 */
public class ChannelDefItem {
	private String channelId;
	private int channelType;	// 0 回路，1 通道组，2 通道区域
	private String state;
	private String delay;
	/**
	 * Addr and subchan are public fields outside the getter and setter pairs, and stay null until
	 * assigned.
	 */
	public String Addr;
	public String subchan;	// 子通道

	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public int getChannelType() {
		return channelType;
	}
	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
}
