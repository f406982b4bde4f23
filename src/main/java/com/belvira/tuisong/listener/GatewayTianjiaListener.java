/*
 * Single callback that receives one shezhi_sousuo_entity, through a parameter named the same as
 * its type.
 */
package com.belvira.tuisong.listener;

import com.belvira.entity.shezhi_sousuo_entity;

public interface GatewayTianjiaListener {

    /**
     * 增加设备
     * @param shezhi_sousuo_entity
     */
    void GatewayTianjia(shezhi_sousuo_entity shezhi_sousuo_entity);
}
