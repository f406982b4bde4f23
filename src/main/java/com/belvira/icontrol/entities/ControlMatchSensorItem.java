/*
 * Holds one sensor trigger of a control match: sensor and group ids, event logic and parameter
 * strings, two state strings, a delay string, a trigger sensor id and state, an item id and a
 * public address. SensorList treats two items as the same when sensorId matches and eventLogic and
 * param match ignoring case; the other fields take no part. SensorList calls equalsIgnoreCase on a
 * stored item's eventLogic and param, so items kept there need both set.
 */
package com.belvira.icontrol.entities;

public class ControlMatchSensorItem {

	private int controlMatchId;
	private int sensorId;
	private int groupId;
	private String eventLogic;
	private String param;
	private int triggerSensorId;
	private int itemId;

	public String getState2() {
		return state2;
	}

	public void setState2(String state2) {
		this.state2 = state2;
	}

	private String state2;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	private String triggerSensorState;
	private String state;
	
	private String delay;

	public int getControlMatchId() {
		return controlMatchId;
	}

	public void setControlMatchId(int controlMatchId) {
		this.controlMatchId = controlMatchId;
	}

	public int getSensorId() {
		return sensorId;
	}

	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getEventLogic() {
		return eventLogic;
	}

	public void setEventLogic(String eventLogic) {
		this.eventLogic = eventLogic;
	}

	public String getParam() {
		return param;
	}

	public void setParam(String param) {
		this.param = param;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getTriggerSensorId() {
		return triggerSensorId;
	}

	public void setTriggerSensorId(int triggerSensorId) {
		this.triggerSensorId = triggerSensorId;
	}

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	public String getTriggerSensorState() {
		return triggerSensorState;
	}

	public void setTriggerSensorState(String triggerSensorState) {
		this.triggerSensorState = triggerSensorState;
	}

	/**
	 * Public with no accessor, so it is read and written directly.
	 */
	public String sensorAddr;

	/**
	 * Prints every field, including sensorAddr; strings are quoted, so a null one shows as 'null'.
	 */
	@Override
	public String toString() {
		return "ControlMatchSensorItem{" +
				"itemId=" + itemId +
				", controlMatchId=" + controlMatchId +
				", sensorId=" + sensorId +
				", groupId=" + groupId +
				", eventLogic='" + eventLogic + '\'' +
				", param='" + param + '\'' +
				", state='" + state + '\'' +
				", state2='" + state2 + '\'' +
				", delay='" + delay + '\'' +
				", triggerSensorId=" + triggerSensorId +
				", triggerSensorState='" + triggerSensorState + '\'' +
				", sensorAddr='" + sensorAddr + '\'' +
				'}';
	}
}
//该类用于存放情景下触发的传感器
