/*
 * Single-method callback that passes an arbitrary Object to wangguanPeiwangAnniu.
 */
package com.belvira.listener;

public interface WangguanAnniuPeiwangListener {
    void wangguanPeiwangAnniu(Object obj);
}
