/*
 * Unlike every other listener shown, its one method returns a boolean for two integers.
 */
package com.belvira.tuisong.listener;

public interface XuanZhongListener {
    boolean setXunze(int i, int j) ;


}
