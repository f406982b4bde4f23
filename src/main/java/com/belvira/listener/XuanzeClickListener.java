/*
 * Callback given a string and a position index, returning a boolean result.
 */
package com.belvira.listener;

public interface XuanzeClickListener {
    boolean xuanzeClick(String str, int position);
}
