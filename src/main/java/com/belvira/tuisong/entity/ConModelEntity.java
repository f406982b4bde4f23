/*
 * Holds one control model together with its item, condition, channel and sensor lists.
 * setZengqaingSensors splits the loaded lists in place. Channel items with a param move from
 * channellist into a new sensorlist, and conditions whose hex type exceeds 0x30 move from
 * tiaojianlist into a new chufalist. Given a Context, it also uses SensorManager to fill Spare1
 * and Spare2 on moved items that lack Spare2. So channellist and tiaojianlist must be set before
 * the call, and the four lists should be read only afterwards.
 */
package com.belvira.tuisong.entity;

import android.content.Context;

import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class ConModelEntity {
    private int controlmodelid;
    private int modelType;
    private String sceneaddr;
    private String gateway;
    private String window;
    private int time;
    private String Spare1;
    private String Spare2;
    private String Spare3;
    private List<ConModelItemEntity> list;
    private List<ConModelItemEntity> zilist;
    private List<ConModelTiaojianEntity> tiaojianlist;
    private List<ConModelItemEntity> channellist;
    private String AddParam;
    private List<ConModelItemEntity> sensorlist;//传感器列表
    private List<ConModelTiaojianEntity> chufalist;//触发列表

    public List<ConModelItemEntity> getSensorlist() {
        return sensorlist;
    }

    public void setSensorlist(List<ConModelItemEntity> sensorlist) {
        this.sensorlist = sensorlist;
    }

    public List<ConModelTiaojianEntity> getChufalist() {
        return chufalist;
    }

    public void setChufalist(List<ConModelTiaojianEntity> chufalist) {
        this.chufalist = chufalist;
    }

    public String getAddParam() {
        return AddParam;
    }

    public void setAddParam(String addParam) {
        AddParam = addParam;
    }

    public List<ConModelItemEntity> getChannellist() {
        return channellist;
    }

    public void setChannellist(List<ConModelItemEntity> channellist) {
        this.channellist = channellist;
    }

    public List<ConModelTiaojianEntity> getTiaojianlist() {
        return tiaojianlist;
    }

    public void setTiaojianlist(List<ConModelTiaojianEntity> tiaojianlist) {
        this.tiaojianlist = tiaojianlist;
    }

    public List<ConModelItemEntity> getZilist() {
        return zilist;
    }

    public void setZilist(List<ConModelItemEntity> zilist) {
        this.zilist = zilist;
    }

    public List<ConModelItemEntity> getList() {
        return list;
    }

    public void setList(List<ConModelItemEntity> list) {
        this.list = list;
    }

    public int getControlmodelid() {
        return controlmodelid;
    }

    public void setControlmodelid(int controlmodelid) {
        this.controlmodelid = controlmodelid;
    }

    public int getModelType() {
        return modelType;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public String getSceneaddr() {
        return sceneaddr;
    }

    public void setSceneaddr(String sceneaddr) {
        this.sceneaddr = sceneaddr;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getWindow() {
        return window;
    }

    public void setWindow(String window) {
        this.window = window;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getSpare1() {
        return Spare1;
    }

    public void setSpare1(String spare1) {
        Spare1 = spare1;
    }

    public String getSpare2() {
        return Spare2;
    }

    public void setSpare2(String spare2) {
        Spare2 = spare2;
    }

    public String getSpare3() {
        return Spare3;
    }

    public void setSpare3(String spare3) {
        Spare3 = spare3;
    }
    /**
     * Runs the split without a SensorManager lookup, so moved items keep their spare fields
     * unchanged.
     */
    public void setZengqaingSensors(){
        setZengqaingSensors(null);
    }
    /**
     * Each call replaces sensorlist and chufalist with new lists, but only when the matching
     * source list is non-null. With a null channellist, an earlier sensorlist survives. A second
     * call moves nothing, because the first call already removed those entries, so both new lists
     * come back empty.
     */
    public void setZengqaingSensors(Context context) {
        SensorManager sensorManager = null;
        if (context != null){
            sensorManager = new SensorManager(context);
        }
        if (channellist !=null){
        sensorlist = new ArrayList<>();

            for (int i = 0; i < channellist.size() ; i++) {
                ConModelItemEntity conModelItemEntity = channellist.get(i);
                if (!StringTool.getIsNull(conModelItemEntity.getParam())){//有数据 这种数据显示在传感器
                    // Removing shifts later items down one index, so i is stepped back to revisit
                    // the same slot. For example, with A (has param) at 0 and B at 1, removing A
                    // puts B at 0, and i-- makes the loop check index 0 again.
                    channellist.remove(i);
                    i--;

                    if (sensorManager != null) {
                        // Only items without Spare2 are looked up, so items that are already
                        // filled are not overwritten.
                        if (StringTool.getIsNull(conModelItemEntity.getSpare2())){
                            // Looks the sensor up by the item's address. A null result or a sensor
                            // id of 0 leaves the item untouched.
                            Sensor sensor = sensorManager.GetSensor(conModelItemEntity.getAddress());
                            if (sensor !=null&&sensor.getSensorId()!=0){
                                conModelItemEntity.setSpare1(sensor.getAddress()+"");
                                // Spare2 stores the sensor type as lowercase hex; for example,
                                // type 26 becomes "1a".
                                conModelItemEntity.setSpare2(Integer.toHexString(sensor.getType()));
                            }
                        }
                    }

                    sensorlist.add(conModelItemEntity);
                }
            }
        }

        if (tiaojianlist != null) {
            chufalist = new ArrayList<>();

            for (int i = 0; i <tiaojianlist.size() ; i++) {
                ConModelTiaojianEntity conModelTiaojianEntity = tiaojianlist.get(i);
            // The type is parsed as hex, so "31" (49) moves while "30" (48) stays. A null or
            // non-hex type throws NumberFormatException and stops the split partway through.
            if (Integer.parseInt(conModelTiaojianEntity.getType(),16) > 0x30){
                // Removes the first occurrence of this same object rather than removing by index.
                // i-- then revisits the shifted slot.
                tiaojianlist.remove(conModelTiaojianEntity);
                i--;
                chufalist.add(conModelTiaojianEntity);
            }
            }
        }
    }

    @Override
    public String toString() {
        // Prints list but not zilist, the condition, channel, sensor or trigger lists, or
        // AddParam.
        return "ConModelEntity{" +
                "controlmodelid=" + controlmodelid +
                ", modelType=" + modelType +
                ", sceneaddr='" + sceneaddr + '\'' +
                ", gateway='" + gateway + '\'' +
                ", window='" + window + '\'' +
                ", time=" + time +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", Spare3='" + Spare3 + '\'' +
                ", list=" + list +
                '}';
    }
    /**
     * Public and not touched by any method here; windowtype starts at 0.
     */
    public List<Sensor> sensors;
    public String state;
    public int windowtype = 0;
}
