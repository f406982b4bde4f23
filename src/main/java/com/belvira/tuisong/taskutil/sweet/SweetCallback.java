/*
 * Abstract click listener that is also Serializable, so a SweetAlertButton can hold it; subclasses
 * implement the click handling.
 */
package com.belvira.tuisong.taskutil.sweet;

import java.io.Serializable;

/**
 * @Description : OnSweetClickListener 回调简化
 */
public abstract class SweetCallback implements SweetAlertDialog.OnSweetClickListener, Serializable {
    public SweetCallback() {
    }
}
