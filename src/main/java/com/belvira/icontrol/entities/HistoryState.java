/*
 * Plain holder for one sensor history entry, pairing a date string with the state string recorded
 * at that time.
 */
package com.belvira.icontrol.entities;

/**
 * 传感器历史状态记录
 */
public class HistoryState {
	private String date;
	private String state;

	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
