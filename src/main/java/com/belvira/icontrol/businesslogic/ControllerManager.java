/*
 * Manages gateway controller records and assembles them with their circuits and sensors. Most
 * lookups read a Controller from ControllerService, then fill its channel list from ChannelManager
 * and its sensor list from SensorManager's non-time sensors. Adding blocks a second default
 * controller, and SetDefaultController rewrites every controller so only the chosen id keeps the
 * default mark. GetControllerByAddress, GetControllersByIP and the update and delete methods pass
 * straight through to the service without attaching circuits or sensors.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ControllerService;
import com.belvira.icontrol.entities.Controller;
import com.belvira.tools.commonTool;

import java.util.List;

/**
 * 控制器业务逻辑类
 *
 */
public class ControllerManager {
	private Context context = null;
	private ControllerService controllerService = null;
	private ChannelManager channelManager;
	private SensorManager sensorManager;
	//######################################################
	public ControllerManager(Context context){
		this.context = context;
		controllerService = new ControllerService(context);
		channelManager = new ChannelManager(this.context);
		// Both helper managers are built from the same context, and every enriching lookup below
		// uses them.
		sensorManager = new SensorManager(this.context);
	}
	//######################################################
	/**
	 * 获取所有控制器，包括回路和传感器
	 * @return
	 */
	public List<Controller> GetAllControllers()
	{
		List<Controller> listController = controllerService.GetAllControllers();
		// Each controller costs two further queries, one for channels and one for sensors, so the
		// work grows with the number of controllers.
		for (int i = 0; i < listController.size(); i++) {
			listController.get(i).setChannels(
					channelManager.GetChannelsByController(listController
							.get(i).getControllerId()));// 查询控制器所有回路
			listController.get(i).setSensors(
					sensorManager.GetAllNotContainTimeSensors(listController
							.get(i).getControllerId()));// 查询控制器所有传感器
		}
		return listController;
	}
	//######################################################
	/**
	 * 获取默认控制器，包括回路和传感器
	 * @return
	 */
	public Controller GetDefaultController()
	{	
		Controller controller = controllerService.GetDefaultController();
		// The default controller is filled the same way as each item of GetAllControllers.
		controller.setChannels(channelManager.GetChannelsByController(controller.getControllerId()));
		controller.setSensors(sensorManager.GetAllNotContainTimeSensors(controller.getControllerId()));
		return controller;
	}
	//######################################################
	/**
	 * 设置默认控制
	 * @param controllerId
	 * @return
	 */
	public boolean SetDefaultController(int controllerId)
	{
		// Loads every controller, with its channels and sensors, then rewrites each one.
		List<Controller> listController = GetAllControllers();
		boolean result = true;
		for(Controller controller : listController){
			// Only the matching id is marked default. If none matches, every controller ends up
			// non-default; e.g. ids 1, 2 and 3 with controllerId 5 clears all three.
			if(controller.getControllerId() == controllerId){
				controller.setDefault(true);
			}else{
				controller.setDefault(false);
			}
			// A failed update does not stop the loop: the remaining controllers are still written,
			// and the method returns false at the end.
			if(!UpdateController(controller)){
				result = false;
			}
		}
		return result;
	}
	//######################################################
	/**
	 * 添加控制器，不允许有两个默认控制器
	 * @param controller
	 * @return
	 */
	public boolean AddController(Controller controller){
		Controller defaultController = controllerService.GetDefaultController();
		// When a default controller with a non-empty address already exists and the new one is
		// also default, nothing is inserted and true is returned, so the caller sees the same
		// result as a successful add. A non-default controller is always passed to the service.
		if(!commonTool.getIsNull(defaultController.getAddress())
				&& defaultController.getDefault()
				&& controller.getDefault()){
			return true;
		}else{
			return controllerService.AddController(controller);
		}
	}
	//######################################################
	public boolean UpdateControllerConnectPassword(Controller controller)
	{
		return controllerService.UpdateControllerConnectPassword(controller);
	}
	//######################################################
	public boolean UpdateControllerSetPassword(Controller controller)
	{
		return controllerService.UpdateControllerSettingPassword(controller);
	}
	//######################################################
	public boolean UpdateControllerByFirmwareVersion(Controller controller)
	{
		return controllerService.UpdateControllerFirmwareVersion(controller);
	}
	//######################################################
	public boolean UpdateControllerUpdatetime(Controller controller){
		return controllerService.UpdateControllerUpdatetime(controller);
	}
	//######################################################
	public boolean UpdateControllerstatus(Controller controller){
		return controllerService.UpdateControllerstatus(controller);
	}
	//######################################################
	public boolean UpdateController(Controller controller)
	{
		return controllerService.UpdateController(controller);
	}
	//######################################################
	public boolean UpdateController1(Controller controller)
	{
		return controllerService.UpdateController1(controller);
	}
	//######################################################
	/**
	 * 是否含有回路、传感器
	 * @return
	 */
	public boolean IsContainsChannelOrSensor(int controllerId)
	{
		// The condition short-circuits, so the sensor query runs only when the controller has no
		// channels.
		if(channelManager.GetChannelsByController(controllerId).size() > 0
				|| sensorManager.GetAllNotContainTimeSensors(controllerId).size() > 0)
			return true;
		else
			return false;
	}
	//######################################################
	/**
	 * 根据控制器ID删除控制器
	 * @param controllerId
	 * @return
	 */
	public boolean DeleteController(int controllerId)
	{
		return controllerService.DeleteController(controllerId);
	}
	//######################################################
	/**
	 * 根据控制器ID获取控制器
	 * @return
	 */
	public Controller GetController(int controllerId)
	{
		Controller controller = controllerService.GetController(controllerId);
		controller.setChannels(channelManager.GetChannelsByController(controller.getControllerId()));// 查询该控制器所有回路
		controller.setSensors(sensorManager.GetAllNotContainTimeSensors(controller.getControllerId()));// 查询该控制器所有传感器
		return controller;
	}
	//######################################################
	/**
	 * 根据控制器IPAddress获取控制器
	 * @return
	 */
	public Controller GetController(String ipAddress)
	{
		Controller controller = controllerService.GetController(ipAddress);
		controller.setChannels(channelManager.GetChannelsByController(controller.getControllerId()));// 查询该控制器所有回路
		controller.setSensors(sensorManager.GetAllNotContainTimeSensors(controller.getControllerId()));// 查询该控制器所有传感器
		return controller;
	}
	//######################################################
	/**
	 * 根据控制器IP获取控制器
	 * @return
	 */
	public Controller GetControllerByIP(String ip)
	{
		Controller controller = controllerService.GetControllerByIP(ip);
		controller.setChannels(channelManager.GetChannelsByController(controller.getControllerId()));// 查询该控制器所有回路
		controller.setSensors(sensorManager.GetAllNotContainTimeSensors(controller.getControllerId()));// 查询该控制器所有传感器
		return controller;
	}
	//######################################################
	public Controller GetControllerByAddress(String address)
	{
		// Returns the bare record, without the channels and sensors that GetController attaches.
		return controllerService.GetControllerByAddress(address);
	}
	//######################################################
	/**
	 * 获取控制器
	 * @return
	 */
	public List<Controller> GetControllersByIP(String ip){
		// Also returns bare records, without channels or sensors.
		return controllerService.GetControllersByIP(ip);
	}
	//######################################################
	/**
	 * 删除所有控制器
	 * @return
	 */
	public boolean DeleteController()
	{
		return controllerService.DeleteController();
	}
	//######################################################
	public int GetMaxId()
	{
		return controllerService.GetMaxId();
	}
	//######################################################
	public boolean AddDefaultController()
	{
		Controller controller = new Controller();
		// Uses the fixed id 99 with the default mark set; the remaining fields are preset
		// connection values and an empty address.
		controller.setControllerId(99);
		controller.setDefault(true);
		controller.setDescription("");
		controller.setIpAddress("192.168.7.1");
		controller.setPort(10010);
		controller.setConnectPassword("172168");
		controller.setName("Default");
		controller.setAddress("");
		// Goes through AddController, so the insert is skipped, with true returned, when a default
		// controller with a non-empty address already exists.
		return AddController(controller);
	}
}
