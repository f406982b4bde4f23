/*
 * Callback that delivers an integer code together with a string.
 */
package com.belvira.tuisong.listener;

public interface YinliangShezhiListener {
    void returnYinliangSehzhi(int c1,String str);
}
