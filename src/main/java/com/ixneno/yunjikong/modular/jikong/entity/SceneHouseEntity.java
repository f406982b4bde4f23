/*
 * Data holder for one room of a public scene and its devices. houseid is only set, while the scene
 * adapters read the name and the device list.
 */
package com.ixneno.yunjikong.modular.jikong.entity;

import java.util.List;

/**
 * 实体类：公共场景里的一个房间和它的设备（getPublicSceneDetail 的 scenes[]）
 */
public class SceneHouseEntity {

    private String houseid;
    private String housename;
    private List<HouseDeviceEntity> houseDeviceEntityList;

    public void setHouseid(String houseid) {
        this.houseid = houseid;
    }

    public String getHousename() {
        return housename;
    }

    public void setHousename(String housename) {
        this.housename = housename;
    }

    /**
     * Null if never set; the title pager counts a null list as 0 devices.
     */
    public List<HouseDeviceEntity> getHouseDeviceEntityList() {
        return houseDeviceEntityList;
    }

    public void setHouseDeviceEntityList(List<HouseDeviceEntity> houseDeviceEntityList) {
        this.houseDeviceEntityList = houseDeviceEntityList;
    }
}
