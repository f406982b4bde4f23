/*
 * Pairs a scene name with an enabled flag. The no-arg constructor leaves them as "" and false; the
 * other constructor sets both.
 */
package com.belvira.entity;

/*
   情景Mode实体类
 */
public class changjing_entity {
    public String name = "";
    public boolean isqiyong = false;

    public changjing_entity() {
    }

    public changjing_entity(String name, boolean isqiyong) {
        super();
        this.name = name;
        this.isqiyong = isqiyong;
    }
}
