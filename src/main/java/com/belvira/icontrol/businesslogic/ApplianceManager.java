/*
 * Business layer over ApplianceService for Equipment records. The constructor creates one service
 * from the given Context, and every method forwards its arguments and returns the service's answer
 * unchanged. It adds no caching or checks of its own, so null or unknown ids behave however
 * ApplianceService treats them.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ApplianceService;
import com.belvira.icontrol.entities.Equipment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**   
 * 设备的实体Equipment管理类
 */
public class ApplianceManager
{
	private ApplianceService applianceService;

	public ApplianceManager(Context context)
	{
		// The service is built once here and shared by all calls on this manager.
		applianceService = new ApplianceService(context);
	}

	/**
	 * 根据会话对象来获取设备对象
	 * 
	 * @param sessionId
	 * @return
	 */
	public List<Equipment> GetAllEquipments(String sessionId)
	{
		// Passes the session id through, whereas GetAllsEquipments below calls the service with no
		// argument at all.
		return this.applianceService.GetAllEquipments(sessionId);
	}

	/**
	 * 
	 * 获取所有设备
	 */
	public List<Equipment> GetAllsEquipments()
	{
		return this.applianceService.GetAllsEquipments();
	}

	/**
	 * 添加设备
	 * 
	 * @param equipment
	 * @return
	 */
	public boolean AddEquipment(Equipment equipment)
	{
		return this.applianceService.AddEquipment(equipment);
	}

	/**
	 * 更新显示用名称
	 * 
	 * @param channelId
	 * @param display
	 * @return
	 */
	public boolean UpdateDisplay(String channelId, String display)
	{
		return this.applianceService.UpdateDisplay(channelId, display);
	}

	/**
	 * 更新设备的温度
	 * 
	 * @param equipment
	 * @return
	 */
	public boolean updateTemperature(Equipment equipment)
	{
		return this.applianceService.updateTemperature(equipment);
	}

	/**
	 * 查询以channelid为索引的状态数据
	 */
	public List<Integer> getEquipmentsforChannelList()
	{
		return applianceService.getEquipmentsforChannelList();
	}

	/**
	 * 根据回路编号查询设备信息
	 * 
	 * @param channelId
	 *            回路编号
	 * @return 一个包含符合条件的所有设备的Equipment类的实例的List列表
	 */
	public List<Equipment> GetEquipmentsforChannelId(String channelId)
	{
		return applianceService.GetEquipmentsforChannelId(channelId);
	}

	/**
	 * 删除设备，根据任意ID
	 * 
	 * @param id
	 * @return
	 */
	public boolean deteleEquipment(String id)
	{
		// This overload passes the id through as text, while the overload taking an Equipment
		// hands the whole object to the service instead.
		return this.applianceService.deteleEquipment(id);
	}

	/**
	 * 获取窗帘位置信息，用于校正设备状态
	 * 
	 * @param channelId
	 *            回路编号
	 */
	public ArrayList<HashMap<String, Integer>> getAllPosition(int channelId)
	{
		// The result is a list of maps from String keys to Integer values, taken as is from the
		// service for the given channel.
		return applianceService.getAllPosition(channelId);
	}

	/**
	 * 删除设备，根据EquipmentId
	 */
	public boolean deteleEquipment(Equipment equipment)
	{
		return applianceService.deteleEquipment(equipment);
	}

	public boolean deteleAllEquipment()
	{
		return applianceService.deteleAllEquipment();
	}

	public int getControllerId(int channelId)
	{
		return applianceService.getControllerId(channelId);
	}

	public int getState(String equitmentId)
	{
		return applianceService.getState(equitmentId);
	}

	public int getPosition(String equitmentId)
	{
		return applianceService.getPosition(equitmentId);
	}

	public int updateState(int state, String equipmentId)
	{
		return applianceService.updateState(state, equipmentId);
	}

}
