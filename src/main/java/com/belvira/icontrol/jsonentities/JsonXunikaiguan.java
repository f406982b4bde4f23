/*
 * Describes one switch entry by its addr, type, param, state and sourceID strings, and renders
 * part of it as a JSON string with fastjson. Both filled constructors fix type to "0121", which is
 * SensorType.XUNIKAIGUANLEIXING (0x0121) written as hex text, and fix param and sourceID as well.
 * The one-argument form also sets state to all zeros.
 */
package com.belvira.icontrol.jsonentities;

import com.alibaba.fastjson.JSONObject;
import com.belvira.tuisong.tools.TouchuanUtil;

public class JsonXunikaiguan {
	private String addr;
	private String type;
	private String param;
	private String state;
	private String sourceID;
	
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getParam() {
		return param;
	}
	public void setParam(String param) {
		this.param = param;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getSourceID() {
		return sourceID;
	}
	public void setSourceID(String sourceID) {
		this.sourceID =  sourceID;
	}
	/**
	 * Leaves every field null.
	 */
	public JsonXunikaiguan(){}
	public JsonXunikaiguan(String addr,String state){
		this.addr = addr;
		this.type = "0121";
		this.param = "00000010";
		this.state = state;
		this.sourceID = "00000000";
	}
	public JsonXunikaiguan(String addr){
		this.addr = addr;
		this.type = "0121";
		this.param = "00000010";
		this.state = "00000000";
		this.sourceID = "00000000";
		
	}
	/**
	 * 只输出 addr、state、param 三个字段
	 */
	public String putJsonStr() {
		JSONObject jsonobj = new JSONObject();
		jsonobj.put("addr",addr);
		// state is passed through TouchuanUtil.puJianchaNum with length 8 before output, while
		// addr and param are written as stored.
		jsonobj.put("state",TouchuanUtil.puJianchaNum(state,8));
		jsonobj.put("param",param);
		return jsonobj.toJSONString();
	}
}
