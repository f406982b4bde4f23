package com.belvira.tuisong.uixiaoduyinxiang.listener;

/**
 * Result of comparing local data with the devices on the smart speaker.
 */
public interface XiaoduChaxunDuibiListener {
    /**
     *
     * @param type -1：没有查到设备，0：一致，1：服务连接失败，2：查询失败，3：不一致
     * @param obj 一致时为本地数据，否则为提示信息
     */
    void returnXiaoduDuibi(int type,Object obj);
}
