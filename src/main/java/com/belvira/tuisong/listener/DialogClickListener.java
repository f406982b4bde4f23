/*
 * Single callback that passes one untyped object for the implementer to cast.
 */
package com.belvira.tuisong.listener;

public interface DialogClickListener {
    void dialogClick(Object obj);
}
