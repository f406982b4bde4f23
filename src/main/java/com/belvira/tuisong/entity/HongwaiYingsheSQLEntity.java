/*
 * Holds one mapping record: an integer id, a channel id and an encoding type, a button code paired
 * with a mapping button code, and three spare text values. Every field has a getter and setter
 * that store values with no checks.
 */
package com.belvira.tuisong.entity;

public class HongwaiYingsheSQLEntity {

    /**
     * Field names start with a capital letter and setter parameters start lowercase, so the
     * setters assign without this. Renaming a parameter to match its field would make it assign to
     * itself and leave the field unchanged.
     */
    private int HongwaiYingsheId;
    private int Channelid;
    private int EncodingType;
    private String ButtonCode;
    private String MappingButtonCode;
    private String Spare1;
    private String Spare2;
    private String Spare3;

    public int getHongwaiYingsheId() {
        return HongwaiYingsheId;
    }

    public void setHongwaiYingsheId(int hongwaiYingsheId) {
        HongwaiYingsheId = hongwaiYingsheId;
    }

    public int getChannelid() {
        return Channelid;
    }

    public void setChannelid(int channelid) {
        Channelid = channelid;
    }

    public int getEncodingType() {
        return EncodingType;
    }

    public void setEncodingType(int encodingType) {
        EncodingType = encodingType;
    }

    public String getButtonCode() {
        return ButtonCode;
    }

    public void setButtonCode(String buttonCode) {
        ButtonCode = buttonCode;
    }

    public String getMappingButtonCode() {
        return MappingButtonCode;
    }

    public void setMappingButtonCode(String mappingButtonCode) {
        MappingButtonCode = mappingButtonCode;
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

    public String getSpare3() {
        return Spare3;
    }

    public void setSpare3(String spare3) {
        Spare3 = spare3;
    }

    /**
     * String fields are wrapped in single quotes and ints are not, so a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "HongwaiYingsheSQLEntity{" +
                "HongwaiYingsheId=" + HongwaiYingsheId +
                ", Channelid=" + Channelid +
                ", EncodingType=" + EncodingType +
                ", ButtonCode='" + ButtonCode + '\'' +
                ", MappingButtonCode='" + MappingButtonCode + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", Spare3='" + Spare3 + '\'' +
                '}';
    }
}
