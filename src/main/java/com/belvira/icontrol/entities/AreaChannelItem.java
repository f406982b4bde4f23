/*
 * Data holder linking one channel to an area. It stores item, area and channel numbers, the
 * channel type, and string fields for the channel ID, a spare value, the address and the name.
 * There is no checking: every setter stores exactly what it receives, and toString prints all
 * eight fields, with the strings quoted.
 */
package com.belvira.icontrol.entities;

/**
 * 区域内所包含的通道
 */

public class AreaChannelItem {
    private int itemId;           //int    条目编号     mand
    private int areaId;          //int    区域编号     mand
    private int channelId;         //int    通道编号     mand
    private int channelType;          //int  通道类型     mand
    private String Passage;    //string 通道ID        mand    qrcode用
    private String Spare;         //string 备用          mand
    private String channelAddr;        //string 通道地址      mand
    private String Name;          //string 通道名称     not  mand

    /**
     * The capitalized fields Passage, Spare and Name are assigned without this. because the
     * lowercase parameter names do not shadow them.
     */
    public String getPassage() {
        return Passage;
    }

    public void setPassage(String passage) {
        Passage = passage;
    }

    public String getSpare() {
        return Spare;
    }

    public void setSpare(String spare) {
        Spare = spare;
    }

    /**
     * The int fields default to 0 when never set, so an unset itemId reads as 0.
     */
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelAddr() {
        return channelAddr;
    }

    public void setChannelAddr(String channelAddr) {
        this.channelAddr = channelAddr;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * A null string field prints as null inside the quotes, for example Name='null'.
     */
    @Override
    public String toString() {
        return "AreaChannelItem{" +
                "itemId=" + itemId +
                ", areaId=" + areaId +
                ", channelId=" + channelId +
                ", channelType=" + channelType +
                ", Passage='" + Passage + '\'' +
                ", Spare='" + Spare + '\'' +
                ", channelAddr='" + channelAddr + '\'' +
                ", Name='" + Name + '\'' +
                '}';
    }
}
