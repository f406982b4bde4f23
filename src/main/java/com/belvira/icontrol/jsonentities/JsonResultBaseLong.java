/*
 * Adds packet_count and packet_num to JsonResultBase for a reply delivered in parts. The
 * nine-argument constructor passes its first seven values to the base and stores the packet pair;
 * the empty constructor leaves both at 0.
 */
package com.belvira.icontrol.jsonentities;

public class JsonResultBaseLong extends JsonResultBase {
	private int packet_count;
	private int packet_num;
	
	public JsonResultBaseLong(int version, int serial_id, int request_id, int ack, String from, String to,
			Object arguments,int packet_count,int packet_num) {
		super(version, serial_id, request_id, ack, from, to, arguments);
		this.packet_count = packet_count;
		this.packet_num = packet_num;
	}
	public JsonResultBaseLong(){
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
