/*
 * Bare Dialog subclass that only passes the context through and defines the callback type used for
 * its button clicks.
 */
package com.belvira.tuisong.taskutil.sweet;

import android.app.Dialog;
import android.content.Context;

/**
 * @Description : 提示对话框，按钮点击经 OnSweetClickListener 回调
 */
public class SweetAlertDialog extends Dialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
