/*
 * Single callback that passes one integer index when invoked.
 */
package com.belvira.tuisong.listener;

public interface JiekongDiaoyongWanchengListener {
    void jiekouwancheng(int index);
}
