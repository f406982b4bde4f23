/*
 * Long-click callback that passes the item as an Object plus an int flag.
 */
package com.ixneno.yunjikong.modular.jichu.listener;

public interface OnMyItemLongClickListener {
    void onMyLongItemClick(Object object, int flag);
}
