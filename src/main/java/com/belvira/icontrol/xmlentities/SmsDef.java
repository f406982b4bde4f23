/*
 * Holds one SMS definition: an int id, name and description, an int smscontent, a list of Integer
 * receiver values, and lists of sensor and channel items; accessors store and return the
 * references without copies.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

public class SmsDef {
	private int id;
	private String name;
	private String description;
	/**
	 * A single int, unlike the receiver list, so one definition holds exactly one smscontent
	 * value.
	 */
	private int smscontent;
	/**
	 * Boxed Integer list; null until setSmsReceiverList runs, and the getter returns the stored
	 * list itself.
	 */
	private List<Integer> smsReceiverList;	
	private List<SmsSensorItem> smsSensorItems;
	private List<SmsChannelItem> smsChannelItems;
	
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
	public int getSmscontent() {
		return smscontent;
	}
	public void setSmscontent(int smscontent) {
		this.smscontent = smscontent;
	}
	public List<Integer> getSmsReceiverList() {
		return smsReceiverList;
	}
	public void setSmsReceiverList(List<Integer> smsReceiverList) {
		this.smsReceiverList = smsReceiverList;
	}
	public List<SmsSensorItem> getSmsSensorItems() {
		return smsSensorItems;
	}
	public void setSmsSensorItems(List<SmsSensorItem> smsSensorItems) {
		this.smsSensorItems = smsSensorItems;
	}
	public List<SmsChannelItem> getSmsChannelItems() {
		return smsChannelItems;
	}
	public void setSmsChannelItems(List<SmsChannelItem> smsChannelItems) {
		this.smsChannelItems = smsChannelItems;
	}

}
