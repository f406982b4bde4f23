/*
 * Holds one outgoing request: an id naming the operation, an arguments object, source and
 * destination strings that both default to "FFFFFFFF", and a random uid set at construction. If
 * ConfigManager.GetisYuancheng() is true when the object is built, from_srv is set to a fixed
 * prefix plus ConfigManager.GetUUIDStr(); otherwise it stays null.
 */
package com.belvira.icontrol.jsonentities;

import com.belvira.icontrol.businesslogic.ConfigManager;

import java.util.Random;

public class GJsonRequestBase {
	private int request_id;
	private String from = "FFFFFFFF";
	private String to;
	private Object arguments;
	private int uid;
	private String from_srv;
	
	public GJsonRequestBase(int request_id,Object arguments){
		this.request_id = request_id;
		this.arguments = arguments;
		to = "FFFFFFFF";
		uid = getNewSerialId();
		// The setting is read only here, so a later change does not update from_srv on existing
		// requests.
		if(ConfigManager.GetisYuancheng()){
			from_srv = "$baidu/iot/general/"+ConfigManager.GetUUIDStr();
		}
	}
	/**
	 * Same as the two-argument constructor, except that to comes from the caller as given,
	 * including null.
	 */
	public GJsonRequestBase(int request_id,String to,Object arguments){
		this.request_id = request_id;
		this.arguments = arguments;
		this.to = to;
		uid = getNewSerialId();
		if(ConfigManager.GetisYuancheng()){
			from_srv = "$baidu/iot/general/"+ConfigManager.GetUUIDStr();
		}
	}
	
	
	/**
	 * Draws a value from 0 to 9,999,999 with a new Random on each call.
	 */
	public static int getNewSerialId() {
		Random random = new Random();
		int newId = random.nextInt(10000000);
		return newId;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getRequest_id() {
		return request_id;
	}
	public void setRequest_id(int request_id) {
		this.request_id = request_id;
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
	public Object getArguments() {
		return arguments;
	}
	public void setArguments(Object arguments) {
		this.arguments = arguments;
	}
	public String getFrom_srv() {
		return from_srv;
	}
	public void setFrom_srv(String from_srv) {
		this.from_srv = from_srv;
	}
	
	
}
