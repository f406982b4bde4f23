/*
 * Holds one channel template, an id and the list of Equipment it offers; the list is null until
 * setAppliance is called, and the class only stores them.
 */
package com.belvira.icontrol.xmlentities;

import com.belvira.icontrol.entities.Equipment;
import java.util.List;

/**
 * 通道模板（配置 XML 的 ChannelTemplate 节点）
 */
public class ChannelTemplates {
	private String id;
	private List<Equipment> appliance;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public List<Equipment> getAppliance() {
		return appliance;
	}
	public void setAppliance(List<Equipment> appliance) {
		this.appliance = appliance;
	}
}
