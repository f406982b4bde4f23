/*
 * Callback that delivers a controller's clock as an android.text.format.Time value.
 */
package com.belvira.icontrol.datainterface;

import android.text.format.Time;

public interface OnGetControllerTimeListener {

    void getControllerTimeSuccess(Time controllerTime);
}
