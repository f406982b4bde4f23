/*
 * Click callback for a row's right-side item, passing the view and the row position.
 */
package com.ixneno.yunjikong.modular.jichu.listener;

import android.view.View;

public interface OnRightItemClickListener {
    void onRightItemClick(View v, int postion);
}
