/*
 * Holds a result code and a data object, both set only through the constructor.
 */
package com.ixneno.yunjikong.modular.jichu.entity;

/**
 * 实体类：对话框确定时带回的结果（结果码和数据）
 */
public class DialogEntity {

    //=====结果码===
    private int code;
    //=====数据===
    private Object data;

    public DialogEntity(int code, Object data) {
        this.code = code;
        this.data = data;
    }
}
