/*
 * Passes requests about links between control items and sensors straight to a
 * ControlMatchSensorItemService that each instance builds from its constructor's context. Queries
 * return lists, counts, the largest link id or a match id found by passage. The deletes narrow
 * step by step: all links of a sensor, then a sensor within one control match, then one passage of
 * that pair. No method adds checks or conversions, so null or empty arguments, missing rows and
 * failures behave exactly as the service defines them.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ControlMatchSensorItemService;
import com.belvira.icontrol.entities.ControlMatchSensorItem;

import java.util.List;

//######################################################
/**
 * 控制项与传感器业务逻辑类
 *
 */
public class ControlMatchSensorItemManager {
	private Context context = null;
	private ControlMatchSensorItemService controlMatchSensorItemService = null;
	//######################################################
	public ControlMatchSensorItemManager(Context context) {
		this.context = context;
		// Created once and shared by every method of this instance.
		controlMatchSensorItemService = new ControlMatchSensorItemService(context);
	}
	//######################################################
	/**
	 * 获取所有控制关联关系传感器
	 * @param matchId
	 * @return
	 */
	public List<ControlMatchSensorItem>  GetAllControlMatchSensorsByMatchId(int matchId)
	{
		return controlMatchSensorItemService.GetAllControlMatchSensorsByMatchId(matchId);
	}
	//######################################################
	/**
	 * 根据控制关联找到对应传感器
	 * @param matchid
	 * @return
	 */
	public List<ControlMatchSensorItem> GetControlMatchSensorItem(int matchid)
	{
		return controlMatchSensorItemService.GetControlMatchSensorItem(matchid);
	}
	//######################################################
	/**
	 * 根据控制关联找到对应传感器
	 * @param matchid
	 * @return
	 */
	public List<ControlMatchSensorItem> GetControlMatchSensorItem(int matchid,String passage)
	{
		// The passage is forwarded even when empty; unlike the channel manager, there is no
		// fallback to the one-argument query here.
		return controlMatchSensorItemService.GetControlMatchSensorItem(matchid,passage);
	}
	//######################################################
	/**
	 * 获取关联表中最大id
	 * @return
	 */
	public int GetMaxItemId()
	{
		return controlMatchSensorItemService.GetMaxItemId();
	}
	//######################################################
	/**
	 * 根据控制关联ID查询传感器数量
	 * @param matchId
	 * @return
	 */
	public int GetControlMatchSensorItemCount(int matchId)
	{
		return controlMatchSensorItemService.GetControlMatchSensorItemCount(matchId);
	}
	//######################################################
	/**
	 * 添加控制与传感器关联
	 * @param controlMatchSensorItem
	 * @return
	 */
	public boolean AddControlMatchSensorItem(ControlMatchSensorItem controlMatchSensorItem)
	{
		return controlMatchSensorItemService.AddControlMatchSensorItem(controlMatchSensorItem);
	}
	//######################################################
	/**
	 * 删除一条控制与传感器关联
	 * @param controlMatchSensorItem
	 * @return
	 */
	public boolean DeleteCotrolMatchSensorItem(ControlMatchSensorItem controlMatchSensorItem)
	{
		return controlMatchSensorItemService.DeleteCotrolMatchSensorItem(controlMatchSensorItem);
	}
	//######################################################
	/**
	 * 根据sensorId删除所有与该传感器相关联信息
	 * @param sensorId
	 * @return
	 */
	public boolean DeleteControlMatchSensorItemBySensor(int sensorId)
	{
		// Removes the sensor's links across all control matches; the two overloads below add a
		// match id and then a passage to narrow the delete.
		return controlMatchSensorItemService.DeleteControlMatchSensorItemBySensor(sensorId);
	}
	//######################################################
	/**
	 * 删除一条控制与传感器关联
	 * @param sensorId
	 * @param matchId
	 * @return
	 */
	public boolean DeleteControlMatchSensorItemBySensor(int sensorId,int matchId)
	{
		// Narrows the delete to the pair of this sensor and this control match.
		return controlMatchSensorItemService.DeleteControlMatchSensorItemBySensor(sensorId,matchId);
	}
	//######################################################
	/**
	 * 删除一条控制与传感器关联
	 * @param sensorId
	 * @param matchId
	 * @return
	 */
	public boolean DeleteControlMatchSensorItemBySensor(int sensorId,int matchId,String passage)
	{
		return controlMatchSensorItemService.DeleteControlMatchSensorItemBySensor(sensorId,matchId,passage);
	}
	//######################################################
	/**
	 * 根据控制关联ID删除传感器关联
	 * @param matchId
	 * @return
	 */
	public boolean DeleteControlMatchSensorItem(int matchId){
		// Deletes the sensor links of one match id.
		return controlMatchSensorItemService.DeleteControlMatchSensorItem(matchId);
	}
	/**
	 * The overload with no argument calls the service's parameterless delete instead of filtering
	 * by match id.
	 */
	public boolean DeleteControlMatchSensorItem(){
		return controlMatchSensorItemService.DeleteControlMatchSensorItem();
	}
	//######################################################
	public int getControlMatchId(String passage){
		// Looks up a control match id from a passage; the value returned for an unknown passage is
		// whatever the service yields.
		return controlMatchSensorItemService.getControlMatchId(passage);
	}
}
