/*
 * Groups one sensor under a blocking match id, with a flag for common sensors and the sensor's
 * list of event logic entries. Here the ids are strings, unlike the Integer ids in BlockingSensor.
 */
package com.belvira.icontrol.entities;

import java.util.List;

/**
 * 阻止事件源分组表
 */

public class BlockingSensorItem {
    /**
     *阻止事件源id
     *
     */
    private String blockingMatchId;
    /**
     * 传感器id
     */
    private String sensorId;
    /**
     * 是否是通用传感器
     */
    private boolean isCommonSensor;
    /**
     * 事件逻辑
     */
    private List<com.belvira.icontrol.xmlentities.EventLogic> eventlogics;
    public String getBlockingMatchId() {
        return blockingMatchId;
    }

    public void setBlockingMatchId(String blockingMatchId) {
        this.blockingMatchId = blockingMatchId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    /**
     * The flag is read by isCommonSensor and written by setCommonSensor, so bean tools see a
     * property named commonSensor.
     */
    public boolean isCommonSensor() {
        return isCommonSensor;
    }

    public void setCommonSensor(boolean commonSensor) {
        isCommonSensor = commonSensor;
    }

	/**
	 * @return the eventlogics
	 */
	public List<com.belvira.icontrol.xmlentities.EventLogic> getEventlogics() {
		return eventlogics;
	}

	/**
	 * @param eventlogics the eventlogics to set
	 */
	public void setEventlogics(List<com.belvira.icontrol.xmlentities.EventLogic> eventlogics) {
		this.eventlogics = eventlogics;
	}

}
