/*
 * Single callback that delivers one integer value to its implementer.
 */
package com.belvira.tuisong.listener;

public interface IOTConnectListener {
    void iotConnect(int addIot);
}
