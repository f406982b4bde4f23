/*
 * Pairs an int id with a String kept in field nmuber, whose accessors share that spelling.
 */
package com.belvira.icontrol.xmlentities;

public class SmsReceiverDef {
	private int id;
	private String nmuber;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNmuber() {
		return nmuber;
	}
	public void setNmuber(String nmuber) {
		this.nmuber = nmuber;
	}
	
}
