/*
 * Callback that receives the integer result of setting a controller's IP configuration.
 */
package com.belvira.icontrol.datainterface;

public interface OnSetControllerIpConfigListener {
    void SetControllerIpConfigSuccess(int result);
}
