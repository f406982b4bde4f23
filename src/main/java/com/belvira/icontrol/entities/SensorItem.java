/*
 * Holds a sensor id, a group id and an EventLogic object; unlike ControlMatchSensorItem, the event
 * logic here is an object rather than a string code.
 */
package com.belvira.icontrol.entities;

import com.belvira.icontrol.xmlentities.EventLogic;

public class SensorItem {
	private int sensorId;
	private EventLogic eventLogic;
	private int groupId;

	public int getSensorId() {
		return sensorId;
	}

	public void setSensorId(int sensorId) {
		this.sensorId = sensorId;
	}

	public EventLogic getEventLogic() {
		return eventLogic;
	}

	public void setEventLogic(EventLogic eventLogic) {
		this.eventLogic = eventLogic;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}
}
