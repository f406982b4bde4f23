/*
 * Four int level constants, Level1 through Level4, valued 0 to 3.
 */
package com.belvira.icontrol.communication;

public class CommandLevel {
    public static final int Level1 = 0;
    public static final int Level2 = 1;
    public static final int Level3 = 2;
    public static final int Level4 = 3;
}
