package com.belvira.entity;

import java.io.Serializable;

/**
 * 网关搜索添加设备时传给 GatewayTianjiaListener 的设备
 */
public class shezhi_sousuo_entity implements Serializable {
}
