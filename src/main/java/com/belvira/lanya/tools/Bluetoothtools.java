package com.belvira.lanya.tools;

/**
 * Shared Bluetooth UI state.
 */
public class Bluetoothtools {

	/** 1 while YtlAppliction.showDialog2's notice is open, 0 otherwise. */
	public static int ShowsStyle = 0;
}
