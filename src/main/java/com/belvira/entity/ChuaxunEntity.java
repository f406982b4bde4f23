package com.belvira.entity;

/**
 * 处理查询的Entity类
 */
public class ChuaxunEntity {
    public int equipmentid; //1.网关
    /**
     * Only 0 and 1 are listed; other values have no stated meaning.
     */
    public int code;//0:成功   1：失败
    public String addr;//此处添加UUID
    public String equipmentname; //设备的名称
    public String message;//错误信息
}
