/*
 * Links one channel id to a list of parameter strings for an SMS; channelId is 0 and params is
 * null until set.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 短信关联的回路
 */
public class SmsChannelItem {
	private int channelId;
	private List<String> params;

	public int getChannelId() {
		return channelId;
	}
	public void setChannelId(int channelId) {
		this.channelId = channelId;
	}
	public List<String> getParams() {
		return params;
	}
	public void setParams(List<String> params) {
		this.params = params;
	}
}
