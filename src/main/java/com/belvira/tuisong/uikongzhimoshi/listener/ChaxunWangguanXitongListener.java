/*
 * Callback that receives a type string and an integer-keyed string map as results.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

import java.util.Map;

public interface ChaxunWangguanXitongListener {
	
	/**
	 * 查询网关系统返回结果
	 */
	public void returnChaxunFankui(String type, Map<Integer,String> buff) ;
}
