/*
 * Callback that delivers a configuration version string along with a data string.
 */
package com.belvira.icontrol.datainterface;

public interface OnGetConfigVersionListener {

    void getConfigVersion(String version, String data);
}
