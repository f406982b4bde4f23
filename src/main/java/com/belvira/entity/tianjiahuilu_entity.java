/*
 * Holds one selectable circuit row in an add list: name, circuit id, selection and disable flags,
 * a type code, flag numbers, address and passage. Every field is public and assigned directly,
 * apart from the name and selection that one constructor sets.
 */
package com.belvira.entity;

import java.io.Serializable;

/*
 * 这个是添加/添加的Mode
 */
public class tianjiahuilu_entity implements Serializable {
    public String name = "";
    public int id;//回路的ID
    public boolean isxuanzhong = false;
    public int type = 0;//这个判断最后一个的包含  窗帘，灯光，未知，记忆，集控，情景，智能
    public boolean isjinyong;//默认的都不禁用
    public int flag;

    /**
     * Starts true, unlike the other boolean flags here, which start false.
     */
    public boolean isShangdiankai = true;//是否是普通的开，主要是窗帘
    public int zuflag;
    public String addr;//对应UUID

    public tianjiahuilu_entity(String name, boolean isxuanzhong) {
        super();
        this.name = name;
        this.isxuanzhong = isxuanzhong;
    }

    public String passage;

    public tianjiahuilu_entity() {
        super();
    }

    /**
     * Prints only the first seven fields; zuflag, addr and passage are not included.
     */
    @Override
    public String toString() {
        return "tianjiahuilu_entity{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", isxuanzhong=" + isxuanzhong +
                ", type=" + type +
                ", isjinyong=" + isjinyong +
                ", flag=" + flag +
                ", isShangdiankai=" + isShangdiankai +
                '}';
    }
}
