/*
 * A position bean with an id, a name and a project id, each with a plain getter and setter and no
 * other logic; the int fields default to 0 until set.
 */
package com.ixneno.yunjikong.modular.jichu.entity;

/**
 * 实体类：位置（getPositions 返回的一条，也是 t_weizhi 表的一行）
 */
public class WeizhiEntity {

    private int positionId;
    private String positionName;
    private int projectId;

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }
}
