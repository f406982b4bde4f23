/*
 * Pair of callbacks: one carries an untyped object, and the other takes no arguments.
 */
package com.belvira.tuisong.listener;

public interface OnclickQuedingquxiaoListener {
    void queding(Object obj);
    void quxiao();
}
