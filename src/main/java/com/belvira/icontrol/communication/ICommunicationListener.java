/*
 * Callback that CommunicationManager.notify calls from its worker threads; exceptions thrown by it
 * are caught and printed there.
 */
package com.belvira.icontrol.communication;

public interface ICommunicationListener {

    public void notify(CommunicationArgs e);

}
