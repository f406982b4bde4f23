/*
 * Data holder linking a sensor to an area. It stores a group number, event logic and parameter
 * strings, a state string and a trigger sensor number. Getters and setters pass values through
 * unchanged, and toString prints all eight fields.
 */
package com.belvira.icontrol.entities;

/**
 * 区域内关联的传感器
 */

public class AreaSensorItem {

    /**
     * The int fields default to 0 and the strings to null until set, so toString shows an unset
     * state as state='null'.
     */
    private int itemId;        //        mand
    private int areaId;                       //mand
    private int sensorId;                      //mand
    private int groupId;		              //mand
    private String eventLogic;                // mand
    private String param;                    //string  mand
    private String state;        //string mand      做保留用
    private int triggerSensorId;         //not        做保留用

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    /**
     * sensorId and triggerSensorId are separate numbers, and setting one does not change the
     * other.
     */
    public int getSensorId() {
        return sensorId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }


    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /**
     * eventLogic and param are plain strings, and their format is not checked here.
     */
    public String getEventLogic() {
        return eventLogic;
    }

    public void setEventLogic(String eventLogic) {
        this.eventLogic = eventLogic;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getTriggerSensorId() {
        return triggerSensorId;
    }

    public void setTriggerSensorId(int triggerSensorId) {
        this.triggerSensorId = triggerSensorId;
    }

    /**
     * Fields are printed in declaration order, from itemId through triggerSensorId.
     */
    @Override
    public String toString() {
        return "AreaSensorItem{" +
                "itemId=" + itemId +
                ", areaId=" + areaId +
                ", sensorId=" + sensorId +
                ", groupId=" + groupId +
                ", eventLogic='" + eventLogic + '\'' +
                ", param='" + param + '\'' +
                ", state='" + state + '\'' +
                ", triggerSensorId=" + triggerSensorId +
                '}';
    }
}
