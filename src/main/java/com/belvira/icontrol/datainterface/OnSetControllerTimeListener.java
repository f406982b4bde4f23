/*
 * Callback that reports whether setting a controller's time succeeded, along with the controller.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;

public interface OnSetControllerTimeListener {
    void setControllerTimeComplete(Controller controller, boolean result);
}
