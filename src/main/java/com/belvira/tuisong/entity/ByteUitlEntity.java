/*
 * Result holder for a byte utility: it carries a byte array together with an int position and a
 * string. setBytes stores the array reference it is given rather than a copy.
 */
package com.belvira.tuisong.entity;

/**
 * 字节工具补全后返回的实体类
 */
public class ByteUitlEntity {
    private byte[] bytes;
    private int numPos;
    private String datastr;

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    public int getNumPos() {
        return numPos;
    }

    public void setNumPos(int numPos) {
        this.numPos = numPos;
    }

    public String getDatastr() {
        return datastr;
    }

    public void setDatastr(String datastr) {
        this.datastr = datastr;
    }
}
