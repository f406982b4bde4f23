package com.belvira.tuisong.uikongzhimoshi.listener;

/**
 * Callback for deleting an entry identified by an int id.
 */
public interface ShanchuMoshiListener {

	/**
	 * 删除条目
	 * @param id 区域id
	 */
	public void ShanchuMoshi(int id) ;
}
