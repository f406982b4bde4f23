/*
 * Two callbacks: one receives a Request2_4GEntity plus a string, and the other only the entity.
 */
package com.belvira.tuisong.listener;

import com.belvira.lanya.entity.Request2_4GEntity;

public interface HuiluJianceListener {

    void returnHuiluJiance(Request2_4GEntity c1, String c2);

    void returnHuiluJianceItem(Request2_4GEntity str);
}
