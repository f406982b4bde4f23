/*
 * Callback that delivers an integer code together with a time string.
 */
package com.belvira.tuisong.listener;

public interface ChuangLianShezhiListener {

    void returnChuanglainSehzhi(int when,String time);
}
