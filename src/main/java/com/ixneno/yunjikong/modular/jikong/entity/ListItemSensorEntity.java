/*
 * Holds a string key together with one PubSensorEntity and a list of PubSensorBySceneEntity
 * records; the setters store the given references as they are, and the getters return them without
 * checks.
 */
package com.ixneno.yunjikong.modular.jikong.entity;

import java.util.List;

public class ListItemSensorEntity {
    private String key;
    private PubSensorEntity entity;
    private List<PubSensorBySceneEntity> list;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<PubSensorBySceneEntity> getList() {
        return list;
    }

    public void setList(List<PubSensorBySceneEntity> list) {
        this.list = list;
    }

    public PubSensorEntity getEntity() {
        return entity;
    }

    public void setEntity(PubSensorEntity entity) {
        this.entity = entity;
    }
}
