/*
 * Single callback that receives one address string and returns nothing.
 */
package com.belvira.tuisong.listener;

public interface XiazaiPeizhiListener {
    void xiazaipeizhi(String address);
}
