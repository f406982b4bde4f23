/*
 * Groups one ChannelList and one SensorList and forwards adds, removals, clears and lookups to
 * them. equalsSensor and equalsChannel compare the stored items with a given collection: the sizes
 * must be equal and every given item must be found under that list's own matching rule. Both lists
 * are public fields created in the constructor, so callers can also reach them directly.
 */
package com.belvira.icontrol.entities;

import java.util.Collection;

//情景联动
public class MatchItemList {

	public ChannelList channelList;
	public SensorList sensorList;

	public MatchItemList() {
		super();
		channelList = new ChannelList();
		sensorList = new SensorList();
	}

	public boolean addChannel(ControlMatchChannelItem controlMatchChannelItem) {
		return channelList.add(controlMatchChannelItem);
	}

	public boolean removeChannel(ControlMatchChannelItem channelItem) {
		return channelList.remove(channelItem);
	}
	public boolean removeChannel(Channel channel) {
		return channelList.removeById(channel);
	}

	public boolean addSensor(ControlMatchSensorItem sensorItem) {
		// SensorList.add returns -1 for an item already present by sensor id, event logic and
		// param, so a duplicate gives false.
		return sensorList.add(sensorItem) >= 0;
	}

	public boolean removeSensor(ControlMatchSensorItem sensorItem) {
		return sensorList.remove(sensorItem);
	}
public boolean removeSensor(int sensorId) {
		return sensorList.removeBySenserId(sensorId);
	}


	/**
	 * For example, stored {A, B} against given {A, C}: the sizes are both 2, but C is not found,
	 * so the result is false; a size mismatch returns false at once.
	 */
	public boolean equalsSensor(
			Collection<ControlMatchSensorItem> controlMatchSensorItems) {
		if (sensorList.size() == controlMatchSensorItems.size()) {
			for (ControlMatchSensorItem sensorItem : controlMatchSensorItems) {
				if (!sensorList.containByAllAttribute(sensorItem)) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}

	public boolean equalsChannel(
			Collection<ControlMatchChannelItem> controlMatchChannelItems) {
		if (channelList.size() == controlMatchChannelItems.size()) {
			for (ControlMatchChannelItem channelItem : controlMatchChannelItems) {
				// Channels are matched by channel id and passage only, the same pair ChannelList
				// keys on.
				if (!channelList.containByChannelId(channelItem.getChannelId(),channelItem.getPassage())) {
					return false;
				}
			}
		} else {
			return false;
		}
		return true;
	}
	public boolean clearAll() {
		channelList.clear();
		sensorList.clear();
		return true;
	}

	public boolean clearChannel() {
		return channelList.clear();
	}

	public boolean clearSensor() {
		return sensorList.clear();
	}

	public boolean containSensorByAllAttribute(ControlMatchSensorItem sensorItem) {
		return sensorList.containByAllAttribute(sensorItem);
	}

	/**
	 * Builds a probe item; the match uses only sensorId, eventLogic and param, so the state
	 * argument does not change the result.
	 */
	public boolean containSensorByAllAttribute(int sensorId, String eventLogic, String param,String state) {
		ControlMatchSensorItem sensorItem = new ControlMatchSensorItem();
		sensorItem.setSensorId(sensorId);
		sensorItem.setEventLogic(eventLogic);
		sensorItem.setParam(param);
		sensorItem.setState(state);
		return sensorList.containByAllAttribute(sensorItem);
	}

	public boolean containSensorById(int sensorId) {
		return sensorList.containBySensenId(sensorId);
	}

	public boolean containChannelById(int channelId,String Passage) {
		return channelList.containByChannelId(channelId,Passage);
	}

	public Collection<ControlMatchSensorItem> getAllSensor() {
		return sensorList.getAll();
	}
	public Collection<ControlMatchChannelItem> getAllChannel() {
		return channelList.getAll();
	}

	/**
	 * ChannelList and SensorList don't override toString, so both parts print in Object's default
	 * form.
	 */
	@Override
	public String toString() {
		return "MatchItemList{" +
				"channelList=" + channelList +
				", sensorList=" + sensorList +
				'}';
	}
}
