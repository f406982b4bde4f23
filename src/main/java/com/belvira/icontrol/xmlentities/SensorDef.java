/*
 * Mirrors one sensor definition, mostly as text. It is filled either through setters or copied in
 * one step from a Sensor, where the numeric id and type are turned into strings. toString lists
 * the bean fields for logging.
 */
package com.belvira.icontrol.xmlentities;

import com.belvira.icontrol.entities.Sensor;

/**
 * 传感器参数（配置 XML 的 SensorDef 节点）
 */
public class SensorDef {
	private String id;
	private int controllerId;
	private String name;
	private String description;
	private String type;	// 十六进制
	private String address;
	private int modle;
	private int modle1;
	private String paramOne;
	private String paramTwo;
	private String publicData;
	private String voicelist;
	public String message;
	public String new_message;
	public String new_name;
	public String new_addr;
	public int setnameflag;

	public SensorDef() {
	}

	/**
	 * 由传感器生成，各项取法与导出配置时相同
	 */
	public SensorDef(Sensor sensor) {
		// The numeric sensor id becomes decimal text, so 7 gives "7".
		setId(String.valueOf(sensor.getSensorId()));
		setControllerId(sensor.getControllerId());
		setName(sensor.getName());
		setDescription(sensor.getDescription());
		// The int type becomes lowercase hex without padding, so 33 gives "21" and 10 gives "a".
		setType(Integer.toHexString(sensor.getType()));
		setAddress(sensor.getAddress());
		setModle(sensor.getModle());
		setModle1(sensor.getModle1());
		setParamOne(sensor.getParam1());
		setParamTwo(sensor.getParam2());
		// voicelist is not copied and stays null, and the public message, new_message, new_name,
		// new_addr and setnameflag fields keep null or 0.
		setPublicData(sensor.getPublicData());
	}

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
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public int getModle() {
		return modle;
	}
	public void setModle(int modle) {
		this.modle = modle;
	}
	public int getModle1() {
		return modle1;
	}
	public void setModle1(int modle1) {
		this.modle1 = modle1;
	}
	public String getParamOne() {
		return paramOne;
	}
	public void setParamOne(String paramOne) {
		this.paramOne = paramOne;
	}
	public String getParamTwo() {
		return paramTwo;
	}
	public void setParamTwo(String paramTwo) {
		this.paramTwo = paramTwo;
	}
	public String getPublicData() {
		return publicData;
	}
	public void setPublicData(String publicData) {
		this.publicData = publicData;
	}
	public String getVoicelist() {
		return voicelist;
	}
	public void setVoicelist(String voicelist) {
		this.voicelist = voicelist;
	}

	@Override
	public String toString() {
		// Prints the bean fields only and leaves out the public message, new_* and setnameflag
		// fields; a null string prints as 'null' inside the quotes.
		return "SensorDef{" +
				"id='" + id + '\'' +
				", controllerId=" + controllerId +
				", name='" + name + '\'' +
				", description='" + description + '\'' +
				", type='" + type + '\'' +
				", address='" + address + '\'' +
				", modle=" + modle +
				", modle1=" + modle1 +
				", paramOne='" + paramOne + '\'' +
				", paramTwo='" + paramTwo + '\'' +
				", publicData='" + publicData + '\'' +
				", voicelist='" + voicelist + '\'' +
				'}';
	}
}
