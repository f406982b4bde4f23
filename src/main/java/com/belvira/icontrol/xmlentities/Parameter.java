/*
 * Holds one parameter of an event logic entry: attribute values, two state lists, a delay and an
 * optional trigger sensor, all stored without checks.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 事件逻辑的参数（配置 XML 的 Param 节点）
 */
public class Parameter {
	private List<String> param;	// 属性值，按文档顺序
	/**
	 * state and states2 are separate lists, and nothing here ties their lengths to each other or
	 * to param.
	 */
	private List<String> state;
	private List<String> states2;
	private String delay;
	/**
	 * triggerSensor stays null when none is set, so readers must check for it.
	 */
	private TriggerSensor triggerSensor;

	public List<String> getParam() {
		return param;
	}
	public void setParam(List<String> param) {
		this.param = param;
	}
	public List<String> getState() {
		return state;
	}
	public void setState(List<String> state) {
		this.state = state;
	}
	public List<String> getStates2() {
		return states2;
	}
	public void setStates2(List<String> states2) {
		this.states2 = states2;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	public TriggerSensor getTriggerSensor() {
		return triggerSensor;
	}
	public void setTriggerSensor(TriggerSensor triggerSensor) {
		this.triggerSensor = triggerSensor;
	}
}
