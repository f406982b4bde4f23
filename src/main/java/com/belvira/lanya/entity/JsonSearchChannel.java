/*
 * Holds one search hit through getters and setters only; fields stay null until set, and every
 * value, including rssi and the hex type, is kept as text for the caller to convert.
 */
package com.belvira.lanya.entity;

/**
 * One actuator found by a channel search over the gateway: address, hex type, version, signal
 * strength and, for some types, a status value.
 */
public class JsonSearchChannel {
    private String addr;
    private String type;
    private String version;
    private String rssi;
    /**
     * status stays null for types that do not send it, so readers must check it before parsing.
     */
    private String status;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getRssi() {
        return rssi;
    }

    public void setRssi(String rssi) {
        this.rssi = rssi;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
