/*
 * Sets the main button size to 110 wide and 100 high in a static initializer, which runs when the
 * class is loaded.
 */
package com.belvira.icontrol.standard;

public class Skin {
    public static int mainButtonWidth ;
    public static int mainButtonHeight ;
    static{

        mainButtonWidth =110;
        mainButtonHeight =100;
    }

}
