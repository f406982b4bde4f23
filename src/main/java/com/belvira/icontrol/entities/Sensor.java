/*
 * Holds one sensor's ids, name, description, type and address, several mode and extra-data fields,
 * and its current state, state value string and shield flag. It implements Serializable without
 * declaring a serialVersionUID, so the version id is computed from the class and changes whenever
 * its fields change.
 */
package com.belvira.icontrol.entities;

import java.io.Serializable;

public class Sensor implements Serializable {
	
	private int sensorId;
	private int controllerId;
	private String name;
	private String description;
	private int type;
	private String address;
	/**
	 * -1 has every bit set in two's complement, so until it is assigned, both bit0 and bit2 test
	 * as 1.
	 */
	private int modle=-1;//bit flag，bit2=1,开窗模式生效。
						//bit0=1,传感器上下文模式生效。

	public int getModle() {
		return modle;
	}

	public void setModle(int modle) {
		this.modle = modle;
	}

	/**
	 * PublicData's field name starts with a capital, so the setter assigns it without this.
	 */
	public String getPublicData() {
		return PublicData;
	}

	public void setPublicData(String publicData) {
		PublicData = publicData;
	}

	public int getModle1() {
		return modle1;
	}

	public void setModle1(int modle1) {
		this.modle1 = modle1;
	}


	private String param1;//用于存储额外数据，比如窗磁配对后记录当前状态
	private String param2;//用于存储额外数据，比如窗磁配对后记录 io口值和end口值
	private String PublicData;//用于本地或和其他传感器共存数据，modle1不做用于共享，只用在自带的数据上
	private int modle1=-1;//用于标记传感器是开窗模式还是情景模式。默认先情景模式。
	/**
	 * SensorPattern starts at 0, unlike the two mode fields, which start at -1.
	 */
	private int SensorPattern = 0;


	/**
	 * Version and Spare have accessors but are not printed by toString.
	 */
	private String Version;
	private String Spare;
	


	/**
	 * 当前状态
	 */
	private boolean state;
	/**
	 * 动态与控制板交互时用到，用于传递动态参数的值
	 */
	private String stateValue;
	/**
	 * 控制板屏蔽状态
	 */
	private boolean shieldState;
	
	public int getSensorPattern() {
		return SensorPattern;
	}
	public void setSensorPattern(int sensorPattern) {
		SensorPattern = sensorPattern;
	}
	public boolean getShieldState() {
		return shieldState;
	}
	public void setShieldState(boolean shieldState) {
		this.shieldState = shieldState;
	}
	public String getStateValue() {
		return stateValue;
	}
	public void setStateValue(String stateValue) {
		this.stateValue = stateValue;
	}
	public boolean getState() {
		return state;
	}
	public void setState(boolean state) {
		this.state = state;
	}
	public int getSensorId() {
		return sensorId;
	}
	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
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
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getParam1() {
		return param1;
	}
	public void setParam1(String param1) {
		this.param1 = param1;
	}
	public String getParam2() {
		return param2;
	}
	public void setParam2(String param2) {
		this.param2 = param2;
	}

	public String getVersion() {
		return Version;
	}

	public void setVersion(String version) {
		this.Version = version;
	}
	public String getSpare() {
		return Spare;
	}

	public void setSpare(String spare) {
		this.Spare = spare;
	}
	/**
	 * Public with no accessor, and not printed by toString.
	 */
	public boolean isZengqiang;
	/**
	 * Prints the ids, name, description, type, address, both mode fields, param1, param2 and the
	 * three state fields; Version, Spare, PublicData and isZengqiang are left out.
	 */
	@Override
	public String toString() {
		return "Sensor{" +
				"sensorId=" + sensorId +
				", controllerId=" + controllerId +
				", name='" + name + '\'' +
				", description='" + description + '\'' +
				", type=" + type +
				", address='" + address + '\'' +
				", modle=" + modle +
				", modle1=" + modle1 +
				", param1='" + param1 + '\'' +
				", param2='" + param2 + '\'' +
				", state=" + state +
				", stateValue='" + stateValue + '\'' +
				", shieldState=" + shieldState +
				", SensorPattern=" + SensorPattern +
				'}';
	}
}
