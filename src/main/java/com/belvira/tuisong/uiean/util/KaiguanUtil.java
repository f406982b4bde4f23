/*
 * isEan decides from a sensor's type and description whether it belongs to this feature.
 * DeleteSensor removes such a sensor and the rows that reference it from the stores reached
 * through the manager classes. The sensor's address keys one store, and its id keys the rest,
 * including control matches, areas, scenes, blocking entries and control model items.
 */
package com.belvira.tuisong.uiean.util;

import android.content.Context;

import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.BlockingSensorItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchChannelItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.ControlMatchSensorItemManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.sql.ControlModelItemManager;
import com.belvira.tuisong.sql.SeManager;

import java.util.List;

public class KaiguanUtil {

	/**
	 * Type 0x0106 always qualifies. Type 0x0601 qualifies when StringTool.getIsNull finds the
	 * description empty, or when its third and fourth characters are 00. So "0A00" is true, "0A01"
	 * false and a three-character description false; every other type is false.
	 */
	public static boolean isEan(Sensor sensor) {
		boolean isean = false;

		if (sensor.getType() == 0x0106) {
			isean = true;
			// 描述为空或第3、4位为00时视为ean
		} else if (sensor.getType() == 0x0601) {
			String description2 = sensor.getDescription();
			if (StringTool.getIsNull(description2)) {
				isean = true;
			} else if ((description2.length() >= 4) && ("00".equalsIgnoreCase(description2.substring(2, 4)))) {
				isean = true;
			}
		}
		DebugLog.E_Z("isEan==" + isean);
		return isean;
	}

	//删除ean传感器
	public static void DeleteSensor(Context context, Sensor sensor) {
		// The id is read once and reused for every delete below.
		int sensorId = sensor.getSensorId();
		SensorManager mSensorManager = new SensorManager(context);
		SeManager mSeManager = new SeManager(context);
		ControlMatchSensorItemManager matchSensorItemManager = new ControlMatchSensorItemManager(context);
		ControlMatchManager matchManager = new ControlMatchManager(
				context);
		ControlMatchChannelItemManager matchChannelItemManager = new ControlMatchChannelItemManager(
				context);
		AreaSensorItemManager areaSensorItemManager = new AreaSensorItemManager(context);
		SceneSensorItemManager sceneSensorItemManager = new SceneSensorItemManager(context);
		BlockingSensorItemManager blockingSensorItemManager = new BlockingSensorItemManager(
				context);
		// SeManager rows are removed by address; the other stores are cleared by sensor id.
		mSeManager.delete_By_address(sensor.getAddress());
		mSensorManager.DeleteSensor(sensorId);
		// The match items are read before DeleteControlMatchSensorItemBySensor runs, because that
		// call removes the rows this check needs. With no items, no control match is touched.
		List<ControlMatchSensorItem> ControlMatchSensorItemlist = matchSensorItemManager
				.GetControlMatchSensorItem(sensorId);
		if (ControlMatchSensorItemlist.size() > 0) {
			int controlMatchId = matchSensorItemManager
					.getControlMatchId(String.valueOf(ControlMatchSensorItemlist.get(0).getControlMatchId()));
			// When the item count equals the number getControlMatchId returns for the first item's
			// match id, that control match and its channel items are deleted as well.
			if (ControlMatchSensorItemlist.size() == controlMatchId) {
				matchManager.DeleteControlMatch(ControlMatchSensorItemlist.get(0).getControlMatchId());
				matchChannelItemManager
						.DeleteControlMatchChannelItem(ControlMatchSensorItemlist.get(0).getControlMatchId());
			}
		}
		matchSensorItemManager.DeleteControlMatchSensorItemBySensor(sensorId);
		areaSensorItemManager.DeleteAreaSensorItemBySensor(sensorId);
		sceneSensorItemManager.DeleteSceneSensorItemBySensor(sensorId);
		matchSensorItemManager.DeleteControlMatchSensorItemBySensor(sensorId);
		blockingSensorItemManager.deleteBlockingBySensorId(String.valueOf(sensorId));
		// Blocking matches left empty after this sensor's entries are removed are cleared.
		blockingSensorItemManager.deleteAllNullBlockingMatch();
		ControlModelItemManager controlModelItemManager = new ControlModelItemManager(context);
		// Control model items that record the sensor id in Spare1 are deleted one by one.
		for (ConModelItemEntity item : controlModelItemManager.GetAllConModelItemEntitysBySpare1(String.valueOf(sensorId))) {
			controlModelItemManager.delete_entityBycontrolmodel_item_id(item.getControlmodel_item_id());
		}
	}
}
