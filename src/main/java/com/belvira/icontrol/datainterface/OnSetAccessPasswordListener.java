/*
 * Callback that reports whether setting a controller's access password succeeded.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;

public interface OnSetAccessPasswordListener {
    void setAccessPasswordComplete(Controller controller, boolean result);
}
