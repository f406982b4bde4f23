package com.belvira.lanya.entity;

public class JsonTouchuan {
    /**
     * Every instance starts with type 1, three retries and a zero byte counter. rssi stays null
     * until setRssi is called.
     */
    public JsonTouchuan(String info) {
       Info=info;
       crt_bytes=0;
       type=1;
       retries=3;
    }
    private int type;//传输模式
    private int retries;//发送失败重传次数
    private int crt_bytes;
    private String Info;
    private String rssi;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public int getCrt_bytes() {
        return crt_bytes;
    }

    public void setCrt_bytes(int crt_bytes) {
        this.crt_bytes = crt_bytes;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getInfo() {
        return Info;
    }

    public void setInfo(String info) {
        Info = info;
    }
}
