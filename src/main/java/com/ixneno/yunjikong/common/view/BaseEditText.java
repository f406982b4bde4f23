/*
 * A plain EditText whose three standard constructors pass straight through; it adds no behaviour
 * of its own.
 */
package com.ixneno.yunjikong.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框：搜索框和名称输入框共用，布局里直接使用。
 */
public class BaseEditText extends EditText {

    public BaseEditText(Context context) {
        super(context);
    }

    public BaseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
