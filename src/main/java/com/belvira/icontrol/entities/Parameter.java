/*
 * Pairs a SensorItem with two string lists meant to line up by index, labels and their values;
 * nothing here checks that the lists have equal length.
 */
package com.belvira.icontrol.entities;

import java.util.List;

public class Parameter {
	/**
	 * 参数属性名集合 如 “中间”，“左边”，“右边”
	 */
	private List<String> paramStates;
	/**
	 * 参数值集合 对应属性名集合中的值 如01、02、04
	 */
	private List<String> paramValues;

	private SensorItem sensorItem;
	
	public SensorItem getSensorItem() {
		return sensorItem;
	}
	public void setSensorItem(SensorItem sensorItem) {
		this.sensorItem = sensorItem;
	}
	public List<String> getParamValues() {
		return paramValues;
	}
	public void setParamValues(List<String> paramValues) {
		this.paramValues = paramValues;
	}
	public List<String> getParamStates() {
		return paramStates;
	}
	public void setParamStates(List<String> paramStates) {
		this.paramStates = paramStates;
	}

}
