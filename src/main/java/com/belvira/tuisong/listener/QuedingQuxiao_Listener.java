/*
 * Pair of callbacks: one carries a string, and the other takes no arguments.
 */
package com.belvira.tuisong.listener;

public interface QuedingQuxiao_Listener {
    void queding(String pass);
    void quxiao();
}
