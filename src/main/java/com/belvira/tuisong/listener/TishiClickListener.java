/*
 * Pair of callbacks: one with an untyped object argument, and one with none.
 */
package com.belvira.tuisong.listener;

public interface TishiClickListener {
    void quedingClick(Object obj);
    void quxiaoClick();
}
