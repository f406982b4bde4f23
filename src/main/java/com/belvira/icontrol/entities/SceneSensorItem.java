/*
 * Holds one sensor trigger of a scene: item, scene, sensor, group and trigger sensor ids, with
 * event logic, parameter and delay as strings. It matches ControlMatchSensorItem's layout without
 * that class's state fields or address, and no method here converts between the two.
 */
package com.belvira.icontrol.entities;

public class SceneSensorItem {

	private int itemId;
	private int sceneId;
	private int sensorId;
	private int groupId;
	private String eventLogic;
	private String param;
	private int triggerSensorId;
	/**
	 * Kept as a string, unlike SceneChannelItem's int delay.
	 */
	private String delay;

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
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

	public int getTriggerSensorId() {
		return triggerSensorId;
	}

	public void setTriggerSensorId(int triggerSensorId) {
		this.triggerSensorId = triggerSensorId;
	}

	public int getSceneId() {
		return sceneId;
	}

	public void setSceneId(int sceneId) {
		this.sceneId = sceneId;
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

	public String getDelay() {
		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

	/**
	 * Prints all eight fields; strings are quoted, so a null one shows as 'null'.
	 */
	@Override
	public String toString() {
		return "SceneSensorItem{" +
				"itemId=" + itemId +
				", sceneId=" + sceneId +
				", sensorId=" + sensorId +
				", groupId=" + groupId +
				", eventLogic='" + eventLogic + '\'' +
				", param='" + param + '\'' +
				", triggerSensorId=" + triggerSensorId +
				", delay='" + delay + '\'' +
				'}';
	}
}
