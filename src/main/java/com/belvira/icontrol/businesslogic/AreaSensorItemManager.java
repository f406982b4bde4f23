/*
 * Gives the rest of the app one entry point for area-to-sensor link records by passing each call
 * straight to an AreaSensorItemService built from the supplied Context. No filtering, caching or
 * validation happens here, so results, boolean outcomes and empty or failing cases are whatever
 * the service returns. The manager keeps no state beyond that one service instance.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.AreaSensorItemService;
import com.belvira.icontrol.entities.AreaSensorItem;

import java.util.List;

public class AreaSensorItemManager {
	
	private  Context context=null;
	private  AreaSensorItemService areaSensorItemService=null;
	
	public AreaSensorItemManager(Context context) {
		this.context=context;
		areaSensorItemService=new AreaSensorItemService(context);
	}
	
	public List<AreaSensorItem> GetAllAreaSensorsByArea(int areaid)
	{
		return areaSensorItemService.GetAllAreaSensorsByArea(areaid);
	}
	
	public List<AreaSensorItem> GetAllAreaSensorsBySensorId(int id,String showtype)
	{
		return areaSensorItemService.GetAllAreaSensorsBySensorId(id,showtype);
	}
	
	/**
	 * Convenience overload that passes null as the show type, leaving it to the service to treat
	 * null as no show-type filter.
	 */
	public List<AreaSensorItem> GetAllAreaSensorsBySensorId(int id)
	{
		return areaSensorItemService.GetAllAreaSensorsBySensorId(id,null);
	}

	public boolean IsSetSensor(int sensorid)
	{
		return areaSensorItemService.IsSetSensor(sensorid);
	}
	
	public int  GetMaxItemId()
	{
		return areaSensorItemService.GetMaxItemId();
	}
	
	public boolean AddAreaSensorItem(AreaSensorItem item)
	{
		return areaSensorItemService.AddAreaSensorItem(item);
	}
	
	public boolean DeleteAreaSensorItem(AreaSensorItem item)
	{
		return areaSensorItemService.DeleteAreaSensorItem(item);
	}
	
	public boolean DeleteAreaSensorItemByParam(AreaSensorItem item)
	{
		return areaSensorItemService.DeleteAreaSensorItemByParam(item);
	}
	/**
	 * Named differently from the service method it calls; it sends the whole item to
	 * UpdateAreaSensorItem.
	 */
	public boolean UpdateAreaSensorItemforstate(AreaSensorItem item)
	{
		return areaSensorItemService.UpdateAreaSensorItem(item);
	}
	public boolean DeleteAreaSensorItemBySensor(int sensorid)
	{
		return areaSensorItemService.DeleteAreaSensorItemBySensor(sensorid);
	}
	
	/**
	 * The int overload deletes by area number, while the no-argument overload below hands the
	 * service no key at all.
	 */
	public boolean DeleteAreaSensorItem(int areano)
	{
		return areaSensorItemService.DeleteAreaSensorItem(areano);
	}
	
	public boolean DeleteAreaSensorItem()
	{
		return areaSensorItemService.DeleteAreaSensorItem();
	}
	public String GetAreaSensorsBySensorIdAndParam(int id,String param)
	{
		return areaSensorItemService.GetAreaSensorsBySensorIdAndParam(id,param);
	}
	public List<AreaSensorItem> GetAreaSensorsBySensorIdandParam(int id,String param)
	{
		return areaSensorItemService.GetAreaSensorsBySensorIdandParam(id,param);
	}

}
