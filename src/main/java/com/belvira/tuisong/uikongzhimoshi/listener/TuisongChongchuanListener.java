package com.belvira.tuisong.uikongzhimoshi.listener;

/**
 * returnChongchuan carries data and page numbers back to a dialog; returnSendOut signals that
 * setting has finished.
 */
public interface TuisongChongchuanListener {

	/**
	 * 设备返回话框信息
	 * @param type 返回数据
	 * @param numTex 页码数
	 */
	public void returnChongchuan(String type,int numTex,int numPage) ;
	
	/**
	 * 设置完毕，关闭话框
	 */
	public void returnSendOut() ;
}
