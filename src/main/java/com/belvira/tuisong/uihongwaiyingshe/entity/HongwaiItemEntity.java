/*
 * Mutable holder for one infrared mapping entry, used in three shapes: a code-library entry
 * (Dev_class to Mapping_Dev_class), a key entry (Button_code with its mapping split into four
 * two-character parts), or a position entry (Position with one Mapping_Button_code).
 * HongwaiYingsheSendUtil fills these from stored rows and writes them back, and
 * HongwaiYingsheEntity groups them into lists.
 */
package com.belvira.tuisong.uihongwaiyingshe.entity;

public class HongwaiItemEntity {
	/**
	 * Set to 1 on the default library entry and 2 on the default key entry; entries rebuilt from
	 * stored rows leave it at 0.
	 */
	private int Attr_type;
	private String Dev_class;
	private String Mapping_Dev_class;
	/**
	 * The four parts form one eight-character mapping: code3 holds the first two characters and
	 * code0 the last two, and saving joins them in the order 3, 2, 1, 0.
	 */
	private String Mapping_Button_code0;
	private String Mapping_Button_code1;
	private String Mapping_Button_code2;
	private String Mapping_Button_code3;
	private String Position;
	/**
	 * Hex text from Integer.toHexString with no padding, so 26 becomes "1a" and 5 becomes "5".
	 */
	private String Mapping_Button_code;
	private String Button_code;
	
	public int getAttr_type() {
		return Attr_type;
	}
	public void setAttr_type(int attr_type) {
		Attr_type = attr_type;
	}
	public String getDev_class() {
		return Dev_class;
	}
	public void setDev_class(String dev_class) {
		Dev_class = dev_class;
	}
	public String getMapping_Dev_class() {
		return Mapping_Dev_class;
	}
	public void setMapping_Dev_class(String mapping_Dev_class) {
		Mapping_Dev_class = mapping_Dev_class;
	}
	public String getButton_code() {
		return Button_code;
	}
	public void setButton_code(String button_code) {
		Button_code = button_code;
	}
	public String getMapping_Button_code0() {
		return Mapping_Button_code0;
	}
	public void setMapping_Button_code0(String mapping_Button_code0) {
		Mapping_Button_code0 = mapping_Button_code0;
	}
	public String getMapping_Button_code1() {
		return Mapping_Button_code1;
	}
	public void setMapping_Button_code1(String mapping_Button_code1) {
		Mapping_Button_code1 = mapping_Button_code1;
	}
	public String getMapping_Button_code2() {
		return Mapping_Button_code2;
	}
	public void setMapping_Button_code2(String mapping_Button_code2) {
		Mapping_Button_code2 = mapping_Button_code2;
	}
	public String getMapping_Button_code3() {
		return Mapping_Button_code3;
	}
	public void setMapping_Button_code3(String mapping_Button_code3) {
		Mapping_Button_code3 = mapping_Button_code3;
	}
	public String getPosition() {
		return Position;
	}
	public void setPosition(String position) {
		Position = position;
	}
	public String getMapping_Button_code() {
		return Mapping_Button_code;
	}
	public void setMapping_Button_code(String mapping_Button_code) {
		Mapping_Button_code = mapping_Button_code;
	}

}
