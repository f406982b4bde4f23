/*
 * Callback that receives an integer position and an untyped object.
 */
package com.belvira.tuisong.listener;

public interface XuanzeTubiaoListener {
    void ItemClickXuanze(int position, Object obj) ;
}
