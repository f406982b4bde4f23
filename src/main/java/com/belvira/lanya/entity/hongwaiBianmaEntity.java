/*
 * Holds one infrared code block as a mutable type and data pair; nothing here checks that type is
 * 1 or 2 or that data is valid hex.
 */
package com.belvira.lanya.entity;

/**
 * One infrared code block of a push: type 1 is a code-library entry, type 2 a learned key. data is
 * the hex text that follows the type byte (length byte first).
 */
public class hongwaiBianmaEntity {
    private int type;
    private String data;

    public hongwaiBianmaEntity(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
