/*
 * Callback that reports whether setting a controller's configuration password succeeded.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;

public interface OnSetConfigPasswordListener {
    void setConfigPasswordComplete(Controller controller, boolean result);
}
