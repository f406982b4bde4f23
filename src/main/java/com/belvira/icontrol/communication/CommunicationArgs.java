/*
 * Mutable message object the communication layer fills and hands to listeners. Which of the fields
 * are meaningful depends on messageType.
 */
package com.belvira.icontrol.communication;

import java.net.InetSocketAddress;

/**
 * Message from the communication layer to its listeners: the connection id, the message type
 * (CommunicationMessageType: 1 connection state, data[0] 1 connected / 0 not; 2 received data),
 * the bytes and the address they came from.
 */
public class CommunicationArgs {
    private int id;
    /**
     * Chooses how data is read: 1 means data[0] carries the connected flag, 2 means data is the
     * received payload.
     */
    private int messageType;
    /**
     * For a connection-state message only the first byte matters; for received data the whole
     * array is the payload.
     */
    private byte[] data;
    /**
     * Sender of the data; for a state message it may not be set.
     */
    private InetSocketAddress targetAddress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public InetSocketAddress getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(InetSocketAddress targetAddress) {
        this.targetAddress = targetAddress;
    }
}
