/*
 * Holds a channel id, an int state, channelDefType and a delay string; the last two start at 0 and
 * an empty string, so their getters return non-null values until null is set.
 */
package com.belvira.icontrol.entities;

public class ControllerGroup {
	private int channelId;
	private int state;
	private int channelDefType = 0;
	private String delay = "";

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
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

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
