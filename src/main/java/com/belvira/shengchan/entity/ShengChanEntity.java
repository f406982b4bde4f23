/*
 * Holds a device under production test: its address and channel, with getters only, and the
 * writable address of its test sensor.
 */
package com.belvira.shengchan.entity;

import com.belvira.icontrol.entities.Channel;

/**
 * 生产测试中的一个设备
 */
public class ShengChanEntity {
	private String addr; // 设备地址
	private Channel channel; // 设备的通道
	public String sensorAddr; // 测试用传感器地址

	public String getAddr() {
		return addr;
	}

	public Channel getChannel() {
		return channel;
	}
}
