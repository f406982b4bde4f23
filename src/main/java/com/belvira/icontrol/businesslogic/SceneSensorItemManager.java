/*
 * Thin facade over SceneSensorItemService for scene-sensor item records. The constructor builds
 * one service from the given Android Context. Every public method passes its arguments unchanged
 * to the service method of the same name and returns that result. It adds no checks, caching or
 * transactions of its own, so callers get whatever lists and success flags the service produces.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.SceneSensorItemService;
import com.belvira.icontrol.entities.SceneSensorItem;

import java.util.List;

public class SceneSensorItemManager {
	private Context context = null;
	private SceneSensorItemService sceneSensorItemService = null;
	
	public SceneSensorItemManager(Context context)
	{
		this.context = context;
		
		// The service is created once per manager and shared by every call, with the context
		// passed to it as given.
		sceneSensorItemService = new SceneSensorItemService(this.context);
	}
	
	public List<SceneSensorItem> GetAllSceneSensors(int sensorId)
	{
		return sceneSensorItemService.GetAllSceneSensors(sensorId);
	}
	
	public List<SceneSensorItem> GetAllSceneSensorsBySensorId(int sensorId)
	{
		return sceneSensorItemService.GetAllSceneSensorsBySensorId(sensorId);
	}
	public int GetMaxItemId()
	{
		return sceneSensorItemService.GetMaxItemId();
	}
	
	public boolean IsSetSensor(int sensorId)
	{
		return sceneSensorItemService.IsSetSensor(sensorId);
	}
	
	public boolean AddSceneSensorItem(SceneSensorItem sceneSensorItem)
	{
		return sceneSensorItemService.AddSceneSensorItem(sceneSensorItem);
	}
	
	public boolean DeleteSceneSensorItem(SceneSensorItem sceneSensorItem)
	{
		return sceneSensorItemService.DeleteSceneSensorItem(sceneSensorItem);
	}
	public boolean DeleteSceneSensorItemByParam(SceneSensorItem sceneSensorItem)
	{
		return sceneSensorItemService.DeleteSceneSensorItemByParam(sceneSensorItem);
	}
	/**
	 * Unlike the int overloads, these ids arrive as strings and go to the service unconverted,
	 * scene first and sensor second.
	 */
	public boolean DeleteSceneSensorItemByParam2(String SceneId,String SensorId)
	{
		return sceneSensorItemService.DeleteSceneSensorItemByParam2(SceneId,SensorId);
	}
	
	public boolean DeleteSceneSensorItemBySensor(int SensorId)
	{
		return sceneSensorItemService.DeleteSceneSensorItemBySensor(SensorId);
	}
	
	/**
	 * Sensor id comes first and scene id second, the same order the service receives them in.
	 */
	public boolean DeleteSceneSensorItemBySensor(int SensorId,int SceneId)
	{
		return sceneSensorItemService.DeleteSceneSensorItemBySensor(SensorId, SceneId);
	}
	public boolean DeleteSceneSensorItem(int sensorid){
		return sceneSensorItemService.DeleteSceneSensorItem(sensorid);
	}
	
	/**
	 * The no-argument overload calls the service's no-argument delete, so which rows go is decided
	 * entirely there.
	 */
	public boolean DeleteSceneSensorItem(){
		return sceneSensorItemService.DeleteSceneSensorItem();
	}
	
	public boolean DeleteErrorSceneSensorItem(){
		return sceneSensorItemService.DeleteErrorSceneSensorItem();
	}
	
	public List<SceneSensorItem> GetAllSceneSensorsBySensorIdByParam(int sensorId,String param2)
	{
		return sceneSensorItemService.GetAllSceneSensorsBySensorIdByParam(sensorId,param2);
	}
	
	
	/**
	 * Scene id comes first here, the reverse of the two-id delete overload above.
	 */
	public List<SceneSensorItem> GetAllSceneSensorsBySceneidAndSensorId(int sceneId,int sensorId)
	{
		return sceneSensorItemService.GetAllSceneSensorsBySceneidAndSensorId(sceneId, sensorId);
	}
	public List<SceneSensorItem> GetAllSceneSensorsBySceneSensorItem(SceneSensorItem sceneSensorItem)
	{
		return sceneSensorItemService.GetAllSceneSensorsBySceneSensorItem(sceneSensorItem);
	}
	
}
