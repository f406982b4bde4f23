/*
 * Single callback that receives one integer type value and returns nothing.
 */
package com.belvira.tuisong.listener;

public interface ZhongDuanHuidiaoListener {
    void jixunzhixing(int type);
}
