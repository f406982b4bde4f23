/*
 * Plain holder of three strings (a virtual address, a scene ID and a scene name) that the getters
 * and setters read and write unchanged, with no validation.
 */
package com.ixneno.yunjikong.modular.jikong.entity;

public class PubSensorBySceneEntity {
    private String virtualaddr;
    private String sceneID;
    private String scenename;

    public String getVirtualaddr() {
        return virtualaddr;
    }

    public void setVirtualaddr(String virtualaddr) {
        this.virtualaddr = virtualaddr;
    }

    public String getSceneID() {
        return sceneID;
    }

    public void setSceneID(String sceneID) {
        this.sceneID = sceneID;
    }

    public String getScenename() {
        return scenename;
    }

    public void setScenename(String scenename) {
        this.scenename = scenename;
    }
}
