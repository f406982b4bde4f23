/*
 * Callback that delivers two strings: a gateway value and a type.
 */
package com.belvira.tuisong.uikongzhimoshi.listener;

public interface XitongxinxiListener {

	public void returnXitongxinxi(String wangguansheri,String type);
}
