/*
 * Single callback that takes one Request2_4GEntity, named bytes, and returns nothing.
 */
package com.belvira.tuisong.listener;

import com.belvira.lanya.entity.Request2_4GEntity;

public interface HongwaiBianmaChaxunListener {
    /***
     * 型号是0X01，指令码为0X0D，下发地址
     */
    void chaxunHongwaiBianma(Request2_4GEntity bytes);
}
