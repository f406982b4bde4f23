/*
 * Bundles a name and a firmware_ver string as request arguments, set either by the two-argument
 * constructor or through setters after the empty one.
 */
package com.belvira.icontrol.jsonentities;

public class JsonArgsController {
	private String name;
	private String firmware_ver;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getFirmware_ver() {
		return firmware_ver;
	}
	public void setFirmware_ver(String firmware_ver) {
		this.firmware_ver = firmware_ver;
	}
	public JsonArgsController(String name, String firmware_ver) {
		this.name = name;
		this.firmware_ver = firmware_ver;
	}
	public JsonArgsController(){}
	
}
