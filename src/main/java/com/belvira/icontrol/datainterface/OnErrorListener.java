/*
 * Generic callback with no arguments, called when an operation fails.
 */
package com.belvira.icontrol.datainterface;

public interface OnErrorListener {
    /**
     * 通用错误接口
     */
    void error();
}
