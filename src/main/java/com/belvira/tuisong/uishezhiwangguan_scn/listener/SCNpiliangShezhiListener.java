/*
 * Callback that receives the address-keyed gateway map once every gateway in a batch has answered.
 */
package com.belvira.tuisong.uishezhiwangguan_scn.listener;

import com.belvira.tuisong.uishezhiwangguan_scn.entity.GatewayEntity;

import java.util.Map;

public interface SCNpiliangShezhiListener {
    /**
     * @param scnEntityMap 网关数据
     */
    void teturnScnpiliang(Map<String, GatewayEntity> scnEntityMap);
}
