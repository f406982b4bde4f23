package com.belvira.tuisong.uikongzhimoshi.listener;

/**
 * Implementations receive an Object and must check or cast it themselves.
 */
public interface CheckBoxClickListener {

	/**
	 * checkbox被点击了
	 * @param context "0"-同步所有设备，"1"-同步单个设备
	 */
	public void CheckBocClick(Object context) ;
}
