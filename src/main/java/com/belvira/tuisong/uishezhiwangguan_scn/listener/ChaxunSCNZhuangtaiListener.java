package com.belvira.tuisong.uishezhiwangguan_scn.listener;

import java.util.Map;

/**
 * Callback for a gateway status query; status maps field number to a hex text value.
 */
public interface ChaxunSCNZhuangtaiListener {
    /**
     * @param key 网关地址
     * @param status 状态
     */
    void chaxunSCNZhuangtai(String key, Map<Integer, String> status);
}
