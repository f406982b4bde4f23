/*
 * Record for one scene-related entry: an int id, address and param strings, two scene address
 * strings, three spare strings and an extra AddParam string. Each field is read and written
 * through its own getter and setter. toString prints every field, so it also works as a debug dump
 * of the whole record.
 */
package com.belvira.tuisong.entity;

public class BeiguangXuniEntity {
    /**
     * A primitive int, so it reads 0 until set.
     */
    private int beiguang_changjingid;
    private String address;
    private String param;
    private String sceneaddr;
    private String sceneaddr2;
    private String Spare1;
    private String Spare2;
    private String Spare3;

    public int getBeiguang_changjingid() {
        return beiguang_changjingid;
    }

    public void setBeiguang_changjingid(int beiguang_changjingid) {
        this.beiguang_changjingid = beiguang_changjingid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getSceneaddr() {
        return sceneaddr;
    }

    public void setSceneaddr(String sceneaddr) {
        this.sceneaddr = sceneaddr;
    }

    public String getSceneaddr2() {
        return sceneaddr2;
    }

    public void setSceneaddr2(String sceneaddr2) {
        this.sceneaddr2 = sceneaddr2;
    }

    public String getSpare1() {
        return Spare1;
    }

    /**
     * The field names start with a capital letter and the parameter differs only in case, so the
     * assignment needs no this. qualifier.
     */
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
     * Declared after the other fields' accessors but handled the same way, and toString prints it
     * last.
     */
    private String AddParam;

    public String getAddParam() {
        return AddParam;
    }

    public void setAddParam(String addParam) {
        AddParam = addParam;
    }

    @Override
    public String toString() {
        // Strings are printed quoted, and null prints as the word null. For example, a record with
        // only address "01" set prints address='01' and param='null'.
        return "BeiguangXuniEntity{" +
                "beiguang_changjingid=" + beiguang_changjingid +
                ", address='" + address + '\'' +
                ", param='" + param + '\'' +
                ", sceneaddr='" + sceneaddr + '\'' +
                ", sceneaddr2='" + sceneaddr2 + '\'' +
                ", Spare1='" + Spare1 + '\'' +
                ", Spare2='" + Spare2 + '\'' +
                ", Spare3='" + Spare3 + '\'' +
                ", AddParam='" + AddParam + '\'' +
                '}';
    }
}
