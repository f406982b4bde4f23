/*
 * Holds one settings-screen row: a label, a flag number, an on/off flag, a hint count, a divider
 * flag and a selected-item id. The five constructors each set a different subset of name, flag,
 * open and isFenge. Anything not passed keeps its default of "", 0 or false.
 */
package com.belvira.entity;

import java.io.Serializable;

/*
 * 设置界面实体类
 */
public class shezhi_entity implements Serializable {
    public String name = "";
    public int flag = 0;
    public boolean open;//是否有开的属性
    public int tishinum;//有几个提示
    //是否分割
    public boolean isFenge;
    public int id;//选择的是哪个条目

    public shezhi_entity(String name) {
        super();
        this.name = name;
    }

    public shezhi_entity(String name, int flag, boolean open) {
        super();
        this.name = name;
        this.flag = flag;
        this.open = open;
    }

    public shezhi_entity() {
        super();
    }

    public shezhi_entity(String name, boolean isFenge) {
        super();
        this.isFenge = isFenge;
        this.name = name;
    }

    public shezhi_entity(String name, int flag, boolean open, boolean isFenge) {
        super();
        this.name = name;
        this.flag = flag;
        this.open = open;
        this.isFenge = isFenge;
    }
}
