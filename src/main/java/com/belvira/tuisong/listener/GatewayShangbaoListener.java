package com.belvira.tuisong.listener;

public interface GatewayShangbaoListener {

    /**
     * 遥控器上报
     * @param flag  是否执行
     * @param address  返回的地址
     */
    void sendShangbao(int flag,Object address);
}
