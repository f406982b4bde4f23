/*
 * Plain holder for one object bound to a key: a channel, group, scene or area, told apart by flag,
 * with its state strings, channel number and key code.
 */
package com.belvira.Yuyin.entity;

/**
 * 键位上的一个对象（通道、组、场景或区域）
 */
public class jianwei_entity {
	public int id;
	public String name;
	public String state; // 状态
	public String state2;
	public String statebuf; // 第二个键码的状态
	public String Passage; // 通道号
	public String keycode; // 所属键码
	/**
	 * Write-only from outside: it has a setter but no getter.
	 */
	private String arr; // 地址
	private String type; // 通道类型
	/**
	 * 0 通道，1 组，2 场景，3 区域，4 类型 2 的通道
	 */
	private int flag;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setArr(String arr) {
		this.arr = arr;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
