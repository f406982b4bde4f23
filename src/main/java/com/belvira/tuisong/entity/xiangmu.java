/*
 * Holds one project record: local id, name, city and city id, the currently selected room and the
 * matching project id on the server. The accessors copy values in and out without checks.
 */
package com.belvira.tuisong.entity;

/**
 * 项目（t_xiangmu 表的一行）
 */
public class xiangmu {
	private int id;
	private String name;
	private String city;
	private String cityID;
	private String fangjianid; // 当前房间
	/**
	 * Stored as an int flag; the class does not restrict it to 0 or 1.
	 */
	private int isDefault; // 1 为默认项目
	private String projectId; // 服务器上的项目id

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCityID() {
		return cityID;
	}

	public void setCityID(String cityID) {
		this.cityID = cityID;
	}

	public String getFangjianid() {
		return fangjianid;
	}

	public void setFangjianid(String fangjianid) {
		this.fangjianid = fangjianid;
	}

	public int getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

}
