/*
 * Single-method callback through which an implementer receives one integer flag.
 */
package com.belvira.tuisong.listener;

public interface BaocunListener {
    void baocun(int flag);
}
