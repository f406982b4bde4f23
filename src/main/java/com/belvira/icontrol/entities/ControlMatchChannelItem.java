/*
 * Holds one channel entry of a control match; channelId and passage together form the key
 * ChannelList stores it under, so id 12 with passage "01" becomes "12-01". chanelAddr is public
 * and has no accessor.
 */
package com.belvira.icontrol.entities;

public class ControlMatchChannelItem {
	
	private int itemId;
	private int controlMatchId;
	private int channelId;
	private int channelType;
	private String Passage;
	private String Spare;
	public String chanelAddr;
	
	public String getPassage() {
		return Passage;
	}

	/**
	 * The field names start with a capital, so the lower-case parameter doesn't shadow them and no
	 * this. is needed.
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

	public int getControlMatchId() {
		return controlMatchId;
	}

	public void setControlMatchId(int controlMatchId) {
		this.controlMatchId = controlMatchId;
	}

	public int getChannelId() {
		return channelId;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}

	public int getChannelType() {
		return channelType;
	}

	public void setChannelType(int channelType) {
		this.channelType = channelType;
	}
}
