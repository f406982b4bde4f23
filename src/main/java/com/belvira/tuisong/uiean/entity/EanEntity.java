/*
 * Plain data holder pairing a topic string with a Sensor list; only setters are declared.
 */
package com.belvira.tuisong.uiean.entity;

import com.belvira.icontrol.entities.Sensor;

import java.util.List;

/**
 * 网关 EAN 配置：Topic 和传感器列表
 */
public class EanEntity {
	private String topic;
	private List<Sensor> sensors;

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public void setSensors(List<Sensor> sensors) {
		this.sensors = sensors;
	}
}
