/*
 * Single callback that delivers one Controller object per invocation.
 */
package com.belvira.tuisong.listener;

import com.belvira.icontrol.entities.Controller;

public interface SousuoWangguanListener {
    void  sousuoWangguan(Controller controller);

}
