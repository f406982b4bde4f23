package com.belvira.tuisong.listener;

import com.belvira.tuisong.entity.huilu;

import java.util.List;

public interface IOTTuisongListener {
    /**
     *
     * @param i 1.完成 2. 请检查IOT是否连接 3.没有进行补光
     * @param dataList
     */
    void TuisongWanbi(int i, List<huilu> dataList);
}
