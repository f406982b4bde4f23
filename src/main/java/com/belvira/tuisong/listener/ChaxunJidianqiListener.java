/*
 * Two callbacks: one delivers a result string, and the other a single integer address.
 */
package com.belvira.tuisong.listener;

public interface ChaxunJidianqiListener {
    void returnChaxunJidianqi(String str);

    /**
     * 按照控制器进行查询单次，返回给状态界面
     * @param addr
     */
    void returnChaxunJidianqiItem(int addr);
}
