/*
 * Lets an item supply the text that a picker view shows for it.
 */
package com.ixneno.yunjikong.modular.jichu.util.wheelview.interfaces;

public interface IPickerViewItem {

    String getPickerViewText();
}
