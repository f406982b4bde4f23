/*
 * Single callback that delivers one string to the implementer.
 */
package com.belvira.tuisong.listener;

/**
 * Item内Edit输入监听
 */
public interface ClickEditListener {
    void clickEdit(String str);
}
