/*
 * Callback whose single method, infrom, receives a tofrom value.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.tofrom;

public interface Ondownload_uploadListener {

    public void infrom(tofrom TOFROM);

}
