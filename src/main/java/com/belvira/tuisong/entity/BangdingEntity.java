/*
 * Plain data holder that pairs an equipment id and name with a speaker name and an address string.
 * Each field has a matching getter and setter, with no validation and no derived values.
 */
package com.belvira.tuisong.entity;

public class BangdingEntity {
    /**
     * A primitive int, so it reads 0 until setEquipmentid is called.
     */
    private int equipmentid;
   private String speakername;
    private String equipmentname;
private String addr;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getEquipmentid() {
        return equipmentid;
    }

    public void setEquipmentid(int equipmentid) {
        this.equipmentid = equipmentid;
    }


    public String getSpeakername() {
        return speakername;
    }

    public void setSpeakername(String speakername) {
        this.speakername = speakername;
    }

    public String getEquipmentname() {
        return equipmentname;
    }

    public void setEquipmentname(String equipmentname) {
        this.equipmentname = equipmentname;
    }
}
