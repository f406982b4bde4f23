/*
 * Mutable handshake object shared between a running transfer and its password callback. The
 * transfer fills in the controller id and name and then polls isWait(). The callback sets continue
 * and the passwords first and clears wait last, so the transfer reads complete values once it
 * stops waiting.
 */
package com.belvira.icontrol.businesslogic;

/**
 * Exchanged with the ITransferConfig callback when a controller rejects a password during a
 * transfer. The transfer waits while isWait() is true; the callback then sets whether to
 * continue and, if so, the password to retry with, and clears the wait flag.
 */
public class TransferParameters {
	private int controllerId;
	private String controllerName;
	/**
	 * Starts true so that a new instance holds the transfer until the callback explicitly releases
	 * it.
	 */
	private boolean wait = true;
	/**
	 * Starts false, so a callback that only clears wait leaves the transfer told not to continue.
	 */
	private boolean isContinue = false;
	private String connectPassword;
	private String settingPassword;

	public int getControllerId() {
		return controllerId;
	}

	public void setControllerId(int controllerId) {
		this.controllerId = controllerId;
	}

	public String getControllerName() {
		return controllerName;
	}

	public void setControllerName(String controllerName) {
		this.controllerName = controllerName;
	}

	public boolean isWait() {
		return wait;
	}

	public void setWait(boolean wait) {
		this.wait = wait;
	}

	/**
	 * Capitalised getter for the continue flag; setContinue is its setter.
	 */
	public boolean IsContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	public String getConnectPassword() {
		return connectPassword;
	}

	public void setConnectPassword(String connectPassword) {
		this.connectPassword = connectPassword;
	}

	public String getSettingPassword() {
		return settingPassword;
	}

	public void setSettingPassword(String settingPassword) {
		this.settingPassword = settingPassword;
	}
}
