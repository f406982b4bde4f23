/*
 * Callback that hands the implementer an index together with an untyped item object.
 */
package com.belvira.tuisong.listener;

public interface BeiguangTishiTianjiaListener {
    void toFankuan(int index, Object itemEntity);
}
