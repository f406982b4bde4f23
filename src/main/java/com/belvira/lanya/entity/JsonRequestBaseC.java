/*
 * Holds a request id, an ack value and an arguments object. The ack default of 1 is always
 * replaced by the constructor argument. Under Java serialization, arguments must itself be
 * serializable.
 */
package com.belvira.lanya.entity;

import java.io.Serializable;

/**
 * 蓝牙通讯子节点请求信息基类
 */
public class JsonRequestBaseC implements Serializable {
    private int request_id;
    private int ack = 1;
    private Object arguments;

    public JsonRequestBaseC(int request_id, int ack, Object arguments) {
        this.request_id = request_id;
        this.ack = ack;
        this.arguments = arguments;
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
