/*
 * Mutable record that links an smsId to a receiverId under its own itemId. Its setters store
 * whatever int they are given, with no checks.
 */
package com.belvira.icontrol.entities;

public class SmsReceiverItem {
	private int itemId;
	private int smsId;
	private int receiverId;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public int getSmsId() {
		return smsId;
	}

	public void setSmsId(int smsId) {
		this.smsId = smsId;
	}

	public int getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}
}
