/*
 * Plain holder for the result of a sensor state query: a charge level, a flag and a text value.
 */
package com.belvira.icontrol.entities;

/**
 * 传感器状态（查询传感器状态的结果）
 */
public class entities_sensor_state {
	private int dianliang;	// 电量
	/**
	 * Read through getOver() and false unless set.
	 */
	private boolean over;
	private String electricity;

	public int getDianliang() {
		return dianliang;
	}
	public void setDianliang(int dianliang) {
		this.dianliang = dianliang;
	}
	public boolean getOver() {
		return over;
	}
	public void setOver(boolean over) {
		this.over = over;
	}
	public String getElectricity() {
		return electricity;
	}
	public void setElectricity(String electricity) {
		this.electricity = electricity;
	}
}
