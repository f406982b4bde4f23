/*
 * Holds an integer id and a string in the nmuber field, with plain accessors.
 */
package com.belvira.icontrol.entities;

public class SmsReceiver {
	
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
