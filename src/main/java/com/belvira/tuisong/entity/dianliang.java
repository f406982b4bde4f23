/*
 * Holds one switch-energy record as an int id and four text columns. The getters and setters pass
 * values straight through without checks, so an unset text field stays null and an unset id stays
 * 0.
 */
package com.belvira.tuisong.entity;

/**
 * 开关电量（t_dianliang 表的一行）
 */
public class dianliang {
	private int id;
	private String address;
	private String state;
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
