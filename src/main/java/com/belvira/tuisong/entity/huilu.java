/*
 * Holds one entry's display data: name, address, type, flags and an optional SCNentity. Storing a
 * non-null SCNentity through setScNentity also compares its getCon_ver() with the last eight
 * characters of ConfigManager.GetVersion() and records the outcome in config_type. Storing null
 * keeps the earlier outcome. The remaining members are plain fields, getters, setters and
 * toString.
 */
package com.belvira.tuisong.entity;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.utilities.DebugLog;

public class huilu {
    public int BiaozhiID;//标志ID
    public String ver;//只有标志回路有需要，如果是其它的就不用管这个参数
    private String name;//名称
    private String dizhi;//地址
    private String leixing;//类型

    public String getDizhi() {
        return dizhi;
    }

    public void setDizhi(String dizhi) {
        this.dizhi =  dizhi;
    }

    public String getLeixing() {
        return leixing;
    }

    public void setLeixing(String leixing) {
        this.leixing = leixing;
    }

    private boolean isshowscn = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private boolean ispitch_on;//是否打开
    private int id;
    private boolean isnew;//是否有更新
    public int errorid;//报给扫码的数值  （0:成功,1:登陆次数限制,2:未登陆 ,3:用户名密码错误,4:用户已存在,5:IP尺寸不匹配,6:设备尺寸不匹配,7:FeedID错误,8:配置最大不可超）
    public String params;//报给扫码的标签
    public int type =0;//回路回显类型 0代表正常显示，1代表文字显示，2代表标志显示
    public String biaoti;//回路标题
    public boolean booshowPeizhi = false;//标志回路是否显示配置中图标

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean ispitch_on() {
        return ispitch_on;
    }

    public void setIspitch_on(boolean ispitch_on) {
        this.ispitch_on = ispitch_on;
    }

    public boolean isnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public boolean isIsshowscn() {
        return isshowscn;
    }

    public void setIsshowscn(boolean isshowscn) {
        this.isshowscn = isshowscn;
    }
    //0是默认，1是版本一致，2表示版本不一致。app版本取后八位跟嵌入式得到的version相比
    private int config_type =0;
    public int getConfig_type() {
        return config_type;
    }

    public void setConfig_type(int config_type) {
        this.config_type = config_type;
    }

    /**
     * Private, so config_type is updated only when this is set through setScNentity.
     */
    private SCNentity scNentity;

    public SCNentity getScNentity() {
        return scNentity;
    }

    /**
     * The comparison ignores case. For example, an app version "AB12345678" becomes "12345678", so
     * a getCon_ver() of "12345678" sets config_type to 1 and any other value sets 2. A version of
     * eight characters or fewer is compared whole.
     */
    public void setScNentity(SCNentity scNentity) {
        this.scNentity = scNentity;
        // Null skips the comparison, so config_type keeps whatever value an earlier call left, or
        // 0 if there was none.
        if (scNentity!=null){
            String ver = ConfigManager.GetVersion();
            if (ver.length()>8 ){
                ver = ver.substring(ver.length()-8);
            }
            if(ver.equalsIgnoreCase(scNentity.getCon_ver())){
                DebugLog.E_Z("==版本一致==");
                config_type =1;
            }else{
                config_type =2;
            }
        }
    }

    /**
     * 指控板标志 0表示指控版 1 表示智联版
     */
    public int zhikongFlag;
    public int animFlag;//报给扫码的动画方式
    public int SCNFlag;//  0没有的情况  1有这个按钮的情况
    public int UItype;

    /**
     * Prints scNentity through its own toString; BiaozhiID and UItype are not printed.
     */
    @Override
    public String toString() {
        return "huilu{" +
                "name='" + name + '\'' +
                ", dizhi='" + dizhi + '\'' +
                ", leixing='" + leixing + '\'' +
                ", ispitch_on=" + ispitch_on +
                ", id=" + id +
                ", isnew=" + isnew +
                ", errorid=" + errorid +
                ", params='" + params + '\'' +
                ", type=" + type +
                ", biaoti='" + biaoti + '\'' +
                ", booshowPeizhi=" + booshowPeizhi +
                ", ver='" + ver + '\'' +
                ", isshowscn=" + isshowscn +
                ", config_type=" + config_type +
                ", scNentity=" + scNentity +
                ", zhikongFlag=" + zhikongFlag +
                ", animFlag=" + animFlag +
                ", SCNFlag=" + SCNFlag +
                '}';
    }
}
