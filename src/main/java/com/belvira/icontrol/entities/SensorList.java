/*
 * Keeps control match sensor items in insertion order and refuses duplicates; two items count as
 * the same when sensorId matches and eventLogic and param match ignoring case. add, remove and
 * containByAllAttribute walk the list in order under that rule, while removeBySenserId and
 * containBySensenId match on sensor id alone.
 */
package com.belvira.icontrol.entities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SensorList {


	private List<ControlMatchSensorItem> listSensor=new ArrayList<>();

	/**
	 * Starts at -1 and only grows: add increments it and returns it, while removals and clear
	 * leave it as is. For example, adding A gives 0 and adding B gives 1; after A is removed,
	 * adding C gives 2 while C sits at position 1.
	 */
	private int index = -1;

	/**
	 * Returns the list itself, so items added through it skip the duplicate check.
	 */
	public Collection<ControlMatchSensorItem> getAll() {
		return listSensor;
	}

	public int add(ControlMatchSensorItem sensorItem) {
		if(!containByAllAttribute(sensorItem)){
			listSensor.add( sensorItem);
			return ++index;
		}else{
			return -1;
		}
	}

	
	public boolean remove(ControlMatchSensorItem sensorItem){
		ControlMatchSensorItem item=null;
		for (ControlMatchSensorItem controlmatchSensorItem : listSensor) {
			if(controlmatchSensorItem.getSensorId()==sensorItem.getSensorId()){
				if(controlmatchSensorItem.getEventLogic().equalsIgnoreCase(sensorItem.getEventLogic())){
					if(controlmatchSensorItem.getParam().equalsIgnoreCase(sensorItem.getParam())){
						item=controlmatchSensorItem;
						break;
					}
				}
			}
		}	
		if(item!=null){
			// ControlMatchSensorItem doesn't override equals, so this removes the exact instance
			// found above.
			listSensor.remove(item);
			return true;			
		}else{
			return false;
		}
	}
	
	public boolean removeBySenserId(int sensorId){
		List<ControlMatchSensorItem> items =new ArrayList<>();
		for (ControlMatchSensorItem controlmatchSensorItem : listSensor) {
			if(controlmatchSensorItem.getSensorId()==sensorId){
				items.add(controlmatchSensorItem);
			}
		}
		if(items.size()==0){
			return false;
		}
			// Removal happens after the scan because removing inside the for-each would throw
			// ConcurrentModificationException.
			for(ControlMatchSensorItem controlMatchSensorItem:items) {
				listSensor.remove(controlMatchSensorItem);
			}
			return true;
	}

	public boolean clear() {
		listSensor.clear();
		return true;
	}

	public int size() {
		return listSensor.size();
	}

	public ControlMatchSensorItem get(int index) {
		return listSensor.get(index);
	}

	public boolean containByAllAttribute(ControlMatchSensorItem sensorItem) {
		boolean result=false;
		for (ControlMatchSensorItem controlmatchSensorItem : listSensor) {
			if(controlmatchSensorItem.getSensorId()==sensorItem.getSensorId()){
				if(controlmatchSensorItem.getEventLogic().equalsIgnoreCase(sensorItem.getEventLogic())){
					if(controlmatchSensorItem.getParam().equalsIgnoreCase(sensorItem.getParam())){
					result=true;
					break;
					}				
				}
			}
		}

		return result;
	}

	public boolean containBySensenId(int sensorId) {

		boolean result=false;
		for (ControlMatchSensorItem controlmatchSensorItem : listSensor) {
			if (controlmatchSensorItem.getSensorId()==sensorId){
				result=true;
				break;
			}
		}
		return result;
	}
}
