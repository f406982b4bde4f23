/*
 * Data holder for one device in a scene room. id and type can be set but have no getters, so only
 * name, actType and status are read back.
 */
package com.ixneno.yunjikong.modular.jikong.entity;

/**
 * 实体类：公共场景里某个房间的一个设备（getPublicSceneDetail 的 devices[]）
 */
public class HouseDeviceEntity {

    private int id;
    private String name;
    /**
     * 执行器类型，十六进制字符串
     */
    private String actType;
    private String type;
    /**
     * 场景里设定的状态，十六进制字符串
     */
    private String status;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returned as the raw hex string; no conversion to a number is done here.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
