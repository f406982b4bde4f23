package com.belvira.tuisong.taskutil.sweet;

import java.io.Serializable;

/**
 * @Description : 确定、取消按钮
 */
public class SweetAlertButton implements Serializable {
    /**
     * 按钮文字
     */
    public String text;
    /**
     * 不同按钮的回调函数
     */
    public SweetCallback callback;

    /**
     * @param text     按钮文字
     * @param callback 不同按钮的回调函数
     */
    public SweetAlertButton(String text, SweetCallback callback) {
        // Both fields are public and mutable, so a holder may swap the text or callback after
        // construction; a null callback is stored as given.
        this.text = text;
        this.callback = callback;
    }
}
