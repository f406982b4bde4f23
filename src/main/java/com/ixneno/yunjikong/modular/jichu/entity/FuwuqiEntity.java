/*
 * Holds one integer server flag, which is given at construction and read or replaced through its
 * accessors.
 */
package com.ixneno.yunjikong.modular.jichu.entity;

/**
 * 实体类：服务器标记
 */
public class FuwuqiEntity {

    //=====服务器标记===
    private int serverflag;

    public int getServerflag() {
        return serverflag;
    }

    public void setServerflag(int serverflag) {
        this.serverflag = serverflag;
    }

    public FuwuqiEntity(int serverflag) {
        this.serverflag = serverflag;
    }
}
