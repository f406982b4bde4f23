/*
 * Contract for feeding items to a wheel: the item count, the item at an index, and the index of a
 * given item.
 */
package com.ixneno.yunjikong.modular.jichu.util.wheelview.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
