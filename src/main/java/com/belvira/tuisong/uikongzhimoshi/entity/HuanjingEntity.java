/*
 * Holds six string values, each declared beside a public int flag field. The strings are reached
 * through getters and setters, while the flags are read and written directly.
 */
package com.belvira.tuisong.uikongzhimoshi.entity;

public class HuanjingEntity {

	/**
	 * Each int flag sits just above the string it is paired with and starts at 0. No accessor
	 * reads or changes a flag, so callers set and test it themselves.
	 */
	public int shijianflg ;
	private String shijian ;
	
	public int sijiflg ;
	private String sijiastr ;
	
	public int jingweiflg ;   
	private String jingweidu ;    
	
	public int shiquflg ;   
	private String shiqu ;
	
	public int baitianwanshangflg ;   
	private String baitianyewan ;   
	
	public int ruzhuflg ;   
	private String ruzhu ;  
	
	
	
	
	
	
	
	public String getShijian() {
		return shijian;
	}
	public void setShijian(String shijian) {
		this.shijian = shijian;
	}
	public String getSijiastr() {
		return sijiastr;
	}
	public void setSijiastr(String sijiastr) {
		this.sijiastr = sijiastr;
	}
	public String getJingweidu() {
		return jingweidu;
	}
	public void setJingweidu(String jingweidu) {
		this.jingweidu = jingweidu;
	}
	public String getShiqu() {
		return shiqu;
	}
	public void setShiqu(String shiqu) {
		this.shiqu = shiqu;
	}
	public String getBaitianyewan() {
		return baitianyewan;
	}
	public void setBaitianyewan(String baitianyewan) {
		this.baitianyewan = baitianyewan;
	}
	public String getRuzhu() {
		return ruzhu;
	}
	public void setRuzhu(String ruzhu) {
		this.ruzhu = ruzhu;
	}  
	
}
