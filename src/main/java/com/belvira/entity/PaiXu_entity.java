package com.belvira.entity;

import com.belvira.icontrol.entities.Channel;

import java.io.Serializable;

/*
 * 修改常用底部排序
 */
public class PaiXu_entity implements Serializable {
    public String name;
    public String address;
    public int type;//传入flag -增加了房间，需要区分标题和内容
    /**
     * Defaults to 0, so entries never given an id sort together.
     */
    public int id = 0;//根据ID进行排序
    public boolean isopen = false;//是否打开,默认都没打开
    public boolean isjindutiao = false;//是否有进度条
    public boolean iskai = false;//是否有开的显示
    public String Passage;//传入网关的通路号
    public boolean isEan = false;//是否有定时任务
    public boolean isJikong = false;//是否有此集控
    public int zid;
    public int seekBarnum = 0;//窗帘和背光灯的进度
    public boolean isGroup = false;//是否普通的分组//需要实时判断

    /**
     * Present only when the entry stands for a Channel; otherwise it stays null.
     */
    public Channel channel;//对象
    public boolean isChannel;//是否通路

    /**
     * Defaults to 0.
     */
    public int addressFlag = 0;//是否自定义
}
