/*
 * Holds one area from the configuration XML: its own text attributes, the channel items and
 * sensors it links to, and public fields used while it is being edited.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 区域参数（配置 XML 的 Area 节点）
 */
public class Area {
	private String id;
	private String name;
	private String description;
	private String display;	// "yes" / "no"
	private String addr;	// virtualaddr
	private String initialct;
	/**
	 * channels and sensors have no initial value, so they are null until set, unlike Scene, which
	 * starts with empty lists; check for null before iterating.
	 */
	private List<ChannelDefItem> channels;
	/**
	 * Sensor here is the class in this package, since nothing is imported under that name.
	 */
	private List<Sensor> sensors;
	/**
	 * message, new_message, new_name and setnameflag are public and sit outside the getters and
	 * setters; the strings start null and setnameflag starts at 0.
	 */
	public String message;
	public String new_message;
	public String new_name;
	public int setnameflag;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getDisplay() {
		return display;
	}
	public void setDisplay(String display) {
		this.display = display;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getInitialct() {
		return initialct;
	}
	public void setInitialct(String initialct) {
		this.initialct = initialct;
	}
	public List<ChannelDefItem> getChannels() {
		return channels;
	}
	public void setChannels(List<ChannelDefItem> channels) {
		this.channels = channels;
	}
	public List<Sensor> getSensors() {
		return sensors;
	}
	public void setSensors(List<Sensor> sensors) {
		this.sensors = sensors;
	}
}
