/*
 * Same int-and-string shape as HongwaiYaokongPipeiJieguoListener, but declared separately.
 */
package com.belvira.tuisong.listener;

public interface HongwaiYaokongPipeiListener {
    void returnYaokongPipei(int num,String str);
}
