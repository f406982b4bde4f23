/*
 * Holds an area row for the settings screen as a name and an editing flag. The flag starts false
 * in both constructors.
 */
package com.belvira.entity;

import java.io.Serializable;

/*
   设置界面区域Mode实体类
 */
public class shezhi_quyu_entity implements Serializable {
    public String name = "";
    public boolean isbianji = false;

    public shezhi_quyu_entity(String name) {
        super();
        this.name = name;
    }

    public shezhi_quyu_entity() {
    }
}
