/*
 * Assembles Area objects for display by combining AreaService with the channel, sensor and item
 * managers created in the constructor. GetAllAreas and GetArea load each area's channel items,
 * resolve them into Channel objects and attach the area's sensor items. GetAllAreas also appends a
 * synthetic area with id -1 that holds the channels not linked to any area. Most other methods
 * forward straight to AreaService. All helpers share the one Context passed in, which also
 * supplies the display name of the synthetic area.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.dataaccess.AreaService;
import com.belvira.icontrol.dataaccess.CTAreaService;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.tuisong.entity.chanxunEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**   
 * 类名称 ： 区域管理类
 */
public class AreaManager {
	public Context context = null;
	private AreaService areaService = null;

	/**
	 * 区域通道项业务逻辑管理类
	 */
	private AreaChannelItemManager areaChannelItemManager = null;
	/**
	 * 通道管理类
	 */
	private ChannelManager channelManager = null;
	/**
	 * 区域感应器项业务逻辑管理类
	 */
	private AreaSensorItemManager areaSensorItemManager = null;
	private SensorManager sensorManager = null;
	private ControlMatchChannelItemManager matchChannelItemManager = null;
	
	/**
	 * GetArea uses this to name items of channel type 2, looking them up by the absolute value of
	 * their channel id.
	 */
	private CTAreaService ctarea =null;

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AreaManager(Context context) {
		// Every manager and service gets this same Context, and GetAllAreas later reads a string
		// resource through it.
		this.context = context;
		this.areaService = new AreaService(context);
		this.channelManager = new ChannelManager(context);
		this.sensorManager = new SensorManager(context);
		this.areaChannelItemManager = new AreaChannelItemManager(context);
		this.areaSensorItemManager = new AreaSensorItemManager(context);
		this.matchChannelItemManager = new ControlMatchChannelItemManager(context);
		this.ctarea =new CTAreaService(context);
	}

	/**
	 * 获取所有的区域绑定以及关联的数据
	 */
	public List<Area> GetAllAreas() {
		List<Area> list_area = this.areaService.GetAllAreas();
		
		//判断无场景
        Map<Integer, Channel> map =new HashMap<Integer, Channel>();
		for (int i = 0; i < list_area.size(); i++) {
			// For each area, the raw items are attached as they are, then turned into a Channel
			// list, and the sensor items are attached, so every stored area returned carries all
			// three.
			List<AreaChannelItem> channelItems = this.areaChannelItemManager.GetAllAreaChannelItemByArea(list_area.get(i).getAreaId());
			list_area.get(i).setChannelItems(channelItems);
			List<Channel> channels = new ArrayList<Channel>();
			// 循环ChannelItems，并添加数据
			for (int j = 0; j < channelItems.size(); j++) {
				Channel channel=null;
				// Items of channel type 2 leave channel null and are dropped below. Other items
				// load their Channel, copy the item's passage onto it and record whether
				// matchChannelItemManager has a match for that channel id.
				if (channelItems.get(j).getChannelType()==2)
				{
				}
				else {
				channel = this.channelManager.GetChannel(channelItems.get(j).getChannelId());
				channel.setPassage((channelItems.get(j)).getPassage());
				channel.setIsMatchSensor(matchChannelItemManager.ChannelIsExists(channel.getChannelId()));
				}
				// 场景类型的项没有对应的回路，跳过
				if (channel == null || channel.getName() == null) {
					continue;
				}
				if (!map.containsKey(channel.getChannelId())) {
					channels.add(channel);
				}
			}

			list_area.get(i).setChannels(channels);

			// 获取所有感应器
			List<AreaSensorItem> areaSensorItems = this.areaSensorItemManager.GetAllAreaSensorsByArea(list_area.get(i).getAreaId());
			list_area.get(i).setAreaSensorItems(areaSensorItems);
		}
		 
		// 特殊处理未分配区域的回路
		Area area_temp = new Area();
		// The catch-all area gets id -1, order 0, display on and empty item and sensor lists. It
		// is added after all stored areas, so it is always last in the returned list.
		area_temp.setAreaId(-1);
		area_temp.setOrders(0);
		area_temp.setDisplay(true);
		area_temp.setChannelItems(new ArrayList<AreaChannelItem>());// 空的
		area_temp.setAreaSensorItems(new ArrayList<AreaSensorItem>());
		area_temp.setName(this.context.getString(R.string.act_area_other));

		List<Channel> channels_not_in_area = this.channelManager.GetChannelsNotExistArea();
		for (int i = 0; i < channels_not_in_area.size(); i++) {
			if (map.containsKey(channels_not_in_area.get(i).getChannelId())) {
				channels_not_in_area.remove(i);
			}
		}
		area_temp.setChannels(channels_not_in_area);// 未在区域的回路集合
		list_area.add(area_temp);
		
		// The match-sensor flag is set here for the unassigned channels too, since they come from
		// GetChannelsNotExistArea rather than through the loop above.
		for (Channel channel : area_temp.getChannels()) {
			channel.setIsMatchSensor(matchChannelItemManager.ChannelIsExists(channel.getChannelId()));
		}

		return list_area;
	}

	/**
	 * 获取区域
	 * 
	 * @param areaId
	 *            区域Id
	 * @return
	 */
	public Area GetArea(int areaId) {
		// 首先获取区域绑定的所有回路
		Area area = this.areaService.GetArea(areaId);

		List<AreaChannelItem> channelItems = this.areaChannelItemManager.GetAllAreaChannelItemByArea(areaId);

		// Unlike GetAllAreas, this keeps type 2 items. Each becomes a placeholder Channel with the
		// item's channel id, type 2 and the name of the CTAreaService area found by the id's
		// absolute value, so channel id -3 reads area 3. If that area is missing, the name stays
		// unset.
		List<Channel> channels = new ArrayList<Channel>();
		for (int i = 0; i < channelItems.size(); i++) {
			Channel channel= new Channel();
			if (channelItems.get(i).getChannelType()==2) {
				Area area2 = ctarea.GetArea((int) Math.abs(channelItems.get(i).getChannelId()));			
				if (area2!=null) {
					channel.setName(area2.getName());	
				}
				
				channel.setChannelId(channelItems.get(i).getChannelId());
				channel.setChannelType(2);
			}else {
				// Other items use the stored Channel as returned, without the passage or
				// match-sensor flag that GetAllAreas adds.
				channel=this.channelManager.GetChannel(channelItems.get(i).getChannelId());
				
			}
			channels.add(channel);
		}
		area.setChannels(channels);
		// 获取所有感应器
		List<AreaSensorItem> areaSensorItems = this.areaSensorItemManager.GetAllAreaSensorsByArea(areaId);
		area.setAreaSensorItems(areaSensorItems);
		return area;
	}

	/**
	 * 判断该区域是否存在
	 * 
	 * @param areaName
	 * @return
	 */
	public boolean AreaContainAreaName(String areaName) {
		return this.areaService.AreaContainAreaName(areaName);
	}

	/**
	 * 获取最新编号
	 * 
	 * @return
	 */
	public int GetMaxId() {
		return this.areaService.GetMaxId();
	}

	/**
	 * 获取当前最大的排序号
	 * 
	 * @return
	 */
	public int GetMaxOrders() {
		return this.areaService.GetMaxOrders();
	}

	// region iNSERT

	/**
	 * 添加新的区域
	 * 
	 * @param area
	 * @return
	 */
	public boolean AddArea(Area area) {
		return this.areaService.AddArea(area);
	}

	// endregion

	// region UPDATE

	/**
	 * 更新区域
	 * 
	 * @param area
	 * @return
	 */
	public boolean UpdateArea(Area area) {
		return this.areaService.UpdateArea(area);
	}

	// endregion

	// region DELETE

	/**
	 * 删除区域
	 * 
	 * @param areaId
	 *            区域ID
	 * @return
	 */
	public boolean DeleteArea(int areaId) {
		return this.areaService.DeleteArea(areaId);
	}

	/**
	 * 删除全部区域
	 * 
	 * @return
	 */
	public boolean DeleteArea() {
		return this.areaService.DeleteArea();
	}

	// endregion

	/**
	 * 判断当前感应器Id是否存在区域中
	 * 
	 * @param sensorType
	 *            感应器类型 null，用户自定义，系统自定义
	 * @param sensorId
	 *            感应器Id
	 * @return
	 */
	public boolean SensorIsExistArea(int sensorId, String sensorType, String detailId) {
		return this.areaService.SensorIsExistArea(sensorId, sensorType, detailId);
	}

	/**
	 * 获取区域内所有的感应器Id
	 * 
	 * @param areaId区域Id
	 * @return
	 */
	public HashMap<Integer, HashMap<String, String>> GetSensors(int areaId) {
		return this.areaService.GetSensors(areaId);
	}

	/**
	 * 获取区域中是否存在该感应器，存在则返回感应器存在的区域集合，否则返回空集合
	 * 
	 * @param sensorId
	 * @return key:感应器Id，value：感应器存在的区域数量，存在则返回区域绑定的集合，不存在则为null
	 */
	public HashMap<String, List<Area>> GetSensorsOnSensorId(int sensorId) {
		return this.areaService.GetSensorsOnSensorId(sensorId);
	}

	/**
	 * 遍历区域中的感应器
	 * 
	 * @param areaId
	 *            区域Id
	 * @return
	 */
	public HashMap<Integer, HashMap<String, String>> GetAreaSensor(int areaId) {
		HashMap<Integer, HashMap<String, String>> hashs = new HashMap<Integer, HashMap<String, String>>();
		// 获取当前区域中的区域集合
		HashMap<Integer, HashMap<String, String>> sensors_temp = GetSensors(areaId);
		// 获取所有的感应器
		List<Sensor> sensors = this.sensorManager.GetNotContainTimeSensor();
		for (Sensor sensor : sensors) {
			if (sensors_temp.containsKey(sensor.getSensorId())) {
				sensor.getType();
				sensor.getType();
			}
		}

		return hashs;
	}

	public int getStateNum(int elementId, int state) {
		return this.areaService.getStateNum(elementId, state);
	}

	public List<Area> GetAllAreasByname() {

		// Builds two summary strings per area from the items that have names. channelids joins the
		// item addresses with no separator, and message holds one line per item with its name in
		// quotes.
		List<Area> list_area = this.areaService.GetAllAreas();

		for (int i = 0; i < list_area.size(); i++) {

			List<AreaChannelItem> channels_temp = areaChannelItemManager.GetAllAreaChannelItemByAreaAndName(list_area.get(i).getAreaId());
			StringBuffer channelids = new StringBuffer();
			StringBuffer channelcons = new StringBuffer();
			// A null item list leaves both strings empty.
			if (channels_temp != null) {
				for (int j = 0; j < channels_temp.size(); j++) {
					channelids.append(channels_temp.get(j).getChannelAddr());
					channelcons.append("回路“" + channels_temp.get(j).getName() + "”\n");
				}
			}

			list_area.get(i).channelids = channelids.toString();
			list_area.get(i).message = channelcons.toString();
		}

		return list_area;
	}

	public List<chanxunEntity> GetSensorsBysnesorid(int area_id) {
		return this.areaService.GetSensorsBysnesorid(area_id);
	}

	public Map<String, String> GetAllAreasMap() {
		return this.areaService.GetAllAreasMap();
	}

	public void UpdateAreaByaddr(Area area) {
		this.areaService.UpdateAreaByaddr(area);
	}

	public Area GetAreaByaddr(String areaByaddr) {
		return this.areaService.GetAreaByaddr(areaByaddr);

	}

	public void AddDefaultArea() {
		this.areaService.AddDefaultArea();
	}


}
