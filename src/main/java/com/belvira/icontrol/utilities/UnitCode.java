/*
 * Turns the ids linked to a sensor item into a comma-separated list of sensor names.
 */
package com.belvira.icontrol.utilities;

import android.content.Context;

import com.belvira.icontrol.businesslogic.BlockingManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Sensor;

import java.util.ArrayList;
import java.util.List;

public class UnitCode {

	private BlockingManager blockingM;
	private SensorManager sensorManager;
	
	public UnitCode(Context context) {
		blockingM = new BlockingManager(context);
		sensorManager = new SensorManager(context);
	}
	
	/**
	 * 根据联动单元获取连锁单元
	 * @param id
	 * @return
	 */
	public String getCode(int id){
		List<String> nameList = new ArrayList<String>();
		List<Integer> list = blockingM.GetBlockingBySensoritemId(id);
		
		List<Sensor> sensorList = sensorManager.GetAllSensors();
		
		// Names follow the order of GetAllSensors, not of the id list, and an id listed twice adds
		// its name twice. Example: ids [3, 5] with sensors 5 Hall then 3 Door give Hall,Door; no
		// match gives an empty string.
		for (int i = 0; i < sensorList.size(); i++) {
			Sensor _sensor = sensorList.get(i);
			for (int j = 0; j < list.size(); j++) {
				if(_sensor.getSensorId()==list.get(j).intValue()){
					nameList.add(_sensor.getName());
				}
			}
		}
		
		String str = "";
		for (int i = 0; i < nameList.size(); i++) {
			if(i == nameList.size()-1)
				str += nameList.get(i);
			else
				str += nameList.get(i)+",";
		}
		
		return str;
	}
	
}
