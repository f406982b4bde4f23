/*
 * Holds four values for one device entry (addr, match_method, Dev_class and Dev_code), each with a
 * plain getter and setter and no checks.
 */
package com.belvira.icontrol.jsonentities;

public class HongwaiNew {

	private String addr;
	private int match_method;
	private int Dev_class;
	private String Dev_code;
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public int getMatch_method() {
		return match_method;
	}
	public void setMatch_method(int match_method) {
		this.match_method = match_method;
	}
	public int getDev_class() {
		return Dev_class;
	}
	public void setDev_class(int dev_class) {
		// The parameter name differs from the field name, so the assignment needs no this.
		Dev_class = dev_class;
	}
	public String getDev_code() {
		return Dev_code;
	}
	public void setDev_code(String dev_code) {
		Dev_code = dev_code;
	}
	
	
}
