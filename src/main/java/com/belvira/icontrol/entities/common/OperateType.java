/*
 * Four distinct int codes, 0 through 3, that identify device operations.
 */
package com.belvira.icontrol.entities.common;

public class OperateType {

    public static int ADD_DEVICE = 0;
    public static int RENAME_DEVICE = 1;
    public static int REPLACE_DEVICE = 2;
    public static  int CHANGE_CONTROL_MATCH = 3;
}
