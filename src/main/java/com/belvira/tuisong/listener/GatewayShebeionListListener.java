/*
 * Single callback that delivers one Controller object to the implementer.
 */
package com.belvira.tuisong.listener;

import com.belvira.icontrol.entities.Controller;

public interface GatewayShebeionListListener {

    /**
     * 增加设备
     * @param controller
     */
    void ChaxunShebeionList(Controller controller);
}
