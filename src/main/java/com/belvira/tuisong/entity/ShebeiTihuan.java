/*
 * Holds one device-replacement record as plain fields: an int id plus address, state, room id and
 * two spare text columns. The accessors only read and write those fields, with no checks, defaults
 * or conversion, so any format rules live with whoever fills or reads the object.
 */
package com.belvira.tuisong.entity;

/**
 * 设备替换（t_shebei_tihuan 表的一行）
 */
public class ShebeiTihuan {
	private int id;
	private String address;
	private String state;
	private String fangjianid;
	private String spare1;
	private String spare2;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFangjianid() {
		return fangjianid;
	}

	public void setFangjianid(String fangjianid) {
		this.fangjianid = fangjianid;
	}

	public String getSpare1() {
		return spare1;
	}

	public void setSpare1(String spare1) {
		this.spare1 = spare1;
	}

	public String getSpare2() {
		return spare2;
	}

	public void setSpare2(String spare2) {
		this.spare2 = spare2;
	}

}
