/*
 * Callback given a DianshiAnniuEntity and an int array, returning a boolean result.
 */
package com.belvira.listener;

import com.belvira.tuisong.entity.DianshiAnniuEntity;

public interface DianshiAnniuDialogListener {
    boolean onItemAnniuClikc(DianshiAnniuEntity channel, int value[]);
}
