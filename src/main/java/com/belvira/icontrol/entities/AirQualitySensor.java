/*
 * Sensor subclass that keeps air readings in a name-to-float map, with nine keys that all start at
 * -1.
 */
package com.belvira.icontrol.entities;

import java.util.HashMap;
import java.util.Map;

public class AirQualitySensor extends Sensor{
	private Map<String,Float> sensorValuesMap;
	public AirQualitySensor(){
		// The setter must run before the puts, because the field is null until it does.
		this.setSensorValues(new HashMap<String, Float>());
		this.sensorValuesMap.put("pm2.5", -1f);
		this.sensorValuesMap.put("ch4", -1f);
		this.sensorValuesMap.put("co", -1f);
		this.sensorValuesMap.put("voc", -1f);
		this.sensorValuesMap.put("hcho", -1f);
		this.sensorValuesMap.put("co2", -1f);
		this.sensorValuesMap.put("TEMP", -1f);
		this.sensorValuesMap.put("RH", -1f);
		this.sensorValuesMap.put("illuminace", -1f);
	}
	/**
	 * Returns the live map, not a copy, so changes made through it affect this sensor.
	 */
	public Map<String,Float> getSensorValues() {
		return sensorValuesMap;
	}

	public void setSensorValues(Map<String,Float> sensorValuesMap) {
		this.sensorValuesMap = sensorValuesMap;
	}

}
