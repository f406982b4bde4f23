/*
 * Single callback that hands over one untyped object, named controller.
 */
package com.belvira.tuisong.listener;

public interface UDPTimeoutListener {
    void Timeout(Object controller);
}
