/*
 * Plain holder for an address, a name, a selection flag and a three-state flag.
 */
package com.belvira.tuisong.entity;

public class chaxunscnEntity {
    public String addr;
    public String name;
    public boolean click ;//是否是选中
    public int flag;//  0:未执行，1：执行中，2：执行完毕

}
