/*
 * Callback that delivers a controller together with its IP configuration after that configuration
 * has been read.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.JsonArgsIpconfig;

public interface OnGetControllerIpConfigListener {

    void getControllerIpconfigSuccess(Controller controller, JsonArgsIpconfig jsonArgsIpconfig);
}
