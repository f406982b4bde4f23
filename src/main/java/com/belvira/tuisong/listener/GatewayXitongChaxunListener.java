/*
 * Single callback that passes one untyped object to its implementer.
 */
package com.belvira.tuisong.listener;

public interface GatewayXitongChaxunListener {
    void gatewayXitongChaxun(Object ostr);
}
