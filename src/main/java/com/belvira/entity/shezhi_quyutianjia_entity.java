/*
 * Holds one option in the add-area list as a name and a selected flag. The two-argument
 * constructor sets both; the no-arg one leaves them as "" and false.
 */
package com.belvira.entity;

import java.io.Serializable;

/*
  设置界面区域添加Mode实体类
 */
public class shezhi_quyutianjia_entity implements Serializable {
    public String name = "";
    public boolean isxuanzhong = false;

    public shezhi_quyutianjia_entity(String name, boolean isxuanzhong) {
        super();
        this.name = name;
        this.isxuanzhong = isxuanzhong;
    }

    public shezhi_quyutianjia_entity() {
    }
}
