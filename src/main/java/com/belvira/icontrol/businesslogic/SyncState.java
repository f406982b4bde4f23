/*
 * Mutable holder pairing a state code (default 0) and sensor id (default 1) with an untyped
 * payload and a controller.
 */
package com.belvira.icontrol.businesslogic;

import com.belvira.icontrol.entities.Controller;

public class SyncState {
	public int StateCode = 0;
	public int sensorid=1;
	public Object object = null;
	private Controller controller=null;
	public Controller getController() {
		return controller;
	}

	public void setController(Controller controller) {
		this.controller = controller;
	}
}
