/*
 * Holds the id of a triggering sensor and the triggering state, both as strings with no
 * conversion, and both null until set.
 */
package com.belvira.icontrol.xmlentities;

/**
 * 触发传感器（配置 XML Param 下的 TriggerSensor 节点）
 */
public class TriggerSensor {
	private String sensorId;
	private String state;

	public String getSensorId() {
		return sensorId;
	}
	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
