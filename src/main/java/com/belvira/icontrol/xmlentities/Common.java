/*
 * Int constants in two groups whose values overlap, so 0 means CHANNEL or SENSOR_STATE by context.
 */
package com.belvira.icontrol.xmlentities;

public class Common {
	public final static int CHANNEL = 0;
	public final static int CHANNELGROUP = 1;		
	
	public final static int CHANNELCTAREA = 2;
	
	public final static int SENSOR_STATE = 0;
	public final static int TRIGGERSENSOR_STATE = 1;
}
