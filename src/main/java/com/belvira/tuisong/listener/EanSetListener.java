/*
 * Single callback that hands one Request2_4GEntity object to its implementer.
 */
package com.belvira.tuisong.listener;

import com.belvira.lanya.entity.Request2_4GEntity;

public interface EanSetListener {
    void  returnSetEan(Request2_4GEntity str);
}
