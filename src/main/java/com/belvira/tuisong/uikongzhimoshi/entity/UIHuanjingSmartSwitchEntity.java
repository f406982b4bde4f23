/*
 * Holds one row's texts and display switches. The two- and three-argument constructors set the
 * name and content and turn hindButton on; the three-argument one also sets flag.
 */
package com.belvira.tuisong.uikongzhimoshi.entity;

public class UIHuanjingSmartSwitchEntity {

	private String name ;
	private String neirong; 
	private String buttonName;
	private String fuwquqiNeirong; 
	private boolean hindButton;
	private boolean hindFocus;
	/**
	 * flag is set only by the three-argument constructor or by direct assignment, since neither
	 * int has accessors. biaotiflag is never assigned in this class.
	 */
	public int flag ;
	public int biaotiflag ;
	
	public String getFuwquqiNeirong() {
		return fuwquqiNeirong;
	}

	public void setFuwquqiNeirong(String fuwquqiNeirong) {
		this.fuwquqiNeirong = fuwquqiNeirong;
	}

	/**
	 * The no-argument constructor leaves every string null, both booleans false and both ints 0.
	 */
	public UIHuanjingSmartSwitchEntity(){
		super();
	}
	
	/**
	 * 
	 * @param name 常规配置-灯的名称
	 * @param neirong 常规配置-灯的时间
	 */
	public UIHuanjingSmartSwitchEntity(String name ,String neirong){
		this.name = name ;
		this.neirong = neirong ;
		// hindButton starts true here, whereas the no-argument constructor leaves it false.
		hindButton = true ;
	}
	
	/**
	 * 
	 * @param name 常规配置-灯的名称
	 * @param neirong 常规配置-灯的时间
	 * @param flag 通道
	 */
	public UIHuanjingSmartSwitchEntity(String name ,String neirong ,int flag){
		this.name = name ;
		this.neirong = neirong ;
		hindButton = true ;
		this.flag = flag ;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNeirong() {
		return neirong;
	}

	public void setNeirong(String neirong) {
		this.neirong = neirong;
	}

	public String getButtonName() {
		return buttonName;
	}

	public void setButtonName(String buttonName) {
		this.buttonName = buttonName;
	}

	public boolean isHindButton() {
		return hindButton;
	}

	public void setHindButton(boolean hindButton) {
		this.hindButton = hindButton;
	}

	public boolean isHindFocus() {
		return hindFocus;
	}

	public void setHindFocus(boolean hindFocus) {
		this.hindFocus = hindFocus;
	}
	
	
}
