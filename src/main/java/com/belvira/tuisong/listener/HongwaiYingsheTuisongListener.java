/*
 * Single callback taking an integer flag; HongwaiYingsheChaxunListener reuses this method name.
 */
package com.belvira.tuisong.listener;

public interface HongwaiYingsheTuisongListener {
    void tuisongHongwaiYingshezhi(int flag);
}
