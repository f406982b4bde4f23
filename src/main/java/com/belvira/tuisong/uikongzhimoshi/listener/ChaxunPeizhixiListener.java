/*
 * Callback that receives a tuisong object as the configuration query result.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

import com.belvira.lanya.entity.tuisong;

public interface ChaxunPeizhixiListener {
	
	/**
	 * 查询配置系统返回
	 */
	public void returnChaxunPeizhi(tuisong peizhi);
}
