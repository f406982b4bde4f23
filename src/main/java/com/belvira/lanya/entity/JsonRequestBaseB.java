/*
 * Holds one request message: a version that starts at 1, a serial id, a request id, an ack value
 * defaulting to 1, and an arguments object of any type.
 */
package com.belvira.lanya.entity;

import java.util.Random;

/**
 * 蓝牙通讯子节点请求信息基类
 */
public class JsonRequestBaseB {
    /**
     * Neither constructor sets version, so it stays 1 unless setVersion is called.
     */
    private int version = 1;
    private int serial_id;
    private int request_id;
    private int ack = 1;
    private Object arguments;

    public JsonRequestBaseB(int serial_id, int request_id, int ack, Object arguments) {
        this.serial_id = serial_id;
        this.request_id = request_id;
        this.ack = ack;
        this.arguments = arguments;
    }

    public JsonRequestBaseB(int request_id, int ack, Object arguments) {
        this.request_id = request_id;
        this.ack = ack;
        this.arguments = arguments;
        this.serial_id=getNewSerialId();
    }

    /**
     * 创建一个新的随机的序列号
     */
    public static int getNewSerialId(){
        // Returns a value in 0..999 from a new Random on each call. Values are not unique, so two
        // requests can get the same serial id.
        return new Random().nextInt(1000);
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getSerial_id() {
        return serial_id;
    }

    public void setSerial_id(int serial_id) {
        this.serial_id = serial_id;
    }

    public int getRequest_id() {
        return request_id;
    }

    public void setRequest_id(int request_id) {
        this.request_id = request_id;
    }

    public int getAck() {
        return ack;
    }

    public void setAck(int ack) {
        this.ack = ack;
    }

    public Object getArguments() {
        return arguments;
    }

    public void setArguments(Object arguments) {
        this.arguments = arguments;
    }
}
