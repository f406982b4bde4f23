/*
 * Callback that delivers an integer together with a string to its implementer.
 */
package com.belvira.tuisong.listener;

public interface HongwaiYaokongPipeiJieguoListener {
    void returnYaokongPipeiJieguo(int num,String str);
}
