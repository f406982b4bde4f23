/*
 * Data holder for one public switch, read by the switch list rows. houseid has only a setter, so
 * nothing reads it back through this class.
 */
package com.ixneno.yunjikong.modular.jikong.entity;

import java.util.List;
import java.util.Map;

/**
 * 实体类：公共开关（getPublicSensors 返回的一个传感器）
 */
public class PubSensorEntity {

    private int houseid;
    private String housename;
    private String sensorname;
    /**
     * 传感器类型（十六进制字符串已转成数字，没有时为 0）
     */
    private int sensortype;
    private String addr;
    /**
     * 键（conf 的键）-> 该键联动的场景
     */
    private Map<String, List<PubSensorBySceneEntity>> conf;

    public PubSensorEntity() {
    }

    /**
     * Lets a caller create an entity carrying only a type, with every other field left null or 0.
     */
    public PubSensorEntity(int sensortype) {
        this.sensortype = sensortype;
    }

    public void setHouseid(int houseid) {
        this.houseid = houseid;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    public String getSensorname() {
        return sensorname;
    }

    public void setSensorname(String sensorname) {
        this.sensorname = sensorname;
    }

    public int getSensortype() {
        return sensortype;
    }

    public void setSensortype(int sensortype) {
        this.sensortype = sensortype;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Returns the held map itself, so changes through it alter this entity; null when setConf was
     * never called.
     */
    public Map<String, List<PubSensorBySceneEntity>> getConf() {
        return conf;
    }

    /**
     * Keeps the given map by reference.
     */
    public void setConf(Map<String, List<PubSensorBySceneEntity>> conf) {
        this.conf = conf;
    }
}
