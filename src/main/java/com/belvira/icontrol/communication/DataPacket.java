/*
 * Holds a received payload and, optionally, the peer's InetSocketAddress; the receive thread
 * copies both into CommunicationArgs. The constructors and setters store the array reference as
 * given.
 */
package com.belvira.icontrol.communication;

import java.net.InetSocketAddress;

public class DataPacket {
    private byte[] data;
    private InetSocketAddress targetAddress;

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

    public DataPacket()
    {

    }
    /**
     * Leaves targetAddress null.
     */
    public DataPacket(byte[] buff)
    {
        data = buff;
    }
    public DataPacket(byte[] buff,InetSocketAddress targetAddress)
    {
        data = buff;
        this.targetAddress = targetAddress;
    }
}
