/*
 * Holds one event logic entry: a value string and two lists, its parameters and its blocking
 * parameters, each null until set.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 事件逻辑（配置 XML 的 Eventlogic 节点）
 */
public class EventLogic {
	private String value;
	private List<Parameter> parameters;
	/**
	 * The getter and setter keep the singular name blockingParameter even though it holds a list.
	 */
	private List<BlockingParameter> blockingParameter;

	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public List<Parameter> getParameters() {
		return parameters;
	}
	public void setParameters(List<Parameter> parameters) {
		this.parameters = parameters;
	}
	public List<BlockingParameter> getBlockingParameter() {
		return blockingParameter;
	}
	public void setBlockingParameter(List<BlockingParameter> blockingParameter) {
		this.blockingParameter = blockingParameter;
	}
}
