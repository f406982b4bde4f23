/*
 * Holds one scene from the configuration XML: text attributes, the channel items and sensors it
 * drives, and public working fields.
 */
package com.belvira.icontrol.xmlentities;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景参数（配置 XML 的 Scene 节点）
 */
public class Scene {
	private String id;
	private String name;
	private String description;
	private String enabled;	// "yes" / "no"
	private String addr;	// virtualaddr
	private String publicData;	// publicId
	/**
	 * Both lists start empty rather than null, so getChannels and getSensors return a list unless
	 * a setter stores null; the setters replace the list instead of copying into it.
	 */
	private List<ChannelDefItem> channels = new ArrayList<ChannelDefItem>();
	private List<Sensor> sensors = new ArrayList<Sensor>();
	/**
	 * statebuf, message, new_message, new_name and setnameflag are public fields outside the
	 * accessors; the strings start null and setnameflag starts at 0.
	 */
	public String statebuf;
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
	public String getEnabled() {
		return enabled;
	}
	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getPublicData() {
		return publicData;
	}
	public void setPublicData(String publicData) {
		this.publicData = publicData;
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
