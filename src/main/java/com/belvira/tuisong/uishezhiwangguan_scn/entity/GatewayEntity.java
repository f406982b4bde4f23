/*
 * Holds one gateway's address, its reply state and an on/off value. The address has no setter and
 * kaiguan has no getter here.
 */
package com.belvira.tuisong.uishezhiwangguan_scn.entity;

/**
 * 批量设置中的一个网关
 */
public class GatewayEntity {
	private String address; // 网关地址
	private int state; // 0 等待回复，1 成功，2 失败
	private int kaiguan; // 1 开，0 关

	public String getAddress() {
		return address;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setKaiguan(int kaiguan) {
		this.kaiguan = kaiguan;
	}
}
