/*
 * Button state holder with a name, an int state buffer and three boolean flags. The constructors
 * set the name and, optionally, isKognzhi, leaving the other flags false and statebuf at 0.
 */
package com.belvira.tuisong.entity;

//遥控界面上面的按钮的实体类
public class DianshiAnniuEntity {
    /**
     * Public and also exposed by a getter and setter, so it can be changed either way.
     */
    public int statebuf;
    private boolean isfanhui;

    /**
     * This setter sits above the field it writes; the matching getter is isKognzhi.
     */
    public void setKognzhi(boolean kognzhi) {
        isKognzhi = kognzhi;
    }

    private boolean isXuanzhong;
    private boolean isKognzhi;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public boolean isKognzhi() {
        return isKognzhi;
    }

    public boolean isXuanzhong() {
        return isXuanzhong;
    }

    public void setXuanzhong(boolean xuanzhong) {
        isXuanzhong = xuanzhong;
    }

    public boolean isIsfanhui() {
        return isfanhui;
    }

    public void setIsfanhui(boolean isfanhui) {
        this.isfanhui = isfanhui;
    }


    public int getStatebuf() {
        return statebuf;
    }

    public void setStatebuf(int statebuf) {
        this.statebuf = statebuf;
    }

    public DianshiAnniuEntity(String name) {
        this.name = name;
    }

    public DianshiAnniuEntity(String name, boolean isKognzhi) {
        this.name = name;
        this.isKognzhi = isKognzhi;
    }
}
