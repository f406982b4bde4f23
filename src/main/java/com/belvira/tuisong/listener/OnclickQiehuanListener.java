/*
 * Callback that receives an untyped position object plus an integer id.
 */
package com.belvira.tuisong.listener;

public interface OnclickQiehuanListener {
    void item(Object position, int id);
}
