package com.belvira.tuisong.listener;

import com.belvira.lanya.entity.Request2_4GEntity;

/**
 * Its method name matches HongwaiYingsheTuisongListener's, but here it takes a Request2_4GEntity
 * argument.
 */
public interface HongwaiYingsheChaxunListener {
    void tuisongHongwaiYingshezhi(Request2_4GEntity str);
}
