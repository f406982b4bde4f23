/*
 * Declares a single callback, itemSetChanged, which receives an untyped Object.
 */
package com.ixneno.yunjikong.modular.jikong.listener;

public interface AdapterItemListener {
    void itemSetChanged(Object bean);
}
