/*
 * Single callback that hands over one untyped object each time it is invoked.
 */
package com.belvira.tuisong.listener;

public interface GatewayTuisongListener {
    void gatewayTuisongWancheng(Object obj);
}
