/*
 * Plain holder for one public timer's fields, with no logic of its own. lon, lat and gatewayaddr
 * have only setters, so nothing reads them back through this class.
 */
package com.ixneno.yunjikong.modular.jikong.entity;

/**
 * 实体类：公共定时器（getPublicTimers / getLocalPublicTimers 返回的一条，conf 已拆开）
 */
public class DingshiqiEntity {

    private int id;
    private String name;
    /**
     * 0 单次，1 每天，2 每周
     */
    private int type;
    /**
     * 1 启用，0 停用
     */
    private int enable;
    /**
     * 场景地址，逗号分隔
     */
    private String scene;
    /**
     * 星期，逗号分隔，7 是周日
     */
    private String days;
    /**
     * 日出日落：rb|ra|sb|sa:分钟
     */
    private String sun;
    private String lon;
    private String lat;
    /**
     * 时间："H:m"，单次为 "yyyy-MM-dd HH:mm"
     */
    private String time;
    /**
     * 本地定时器的地址（服务器定时器没有）
     */
    private String addr;
    private String gatewayaddr;
    /**
     * 列表里开关下次刷新时是否带动画
     */
    public boolean isAnim = false;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * A raw int rather than a boolean, so any value other than 1 or 0 passes through unchanged.
     */
    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getDays() {
        return days;
    }

    /**
     * Kept as one comma-separated string; nothing here splits it into separate days.
     */
    public void setDays(String days) {
        this.days = days;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getTime() {
        return time;
    }

    /**
     * No format check is done; the string is stored as given, in whichever of the two documented
     * forms applies.
     */
    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns null when setAddr was never called.
     */
    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setGatewayaddr(String gatewayaddr) {
        this.gatewayaddr = gatewayaddr;
    }
}
