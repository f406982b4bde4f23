/*
 * Row holder with ids, an encoding type, a button code string and three spares, each behind a
 * getter and setter, plus two public int flags. toString prints only the private fields.
 */
package com.belvira.tuisong.entity;

public class HongwaiMakuSQLEntity {
    private int HongwaiMakuId;
    /**
     * The field names start with a capital letter and the parameter names differ in case, so the
     * setters assign without this.
     */
    private int Channelid;
    private int EncodingType;
    private String ButtonCode;
    private String Spare1;
    private String Spare2;
    private String Spare3;
    /**
     * Public, with no accessors and not printed by toString. Both flags start at 0 and are read
     * and written directly.
     */
    public int tuisongFlag;
    public int chongChuanFlag;

    public int getHongwaiMakuId() {
        return HongwaiMakuId;
    }

    public void setHongwaiMakuId(int hongwaiMakuId) {
        HongwaiMakuId = hongwaiMakuId;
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

     @Override
    public String toString() {
        // Leaves out tuisongFlag and chongChuanFlag, so two entities that differ only in those
        // flags print the same.
        return "HongwaiMakuSQLEntity{" +
                "HongwaiMakuId=" + HongwaiMakuId +
                ", Channelid=" + Channelid +
                ", EncodingType=" + EncodingType +
                ", ButtonCode='" + ButtonCode + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", Spare3='" + Spare3 + '\'' +
                '}';
    }
}
