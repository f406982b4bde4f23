/*
 * Single callback that receives one fangjian object and returns nothing.
 */
package com.belvira.tuisong.listener;

import com.belvira.tuisong.entity.fangjian;

public interface ShuaxinListener {

    /**
     * @param fang 传元素
     */
    void shuaxin(fangjian fang);
}
