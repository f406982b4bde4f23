/*
 * Holds one row of the common-controls screen: a device's name, address and state, plus display
 * values such as open state, progress-bar presence, curtain position, limits and start values.
 * Some fields are public and assigned directly; others are private behind getters and setters.
 * setdata copies a fixed subset of fields from another instance onto this one, and toString prints
 * most fields for logging.
 */
package com.belvira.entity;

import java.io.Serializable;

/*
  常用界面的Mode实体类
 */
public class changyong_entity implements Serializable {
    public String name = "";
    public String addr = "";
    public String state = "";//传入状态
    public boolean isopen = false;//是否打开,默认都没打开
    public boolean isjindutiao = false;//是否有进度条
    public boolean iskai = false;//是否有开的属性
    public int seekBarnum = 0;//窗帘和背光灯的进度
    public int curtainState = 0;

    /**
     * id, isGroup and addressFlag are private, but setdata copies them and toString shows them.
     */
    private int id;
    private boolean isGroup = false;
    private int addressFlag = 0;
    public int ischaunglian = 0;
    //0是不是通路  1是通路
    public int istitle = 0;  //0是不是集合   1是集合
    /**
     * shangxian and xiaxian default to 0 and are never compared with each other here; their
     * setters store any int.
     */
    private int shangxian, xiaxian;
    private int se_guang_Type;

    private int qishizhi;//起始值

    private int qishitype = 0;
    public int kongzhiflag = 0;  //1是场景
    public boolean issenwen1_0 = false;//是否1.0色温灯
    public int sewen1_0intnum = 0;//1.0色温值(百K)

    private String publicData;//判断红外零线功能码  和灯光控制

    /**
     * Sets only name. addr and state keep "", and every flag and number keeps its default of false
     * or 0.
     */
    public changyong_entity(String name) {
        super();
        this.name = name;
    }

    /**
     * Sets name plus the open and progress-bar flags; iskai stays false.
     */
    public changyong_entity(String name, boolean isopen, boolean isjindutiao) {
        super();
        this.name = name;
        this.isopen = isopen;
        this.isjindutiao = isjindutiao;
    }

    public changyong_entity() {
    }

    public String getPublicData() {
        return publicData;
    }

    public void setPublicData(String publicData) {
        this.publicData = publicData;
    }

    /**
     * isshouqi is declared near the end of the class. Java allows this reference, and the field
     * starts false.
     */
    public boolean isIsshouqi() {
        return isshouqi;
    }

    public void setIsshouqi(boolean isshouqi) {
        this.isshouqi = isshouqi;
    }

    /**
     * Copies fifteen fields from entityt: name, isopen, isjindutiao, iskai, seekBarnum,
     * curtainState, id, isGroup, addressFlag, ischaunglian, istitle, shangxian, xiaxian, qishitype
     * and qishizhi. addr, state, Passage, publicData, se_guang_Type, kongzhiflag, issenwen1_0,
     * sewen1_0intnum, isxiaoshi, isshouqi and seekBarnum2 keep this object's values. A null
     * entityt throws NullPointerException at the first read.
     */
    public void setdata(changyong_entity entityt) {
        this.name = entityt.name;
        this.isopen = entityt.isopen;
        this.isjindutiao = entityt.isjindutiao;
        this.iskai = entityt.iskai;
        this.seekBarnum = entityt.seekBarnum;
        this.curtainState = entityt.curtainState;
        this.id = entityt.getId();
        this.isGroup = entityt.isGroup();
        this.addressFlag = entityt.getAddressFlag();
        this.ischaunglian = entityt.ischaunglian;
        this.istitle = entityt.istitle;
        this.shangxian = entityt.getShangxian();
        this.xiaxian = entityt.getXiaxian();
        this.qishitype = entityt.getQishitype();
        this.qishizhi = entityt.getQishizhi();
    }

    public int getQishitype() {
        return qishitype;
    }

    public void setQishitype(int qishitype) {
        this.qishitype = qishitype;
    }

    public int getQishizhi() {
        return qishizhi;
    }

    public void setQishizhi(int qishizhi) {
        this.qishizhi = qishizhi;
    }

    public int getShangxian() {
        return shangxian;
    }

    public void setShangxian(int shangxian) {
        this.shangxian = shangxian;
    }

    public int getXiaxian() {
        return xiaxian;
    }

    public void setXiaxian(int xiaxian) {
        this.xiaxian = xiaxian;
    }

    public int getSe_guang_Type() {
        return se_guang_Type;
    }

    public void setSe_guang_Type(int se_guang_Type) {
        this.se_guang_Type = se_guang_Type;
    }

    public int getAddressFlag() {
        return addressFlag;
    }

    public void setAddressFlag(int addressFlag) {
        this.addressFlag = addressFlag;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isIsopen() {
        return isopen;
    }

    public void setIsopen(boolean isopen) {
        this.isopen = isopen;
    }

    public boolean isxiaoshi = false;//是不是下拉的那个long一个集合的小时按钮

    public String Passage;

    @Override
    public String toString() {
        // Leaves out kongzhiflag, issenwen1_0, sewen1_0intnum and publicData. Strings are wrapped
        // in single quotes, so an unset Passage prints as 'null'.
        return "changyong_entity{" +
                "name='" + name + '\'' +
                ", addr='" + addr + '\'' +
                ", state='" + state + '\'' +
                ", isopen=" + isopen +
                ", isjindutiao=" + isjindutiao +
                ", iskai=" + iskai +
                ", seekBarnum=" + seekBarnum +
                ", curtainState=" + curtainState +
                ", id=" + id +
                ", isGroup=" + isGroup +
                ", addressFlag=" + addressFlag +
                ", ischaunglian=" + ischaunglian +
                ", istitle=" + istitle +
                ", shangxian=" + shangxian +
                ", xiaxian=" + xiaxian +
                ", se_guang_Type=" + se_guang_Type +
                ", qishizhi=" + qishizhi +
                ", qishitype=" + qishitype +
                ", isxiaoshi=" + isxiaoshi +
                ", isshouqi=" + isshouqi +
                ", seekBarnum2=" + seekBarnum2 +
                ", Passage='" + Passage + '\'' +
                '}';
    }

    private boolean isshouqi = false;//常用界面是那种窗帘需要判断开关
    public int seekBarnum2 = 0;//常用界面是那种窗帘需要判断 只设置一个进度条
}
