/*
 * Callback with no arguments and no return value; it only signals that it fired.
 */
package com.belvira.tuisong.listener;

public interface FinishListener {
    void tofinish();
}
