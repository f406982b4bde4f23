/*
 * Holds three string values (state, its buffer and a passage number) behind plain getters and
 * setters. Nothing is validated or defaulted, so each stays null until set.
 */
package com.belvira.entity;

/**
 * 重选需要的实体类
 */
public class ChongxuanEntity {
    private String State;
    private String Statebuf;//这里对应的是数组的长度
    private String Passage;//通路号

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
    }

    public String getStatebuf() {
        return Statebuf;
    }

    public void setStatebuf(String statebuf) {
        Statebuf = statebuf;
    }

    public String getPassage() {
        return Passage;
    }

    public void setPassage(String passage) {
        Passage = passage;
    }
}
