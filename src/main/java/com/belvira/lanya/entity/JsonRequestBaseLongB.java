/*
 * Adds two int fields, packet_count and packet_num, to JsonRequestBase. Each of the three
 * constructors first passes its leading arguments to a superclass constructor and then stores the
 * two packet fields. They differ in which header values the caller supplies: the second omits
 * version and result, and the third also omits serial id.
 */
package com.belvira.lanya.entity;

import com.belvira.icontrol.jsonentities.JsonRequestBase;

/**
 * 蓝牙大数据包
 */
public class JsonRequestBaseLongB extends JsonRequestBase{
    private int packet_count;
    private int packet_num;

    public JsonRequestBaseLongB(int version, int serial_id, int request_id, int ack, String netId, String sourceId, String targetId, String result, Object arguments, int packet_count, int packet_num) {
        super(version, serial_id, request_id, ack, netId, sourceId, targetId, result, arguments);
        this.packet_count = packet_count;
        this.packet_num = packet_num;
    }

    public JsonRequestBaseLongB(int serial_id, int request_id, int ack, String netId, String sourceId, String targetId, Object arguments, int packet_count, int packet_num) {
        super(serial_id, request_id, ack, netId, sourceId, targetId, arguments);
        this.packet_count = packet_count;
        this.packet_num = packet_num;
    }
    public JsonRequestBaseLongB(int request_id, int ack, String netId, String sourceId, String targetId, Object arguments, int packet_count, int packet_num) {
        super(request_id, ack, netId, sourceId, targetId, arguments);
        this.packet_count = packet_count;
        this.packet_num = packet_num;
    }
    public int getPacket_count() {
        return packet_count;
    }

    public void setPacket_count(int packet_count) {
        this.packet_count = packet_count;
    }

    public int getPacket_num() {
        return packet_num;
    }

    public void setPacket_num(int packet_num) {
        this.packet_num = packet_num;
    }
}
