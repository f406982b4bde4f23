/*
 * Single callback that receives one Request2_4GEntity, named bytes, and returns nothing.
 */
package com.belvira.tuisong.listener;

import com.belvira.lanya.entity.Request2_4GEntity;

public interface HongwaiBianmaTuisongListener {
    /***
     * 型号是0X01，指令码为0X0C，下发所有地址
     */
    void tuisongHongwaiBianma(Request2_4GEntity bytes);
}
