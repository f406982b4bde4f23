/*
 * Holds a circuit row for the settings screen as a name and a long-press flag. The no-arg
 * constructor leaves them as "" and false.
 */
package com.belvira.entity;

import java.io.Serializable;

/*
  设置界面回路Mode实体类
 */
public class shezhi_huilu_entity implements Serializable {
    public String name = "";
    public boolean islongclick = false;

    public shezhi_huilu_entity(String name, boolean islongclick) {
        super();
        this.name = name;
        this.islongclick = islongclick;
    }

    public shezhi_huilu_entity() {
    }
}
