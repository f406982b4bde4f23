/*
 * Control type codes 0x4001 to 0x4004: each has bit 14 set, and the low bits number the type.
 */
package com.belvira.icontrol.entities;

public class ControlUnitType {

	public static final int SIMPLE_LIGHT = 0b0100000000000001;
	public static final int AIR_CONDITION = 0b0100000000000010;
	public static final int CURTAIN = 0b0100000000000011;
	public static final int DIMMER_LIGHT = 0b0100000000000100;
}
