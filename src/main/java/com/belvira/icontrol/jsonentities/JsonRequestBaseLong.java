/*
 * Adds packet_count and packet_num to JsonRequestBase for requests sent in parts. Each constructor
 * passes its leading arguments to one base constructor, then stores the two packet values as
 * given, with no check that packet_num lies within packet_count.
 */
package com.belvira.icontrol.jsonentities;

public class JsonRequestBaseLong extends JsonRequestBase {
	private int packet_count;
	private int packet_num;
	
	/**
	 * Uses the base constructor that ignores ack and draws a random serial_id, so ack stays 1.
	 */
	public JsonRequestBaseLong(int request_id,int ack,String to,String password,String conf_pwd,Object arguments,int packet_count,int packet_num) {
		super(request_id,ack,to,password,conf_pwd,arguments);
		this.packet_count = packet_count;
		this.packet_num = packet_num;
	}
	/**
	 * The caller supplies serial_id, while from and version keep their defaults.
	 */
	public JsonRequestBaseLong(int serial_id, int request_id, int ack,String password,String conf_pwd,String to, Object arguments,int packet_count,int packet_num) {
		super(serial_id,request_id,ack,password,conf_pwd,to,arguments);
		this.packet_count = packet_count;
		this.packet_num = packet_num;
	}
	/**
	 * Sets every base field explicitly; a null from or to is replaced by its default.
	 */
	public JsonRequestBaseLong(int version, int serial_id, int request_id, int ack,String password,String conf_pwd, String from,String to, Object arguments,int packet_count,int packet_num) {
		super(version, serial_id, request_id, ack,password,conf_pwd, from, to, arguments);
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
