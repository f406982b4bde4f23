/*
 * Holds one sensor's parameters: an id, its event logic list, a delay string, a group flag, and a
 * nested list of Sensor objects that trigger it, so sensors can form a tree.
 */
package com.belvira.icontrol.xmlentities;

import java.util.List;

/**
 * 传感器参数
 *
 */
public class Sensor {
	
	private String sensorId;
	private List<EventLogic> eventLogics;
	private List<Sensor> triggerSensors;
	private boolean isSensorGroup;
	private String delay;
		/**
		 * Public field with no accessors; read and written directly.
		 */
		public String Addr;

	public String getDelay() {

		return delay;
	}

	public void setDelay(String delay) {
		this.delay = delay;
	}

		public List<Sensor> getTriggerSensors() {
		return triggerSensors;
	}
	public void setTriggerSensors(List<Sensor> triggerSensors) {
		this.triggerSensors = triggerSensors;
	}
	public String getSensorId() {
		return sensorId;
	}
	public void setSensorId(String sensorId) {
		this.sensorId = sensorId;
	}
	public List<EventLogic> getEventLogics() {
		return eventLogics;
	}
	public void setEventLogics(List<EventLogic> eventLogics) {
		this.eventLogics = eventLogics;
	}

	/**
	 * The getter for isSensorGroup uses the get prefix, not is.
	 */
	public boolean getSensorGroup() {
		return isSensorGroup;
	}
	public void setSensorGroup(boolean isSensorGroup) {
		this.isSensorGroup = isSensorGroup;
	}
	
	/**
	 * Prints every field including Addr; nested triggerSensors and eventLogics print through their
	 * own toString, recursing down the tree.
	 */
	@Override
	public String toString() {
		return "Sensor{" +
				"sensorId='" + sensorId + '\'' +
				", eventLogics=" + eventLogics +
				", triggerSensors=" + triggerSensors +
				", isSensorGroup=" + isSensorGroup +
				", delay='" + delay + '\'' +
				", Addr='" + Addr + '\'' +
				'}';
	}
}
