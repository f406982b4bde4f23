package com.belvira.tuisong.listener;

public interface GatewayShebeiListener {

    /**
     * 遥控器上报
     *
     * @param flag 是否执行    1:有执行  2  地址未超出最大数   3  未在线   4.超过最大数  5  地址重复
     */
    void sendShebei(int flag, Object controller);

    /**
     * 地址验证，是否在允许 范围内
     *
     * @param flag
     * @param address 返回的地址
     */
    void ChaxunShebei(int flag, Object address);
}
