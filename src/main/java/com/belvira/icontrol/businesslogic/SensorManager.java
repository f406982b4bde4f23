/*
 * Wraps SensorService for sensor records and keeps a DianliangManager so that deleting sensors
 * also deletes matching entries there. Most methods forward straight to the service.
 * GetAllSensorsbesidesself filters the service's list in memory, and GenerateSensorMap builds a
 * per-sensor key lookup from sensor types. Both DeleteSensor overloads clean up DianliangManager
 * first, then print and swallow any exception from that step, so the sensor delete always runs
 * afterwards.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.SensorService;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.tuisong.sql.DianliangManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorManager {
	private Context context = null;
	private SensorService sensorService = null;
	private DianliangManager dianliangManager =null;
	public SensorManager(Context context)
	{
		this.context = context;
		
		sensorService = new SensorService(this.context);
		dianliangManager = new DianliangManager(context);
	}
	
	public List<Sensor> GetAllSensors()
	{
		return sensorService.GetAllSensors();
	}
	/**
	 * 获得剩余情景面板
	 */
	public List<Sensor> GetAllSensorsbesidesself(int sensorId)
	{
		// Removes every entry with the given id, walking backwards so remove(i) never shifts an
		// index not yet visited; for ids [3,5,5] and sensorId 5, i=2 and i=1 are removed, leaving
		// [3], and with no match the full list is returned.
		List<Sensor> sensors=sensorService.GetAllSensors();
		for (int i = sensors.size()-1; i >=0; i--) {
			if (sensors.get(i).getSensorId()==sensorId) {
				sensors.remove(i);
			}
		}
		return sensors;
	}
	public List<Sensor> GetAll24Sensor()
	{
		return sensorService.GetAll24Sensor();    
	}
	public List<Sensor> GetNotContainTimeSensor()
	{
		return sensorService.GetNotContainTimeSensor();    
	}
	public List<Sensor> GetAllNotContainTimeSensors(int areaId)
	{
		return sensorService.GetAllNotContainTimeSensors(areaId);    
	}
	
	public List<Sensor> GetAllTimerSensor(){
		return sensorService.GetAllTimerSensor();
	}
	public  List<Sensor> GetAllDoorSensor(){
		return 
		sensorService.GetAllDoorSensor();
	}
	public Sensor GetSensor(int SensorChannelId)
	{
		return sensorService.GetSensor(SensorChannelId);
	}
	
	public Sensor GetSensor(String name )
	{
		return sensorService.GetSensor(name);
	}
	
	
	public int GetMaxId()
	{
		return sensorService.GetMaxId();
	}
	
	public boolean SensorIsExist(String name)
	{
		return sensorService.SensorIsExist(name);
	}
	
	public boolean SensorIsExistById(int id)
	{
		return sensorService.SensorIsExistById(id);
	}
	
	public boolean SensorContainSensorName(String sensorName)
	{
		return sensorService.SensorContainSensorName(sensorName);
	}
	
	public boolean AddSensor(Sensor sensor)
	{
		return sensorService.AddSensor(sensor);
	}
	
	public boolean AddSensor2(Sensor sensor)
	{
		return sensorService.AddSensor2(sensor);
	}
	
	
	public boolean UpdateSensor(Sensor sensor)
	{
		return sensorService.UpdateSensor(sensor);
	}
	
	public boolean UpdateSensor(int sensorId,String sensorName)
	{
		return sensorService.UpdateSensor(sensorId, sensorName);
	}
	
	public boolean UpdateSensor(int sensorId,int sensorImage)
	{
		return sensorService.UpdateSensor(sensorId, sensorImage);
	}
	
	public boolean DeleteSensor(int sensorId)
	{
		try { 
			// The sensor is read before the delete so its address is still available for the
			// cleanup below.
			Sensor sensor=sensorService.GetSensor(sensorId);
			
			// Sensors that are not found, or that have no address, skip the cleanup.
			if(sensor!=null&&sensor.getAddress()!=null){
				dianliangManager.DeletedianliangByAddress(sensor.getAddress());
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached whether or not the cleanup threw, so the returned flag reflects only the sensor
		// delete.
		return sensorService.DeleteSensor(sensorId);
	}
	
	public boolean DeleteSensor()
	{
		try {
			// All dianliang entries are cleared before all sensors are deleted, and a failure here
			// is only printed.
			dianliangManager.delete_all();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sensorService.DeleteSensor();
	}
	/**
	 * Maps each sensor id from GetNotContainTimeSensor to a map from two-character key to that
	 * same sensor. For example, sensor 7 of type 0x0104 yields 7 -> {"10","30","50","70" ->
	 * sensor}. Sensors of any other type still get an entry, with an empty map. A later sensor
	 * with a repeated id replaces the earlier entry.
	 */
	public HashMap<Integer, HashMap<String, Sensor>> GenerateSensorMap(){
		HashMap<Integer, HashMap<String, Sensor>> sensorMap_onoff=new HashMap<Integer, HashMap<String,Sensor>>();
		for(Sensor sensor:GetNotContainTimeSensor()){
			HashMap<String, Sensor> sensorMap=new HashMap<String, Sensor>();
			// The three type checks are independent, but a sensor's single type can match at most
			// one of them.
			if(sensor.getType()==0x0102){
				sensorMap.put("10", sensor);
				sensorMap.put("30", sensor);
			}
			if(sensor.getType()==0x0104){
				sensorMap.put("10", sensor);
				sensorMap.put("30", sensor);
				sensorMap.put("50", sensor);
				sensorMap.put("70", sensor);
			}
			if(sensor.getType()==0x0114){
				sensorMap.put("08", sensor);
			}
			sensorMap_onoff.put(sensor.getSensorId(), sensorMap);
		}
		
		return sensorMap_onoff;
	}
	public Map<String, String> GetAllSensorsMap() {
		return sensorService.GetAllSensorsMap();
	}
	public int GetCount() {
		return sensorService.GetCount();
	}
	
	public List<Sensor> GetAllSensorsByType(int type){
		return sensorService.GetAllSensorsByType(type);
	}
	public List<Sensor> GetAllBeiguangNewSensors(){
		return sensorService.GetAllBeiguangNewSensors();
	}
	public Sensor GetSensorByName(String 	name) {
		return sensorService.GetSensorByName(name);
	}
	
}
