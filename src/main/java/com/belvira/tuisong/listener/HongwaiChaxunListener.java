/*
 * Single callback that delivers one integer to its implementer.
 */
package com.belvira.tuisong.listener;

public interface HongwaiChaxunListener {
    void returnChaxun(int num);

}
