/*
 * Holds the result of one loop check as plain fields: config version, relay status, load fault,
 * sensor error strings and info strings. The nested ZhixingqiZhuangtaientity has no setter and is
 * filled only by setLoad_fault, so getZhixingqi returns null until that setter has run.
 */
package com.belvira.tuisong.uixitongzhuangtai.entity;

import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;

import java.util.List;

/**
 * 回路检测实体类
 */
public class HuiluJianceEntity {

    private ZhixingqiZhuangtaientity zhixingqi;
	public ZhixingqiZhuangtaientity getZhixingqi() {
		return zhixingqi;
	}
	private String Config_ver;
	private String Relay_status;
	private String Load_fault;
	private List<String> sensorerrList;// 传感器错误情况
	private List<String> infolists;
	public String getConfig_ver() {
		return Config_ver;
	}
	public void setConfig_ver(String config_ver) {
		Config_ver = config_ver;
	}
	public String getRelay_status() {
		return Relay_status;
	}
	public void setRelay_status(String relay_status) {
		Relay_status = relay_status;
	}
	public String getLoad_fault() {
		return Load_fault;
	}
	public void setLoad_fault(String load_fault) {
		Load_fault = load_fault;
		// Each call builds a new nested object rather than updating the old one, so a reference
		// taken earlier from getZhixingqi keeps the previous sys_s value.
		zhixingqi = new ZhixingqiZhuangtaientity();
		zhixingqi.setsys_s(load_fault);
	}
	public List<String> getSensorerrList() {
		return sensorerrList;
	}
	public void setSensorerrList(List<String> sensorerrList) {
		this.sensorerrList = sensorerrList;
	}
	public List<String> getInfolists() {
		return infolists;
	}
	public void setInfolists(List<String> infolists) {
		this.infolists = infolists;
	}

}
