/*
 * Callback that passes an index and an untyped item object to its implementer.
 */
package com.belvira.tuisong.listener;

public interface BeiguangUtilNeibuListener {
    void toChuanDi(int index, Object itemEntity);
}
