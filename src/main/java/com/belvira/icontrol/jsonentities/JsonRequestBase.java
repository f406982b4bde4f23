/*
 * Holds one outgoing request with its version, serial_id, request_id, ack, source, destination,
 * passwords and an arguments object. Field initializers set version and ack to 1 and from to
 * "AAAAAAAA" before any constructor body runs, so a constructor that skips one of these keeps that
 * default. Every constructor replaces a null destination with "FFFFFFFF", and the two shortest
 * constructors take serial_id from getNewSerialId instead of from the caller.
 */
package com.belvira.icontrol.jsonentities;

import java.util.Random;

public class JsonRequestBase {
	private int version = 1;
	private int serial_id;
	private int request_id;
	private int ack = 1;
	private String to;
	private String from = "AAAAAAAA";
	private Object arguments;
	private String password;
	private String conf_pwd;
	
	public JsonRequestBase(int version, int serial_id, int request_id, int ack,String password,String conf_pwd,String from, String to,
			Object arguments) {
		this.version = version;
		this.serial_id = serial_id;
		this.request_id = request_id;
		this.ack = ack;
		
		this.from = from;
		this.to = to;
		this.arguments = arguments;
		this.password = password;
		this.conf_pwd = conf_pwd;
		// A null to or from falls back to the same default the field initializers set, e.g. from =
		// null yields "AAAAAAAA".
		if(to == null){
			this.to = "FFFFFFFF";
		}
		if(from == null){
			this.from = "AAAAAAAA";
		}
	}
	/**
	 * Takes no from or version, so they keep "AAAAAAAA" and 1.
	 */
	public JsonRequestBase(int serial_id, int request_id, int ack,String password,String conf_pwd,String to,Object arguments){
		this.serial_id = serial_id;
		this.request_id = request_id;
		this.ack = ack;
	
		this.to = to;
		this.arguments = arguments;
		this.password = password;
		this.conf_pwd = conf_pwd;
		if(to == null){
			this.to = "FFFFFFFF";
		}

	}
	/**
	 * Here to is always "FFFFFFFF", and password and conf_pwd stay null.
	 */
	public JsonRequestBase(int request_id, int ack,Object arguments){
		this.request_id = request_id;
		this.ack = ack;
		this.arguments = arguments;
		to = "FFFFFFFF";
		serial_id = getNewSerialId();
	}
	// ack 参数不使用，serial_id 随机生成
	public JsonRequestBase(int request_id, int ack,String to,String password,String conf_pwd,Object arguments){
		// ack is never assigned, so the request carries the initializer value 1 whatever the
		// caller passes.
		this.request_id = request_id;
		this.arguments = arguments;
		this.password = password;
		this.conf_pwd = conf_pwd;
		serial_id = getNewSerialId();
		this.to = to;
		if(to == null){
			this.to = "FFFFFFFF";
		}
	}

	
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getConf_pwd() {
		return conf_pwd;
	}
	public void setConf_pwd(String conf_pwd) {
		this.conf_pwd = conf_pwd;
	}
	/**
	 * Returns 0 to 999 from a new Random, a narrower range than GJsonRequestBase.getNewSerialId.
	 */
	public static int getNewSerialId() {
		Random random = new Random();
		int newId = random.nextInt(1000);
		return newId;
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
	
	
}
