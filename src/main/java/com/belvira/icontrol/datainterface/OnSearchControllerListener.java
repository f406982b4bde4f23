/*
 * Callback that receives a controller found during a controller search.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Controller;

public interface OnSearchControllerListener {
    void searchedController(Controller controller);
}
