/*
 * Mutable envelope for a gateway reply. It is built either with the constructor below or empty and
 * filled through setters. Requests and replies are matched on request_id and serial_id. data
 * carries the body untyped, so readers must know its shape from the request.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Result envelope of the gateway protocol (the answer to a GJsonRequestBase). A split reply
 * carries total_pktnum and curr_pktnum, counted from 1.
 */
public class GJsonResultBase {
	private int request_id;
	private int serial_id;
	/**
	 * Not set by either constructor, so it stays 0 until a setter fills it.
	 */
	private int code;
	private String from;
	private String to;
	private Object data;
	/**
	 * Both counters stay 0 when the reply is not split; a three-part reply has total_pktnum 3 and
	 * curr_pktnum running 1, 2, 3.
	 */
	private int total_pktnum;
	private int curr_pktnum;

	/**
	 * The arguments parameter goes into data; code and the packet counters keep their defaults.
	 */
	public GJsonResultBase(int request_id, int serial_id, String from, String to,
			Object arguments) {
		this.request_id = request_id;
		this.serial_id = serial_id;
		this.from = from;
		this.to = to;
		this.data = arguments;
	}
	/**
	 * Leaves every field at its default so the setters can fill it in.
	 */
	public GJsonResultBase(){
	}

	public int getRequest_id() {
		return request_id;
	}
	public void setRequest_id(int request_id) {
		this.request_id = request_id;
	}
	public int getSerial_id() {
		return serial_id;
	}
	public void setSerial_id(int serial_id) {
		this.serial_id = serial_id;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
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
	public int getTotal_pktnum() {
		return total_pktnum;
	}
	public void setTotal_pktnum(int total_pktnum) {
		this.total_pktnum = total_pktnum;
	}
	public int getCurr_pktnum() {
		return curr_pktnum;
	}
	public void setCurr_pktnum(int curr_pktnum) {
		this.curr_pktnum = curr_pktnum;
	}
}
