/*
 * Stores one reply's header as ints and strings and its payload as a plain Object, so readers of
 * data must cast or convert it themselves according to the request.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Result envelope that the gateway sends back inside {"result":{...}}. code 0 means success,
 * data holds the reply's payload and next tells whether more replies follow.
 */
public class JsonResultBase {
	private int version;
	private int serial_id;
	private int request_id;
	private int ack;
	private int code;
	private int next;
	private String from;
	private String to;
	private Object data;

	/**
	 * The arguments parameter lands in data; code and next are not parameters, so they stay 0,
	 * which reads as success with no further replies.
	 */
	public JsonResultBase(int version, int serial_id, int request_id, int ack, String from, String to,
			Object arguments) {
		this.version = version;
		this.serial_id = serial_id;
		this.request_id = request_id;
		this.ack = ack;
		this.from = from;
		this.to = to;
		this.data = arguments;
	}
	/**
	 * Leaves the ints 0 and the strings and data null, so that setters can fill them.
	 */
	public JsonResultBase(){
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
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public int getNext() {
		return next;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public String getFrom() {
		return from;
	}
	public void setFrom(String from) {
		this.from = from;
	}
	public String getTo() {
		return to;
	}
	public void setTo(String to) {
		this.to = to;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
}
