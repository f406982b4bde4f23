/*
 * Callback that delivers a list of sensor states together with a zid string.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.entities_sensor_state;

import java.util.List;

public interface OnGetSensorState_Listener {
	public void SensorStateResult(List<entities_sensor_state> sensor_states,String zid);
}
