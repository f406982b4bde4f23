/*
 * A fault record bean with one getter and one setter for each plain field. getDevice is the only
 * method that computes anything: it derives the device address from device_id. Int fields default
 * to 0 and String fields to null until they are set.
 */
package com.ixneno.yunjikong.modular.jichu.entity;

/**
 * 实体类：故障记录（getFaultRecords 返回的一条，也是 t_guzhang 表的一行）
 */
public class GuzhangEntity {

    private int id;
    /**
     * 设备ID：房间ID_类型_设备地址，例如 "12_1_0A0B0C0D"（1 回路，2 传感器）
     */
    private String device_id;
    private int fault_code;
    private String fault_desc;
    /**
     * Start, end and fix times are kept as strings and are never parsed here.
     */
    private String start_time;
    private String end_time;
    private String end_reasion;
    private String fix_time;
    private String fix_method;
    private int project_id;
    private String house_name;
    private String device_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    /**
     * 设备地址：device_id 最后一个 "_" 之后的部分（没有 "_" 时就是 device_id 本身）；device_id 为空时返回 null
     */
    public String getDevice() {
        if (device_id == null) {
            return null;
        }
        // lastIndexOf returns -1 when there is no underscore, so substring(0) returns the whole
        // id. Example: "5_2_ABC" has its last underscore at index 3, so the result is "ABC"; an id
        // ending in an underscore gives an empty string.
        return device_id.substring(device_id.lastIndexOf('_') + 1);
    }

    public int getFault_code() {
        return fault_code;
    }

    public void setFault_code(int fault_code) {
        this.fault_code = fault_code;
    }

    public String getFault_desc() {
        return fault_desc;
    }

    public void setFault_desc(String fault_desc) {
        this.fault_desc = fault_desc;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getEnd_reasion() {
        return end_reasion;
    }

    public void setEnd_reasion(String end_reasion) {
        this.end_reasion = end_reasion;
    }

    public String getFix_time() {
        return fix_time;
    }

    public void setFix_time(String fix_time) {
        this.fix_time = fix_time;
    }

    public String getFix_method() {
        return fix_method;
    }

    public void setFix_method(String fix_method) {
        this.fix_method = fix_method;
    }

    public int getProject_id() {
        return project_id;
    }

    public void setProject_id(int project_id) {
        this.project_id = project_id;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }
}
