/*
 * Callback that receives a position and an id, both plain integers.
 */
package com.belvira.tuisong.listener;

public interface MItemClickListener {
    void ItemClick(int position, int id);
}
