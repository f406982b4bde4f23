/*
 * Holds one channel state for sending, with the int state formatted to text once at construction;
 * addr and channel are stored as given.
 */
package com.belvira.lanya.entity;

/**
 * Channel state sent to a node over Bluetooth (requests 3001 and 3002): the node address, the
 * channel number and the state as hex text.
 */
public class Jsonchannel {
    private String addr;
    private int channel;
    private String state;

    public Jsonchannel() {
    }

    /**
     * The state is written as 8 hex digits.
     */
    public Jsonchannel(String addr, int state, int channel) {
        this.addr = addr;
        this.state = String.format("%08x", state);
        this.channel = channel;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
