/*
 * Appends push entries that link a lighting channel to the sensors bound to area 1 and to scenes 1
 * and 2, plus one entry for the area or scene's own address. Each method mutates the given list in
 * place and returns the same list. Entries are numbered by the list size at the moment they are
 * added, so indices continue from whatever the caller already placed in the list. A missing area
 * or scene address is replaced by a generated virtual address and saved before use.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.lanya.entity.tuisong;
import com.belvira.tools.StringTool;

import java.util.List;

public class TuisongTianjiaQuyuChangjingUtil {

	/**
	 * 添加在区域下面的推送
	 */
	public static List<tuisong> suoyouDengArea(Context context,
			List<tuisong> list, Channel channel, Sensor sensor) {
		// Channels that are not lighting channels get no area entries, and the list is returned
		// unchanged.
		if (!ChannelType.isDengguang(channel.getChannelType())) {// 不是灯光
			return list;
		}
		// 判断是否是预定义勿扰请打扫
		if ("请勿打扰".equalsIgnoreCase(channel.getName())
				|| "Do Not Disturb".equalsIgnoreCase(channel.getName())
				|| "请打扫".equalsIgnoreCase(channel.getName())
				|| "Please Clean".equalsIgnoreCase(channel.getName())) {
			return list;
		} else {
			AreaChannelItemManager areaChannelItemManager = new AreaChannelItemManager(
					context);
			AreaSensorItemManager areaSensorItemManager = new AreaSensorItemManager(
					context);
			SensorManager sensorManager = new SensorManager(context);
			AreaManager areaManager = new AreaManager(context);
			List<AreaChannelItem> areaChannelItems = areaChannelItemManager
					.GetAllAreaChannelItemByArea(1);
			// Entries are added only when area 1 has no channel items. A null result from the
			// manager also adds nothing.
			if (areaChannelItems != null && areaChannelItems.size() == 0) {
				List<AreaSensorItem> areaSensorItems = areaSensorItemManager
						.GetAllAreaSensorsByArea(1);
				if (areaSensorItems != null) {
					for (AreaSensorItem sensorItem : areaSensorItems) {
						Sensor fasongSensor = sensorManager.GetSensor(sensorItem
								.getSensorId());
						String address = "";
						// If the sensor record is missing, the entry is still added with an empty
						// sender address.
						if (fasongSensor != null) {

							// Skips the sensor whose address matches the given sensor, so a
							// skipped item does not use up an index.
							if (sensor != null
									&& fasongSensor.getAddress().equalsIgnoreCase(
											sensor.getAddress())) {
								continue;
							}
							address = fasongSensor.getAddress();
						}
						// The list size is the next index. Example: a list holding 3 entries gives
						// this entry index 3 and the next one index 4. The string codes are passed
						// through unchanged.
						tuisong tuisong = new tuisong(channel.getAddress(),
								address, list.size(), channel.getInitialstate(),
								sensorItem.getParam(), sensorItem.getEventLogic(),
								"03", sensorItem.getState());
						tuisong.channeltype = channel.getChannelType();
						tuisong.Control_type_id = sensorItem.getAreaId();
						list.add(tuisong);
					}
				}
				// The area is assumed to exist here. An empty address is replaced by a virtual one
				// and persisted, so later calls reuse the same address.
				Area area = areaManager.GetArea(1);
				String addr = area.getAddr();
				if (StringTool.getIsNull(addr)) {
					addr = XuniKaiguanTools.getVirtualAddr();
					area.setAddr(addr);
					areaManager.UpdateArea(area);
				}
				// Final entry for the area itself, numbered after all the sensor entries.
				tuisong tuisong = new tuisong(channel.getAddress(), addr,
						list.size(), channel.getInitialstate(), "10", "01",
						"03", "FF");
				tuisong.channeltype = channel.getChannelType();
				tuisong.Control_type_id = area.getAreaId();
				list.add(tuisong);
			}
			return list;
		}
	}

	/**
	 * 添加在场景下面的推送
	 */
	public static List<tuisong> quanKaiQuanGuan(Context context,
			List<tuisong> list, Channel channel, Sensor sensor) {
		// Same filtering as suoyouDengArea: only lighting channels with non-predefined names get
		// scene entries.
		if (!ChannelType.isDengguang(channel.getChannelType())) {// 不是灯光
			return list;
		}
		// 判断是否是预定义勿扰请打扫
		if ("请勿打扰".equalsIgnoreCase(channel.getName())
				|| "Do Not Disturb".equalsIgnoreCase(channel.getName())
				|| "请打扫".equalsIgnoreCase(channel.getName())
				|| "Please Clean".equalsIgnoreCase(channel.getName())) {
			return list;
		} else {
			SceneChannelItemManager sceneChannelItemManager = new SceneChannelItemManager(
					context);
			SceneSensorItemManager sceneSensorItemManager = new SceneSensorItemManager(
					context);
			SensorManager sensorManager = new SensorManager(context);

			SceneManager sceneManager = new SceneManager(context);
			List<SceneChannelItem> sceneChannelItems = sceneChannelItemManager
					.GetAllSceneChannelItems(1);
			// Scene 1 is handled only when it has no channel items. Scene 2 is checked separately
			// below, so either scene, both or neither may add entries.
			if (sceneChannelItems != null && sceneChannelItems.size() == 0) {
				List<SceneSensorItem> sceneSensorItems = sceneSensorItemManager
						.GetAllSceneSensors(1);
				if (sceneSensorItems != null) {
					for (SceneSensorItem sensorItem : sceneSensorItems) {
						Sensor fasongSensor = sensorManager.GetSensor(sensorItem
								.getSensorId());
						String address = "";
						if (fasongSensor != null) {
							if (sensor != null
									&& fasongSensor.getAddress().equalsIgnoreCase(
											sensor.getAddress())) {
								// The sensor matching the given sensor's address is excluded, as
								// in the area method.
								continue;
							}
							address = fasongSensor.getAddress();
						}
						// Scene 1 entries use scene codes with "FF" as the final argument. The
						// scene 2 entries below use "00" instead.
						tuisong tuisong = new tuisong(channel.getAddress(),
								address, list.size(), channel.getInitialstate(),
								sensorItem.getParam(), sensorItem.getEventLogic(),
								"02", "FF");
						tuisong.channeltype = channel.getChannelType();
						tuisong.Control_type_id = sensorItem.getSceneId();
						list.add(tuisong);
					}
				}
				// A missing scene address is generated and saved through UpdateSceneByaddr before
				// the scene's own entry is built.
				Scene scene = sceneManager.GetScene(1);
				String addr = scene.getAddr();
				if (StringTool.getIsNull(addr)) {
					addr = XuniKaiguanTools.getVirtualAddr();
					scene.setAddr(addr);
					sceneManager.UpdateSceneByaddr(scene);
				}
				tuisong tuisong = new tuisong(channel.getAddress(), addr,
						list.size(), channel.getInitialstate(), "10", "01",
						"02", "FF");
				tuisong.channeltype = channel.getChannelType();
				tuisong.Control_type_id = scene.getId();
				list.add(tuisong);
			}
			// Scene 2 repeats the same steps with its own items, sensors and codes, and its
			// indices continue after any scene 1 entries.
			List<SceneChannelItem> sceneChannelItemsGuan = sceneChannelItemManager
					.GetAllSceneChannelItems(2);
			if (sceneChannelItemsGuan != null
					&& sceneChannelItemsGuan.size() == 0) {
				List<SceneSensorItem> sceneSensorItems = sceneSensorItemManager
						.GetAllSceneSensors(2);
				if (sceneSensorItems != null) {
					for (SceneSensorItem sensorItem : sceneSensorItems) {
						Sensor fasongSensor = sensorManager.GetSensor(sensorItem
								.getSensorId());
						String address = "";
						if (fasongSensor != null) {
							if (sensor != null
									&& fasongSensor.getAddress().equalsIgnoreCase(
											sensor.getAddress())) {
								continue;
							}
							address = fasongSensor.getAddress();
						}
						tuisong tuisong = new tuisong(channel.getAddress(),
								address, list.size(), channel.getInitialstate(),
								sensorItem.getParam(), sensorItem.getEventLogic(),
								"02", "00");
						tuisong.channeltype = channel.getChannelType();
						tuisong.Control_type_id = sensorItem.getSceneId();
						list.add(tuisong);
					}
				}
				Scene scene = sceneManager.GetScene(2);
				String addr = scene.getAddr();
				if (StringTool.getIsNull(addr)) {
					addr = XuniKaiguanTools.getVirtualAddr();
					scene.setAddr(addr);
					sceneManager.UpdateSceneByaddr(scene);
				}
				tuisong tuisong = new tuisong(channel.getAddress(), addr,
						list.size(), channel.getInitialstate(), "10", "01",
						"02", "00");
				tuisong.channeltype = channel.getChannelType();
				tuisong.Control_type_id = scene.getId();
				list.add(tuisong);
			}
			return list;
		}
	}
}
