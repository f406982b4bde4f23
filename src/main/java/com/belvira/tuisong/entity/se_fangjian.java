/*
 * Maps a device, by its address, to the room it sits in, with an optional name; plain fields with
 * pass-through accessors and no validation.
 */
package com.belvira.tuisong.entity;

/**
 * 设备所在房间（t_se 表的一行）
 */
public class se_fangjian {
	private int id;
	private String name;
	private String address; // 设备地址
	private String fangjianid; // 房间id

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFangjianid() {
		return fangjianid;
	}

	public void setFangjianid(String fangjianid) {
		this.fangjianid = fangjianid;
	}

}
