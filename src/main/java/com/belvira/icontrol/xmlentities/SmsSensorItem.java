/*
 * Links one sensor id to a list of parameter strings for an SMS; sensorId is 0 and params is null
 * until set.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 短信关联的传感器
 */
public class SmsSensorItem {
	private int sensorId;
	private List<String> params;

	public int getSensorId() {
		return sensorId;
	}
	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}
	public List<String> getParams() {
		return params;
	}
	public void setParams(List<String> params) {
		this.params = params;
	}
}
