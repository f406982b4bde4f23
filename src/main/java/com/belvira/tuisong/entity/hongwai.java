/*
 * Plain data record: private fields behind getters and setters, plus public icon, selection and
 * transfer fields, with no logic apart from toString.
 */
package com.belvira.tuisong.entity;

/**
 * 学习码实体类
 */
public class hongwai {
    private int id;
    private String address;
    private String PositionID;
    private String PositionName;
    private String siQidong;
    private String Spare1;
    private String Spare2;
    private String ConfigData;
    public int tubiaoID;//图标id
    public String shangdianStr;//上电表情传的字符
    public int xuanze = 0; // 选择第几个，默认不选中
    /**
     * Java starts this int at 0, so a new record reads as the 0 case until a value is stored.
     */
    public int cunhuFlag ;//存或取   0取   1是存成功     2是存失败
    /**
     * checkBox and isxuanze are separate booleans, both false at creation, and toString prints
     * only isxuanze.
     */
    public boolean checkBox = false; //选中
    public boolean isxuanze=false;
    public String newName;

    public int chongChuanFlag;   //为0是正常发的数据  1是重传的数据
    public int tuisongFlag;//推送的字节
    public String getConfigData() {
        return ConfigData;
    }

    public void setConfigData(String configData) {
        ConfigData = configData;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPositionID() {
        return PositionID;
    }

    public void setPositionID(String positionID) {
        PositionID = positionID;
    }

    public String getPositionName() {
        return PositionName;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public String getSiQidong() {
        return siQidong;
    }

    public void setSiQidong(String siQidong) {
        this.siQidong = siQidong;
    }

    public String getSpare1() {
        return Spare1;
    }

    public void setSpare1(String spare1) {
        Spare1 = spare1;
    }

    public String getSpare2() {
        return Spare2;
    }

    public void setSpare2(String spare2) {
        Spare2 = spare2;
    }

    /**
     * Prints id, address, the two position fields, siQidong, both spare fields and the two
     * selection fields. It leaves out ConfigData, tubiaoID, shangdianStr, cunhuFlag, checkBox,
     * newName, chongChuanFlag and tuisongFlag.
     */
    @Override
    public String toString() {
        return "hongwai{" +
                "id=" + id +
                ", address='" + address + '\'' +
                ", PositionID='" + PositionID + '\'' +
                ", PositionName='" + PositionName + '\'' +
                ", siQidong='" + siQidong + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", isxuanze=" + isxuanze +
                ", xuanze=" + xuanze +
                '}';
    }
}
