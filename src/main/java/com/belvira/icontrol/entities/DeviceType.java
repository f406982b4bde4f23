/*
 * Four device type names kept as shared string constants; the class holds no state or methods.
 */
package com.belvira.icontrol.entities;

public class DeviceType {
	
	public static final String OCCUPANCY = "Wireless Occupancy Sensor";
	public static final String SWITCHDOUBLE = "Double Rocker Switch";
	public static final String SWITCHSINGLE = "Single Rocker Switch";
	public static final String CHANNELCONTROLLER = "Channel Controller";
}
