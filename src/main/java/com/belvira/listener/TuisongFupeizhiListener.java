/*
 * Single-method callback that passes an arbitrary Object to tuisongWancheng.
 */
package com.belvira.listener;

public interface TuisongFupeizhiListener {
    void tuisongWancheng(Object obj);
}
