/*
 * Holds one door sensor as text attributes, an on/off flag and two lists of ControllerGroup
 * entries, all reached through plain getters and setters with no logic.
 */
package com.belvira.icontrol.xmlentities;

import com.belvira.icontrol.entities.ControllerGroup;
import java.util.List;

/**
 * 门磁参数（配置 XML 的 DoorSenser 节点）
 */
public class DoorSenserDef {
	private String id;
	private int controllerId;
	private String name;
	private String description;
	/**
	 * type carries no hex note here and, like param and delay, is kept as whatever text is set.
	 */
	private String type;
	private String param;
	private String delay;
	private String address;
	/**
	 * optState is a primitive boolean, so it is false until setOptState(true) is called.
	 */
	private boolean optState;
	/**
	 * channels and pullChannels are separate lists of the same type and are both null until set;
	 * nothing here checks whether a ControllerGroup appears in both.
	 */
	private List<ControllerGroup> channels;
	private List<ControllerGroup> pullChannels;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getControllerId() {
		return controllerId;
	}
	public void setControllerId(int controllerId) {
		this.controllerId = controllerId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getDelay() {
		return delay;
	}
	public void setDelay(String delay) {
		this.delay = delay;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean getOptState() {
		return optState;
	}
	public void setOptState(boolean optState) {
		this.optState = optState;
	}
	public List<ControllerGroup> getChannels() {
		return channels;
	}
	public void setChannels(List<ControllerGroup> channels) {
		this.channels = channels;
	}
	public List<ControllerGroup> getPullChannels() {
		return pullChannels;
	}
	public void setPullChannels(List<ControllerGroup> pullChannels) {
		this.pullChannels = pullChannels;
	}
}
