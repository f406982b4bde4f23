/*
 * Single callback that delivers one Request2_4GEntity object to the implementer.
 */
package com.belvira.tuisong.listener;

import com.belvira.lanya.entity.Request2_4GEntity;

public interface WangguanSCNListener {

    void returnWangguanSCN(Request2_4GEntity str);
}
