/*
 * Plain holder for one channel-group item row, linking a group to a channel, with a display name
 * that is kept in memory only.
 */
package com.belvira.icontrol.entities;

/**
 * 通道组内的回路项（d_channel_group_item 表的一行）
 */
public class ChannelGroupItem {
	private int itemId;
	/**
	 * Id of the owning channel group; all items of one group share it.
	 */
	private int channelGroupId;
	/**
	 * Id of the channel this item puts into the group.
	 */
	private int channelId;
	private String passage;	// 子通道
	private String spare;
	private String name;	// 回路名称，未存储

	public int getItemId() {
		return itemId;
	}
	public void setItemId(int itemId) {
		this.itemId = itemId;
	}
	public int getChannelGroupId() {
		return channelGroupId;
	}
	public void setChannelGroupId(int channelGroupId) {
		this.channelGroupId = channelGroupId;
	}
	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public String getPassage() {
		return passage;
	}
	public void setPassage(String passage) {
		this.passage = passage;
	}
	public String getSpare() {
		return spare;
	}
	public void setSpare(String spare) {
		this.spare = spare;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
