/*
 * Holds a controller's location as six strings with no parsing, so coordinates and time zone
 * travel as text in whatever form the gateway uses, and every field stays null until set.
 */
package com.belvira.icontrol.jsonentities;

/**
 * Location of a controller (request 1011 reads it, 1012 writes it): place names, coordinates and time zone.
 */
public class JsonArgsweizhi_Controller {
	private String country;
	private String province;
	private String city;
	/**
	 * longitude and latitude are strings, not numbers, so callers must parse them before doing any
	 * arithmetic.
	 */
	private String longitude;
	private String latitude;
	private String timezone;

	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getTimezone() {
		return timezone;
	}
	public void setTimezone(String timezone) {
		this.timezone = timezone;
	}
}
