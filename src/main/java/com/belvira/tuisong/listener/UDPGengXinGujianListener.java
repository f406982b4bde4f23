/*
 * Single callback that delivers one ItemEntity to its implementer.
 */
package com.belvira.tuisong.listener;

import com.belvira.tuisong.entity.ItemEntity;

public interface UDPGengXinGujianListener {
    void GenxinGujian(ItemEntity item);
}
