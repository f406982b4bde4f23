package com.belvira.listener;

/**
 * titblebar的接口
 */
public interface TitleBarListener {
	/**
	 * 左边点击事件
	 */
	void zuobian();

	/**
	 * 右边点击事件
	 */
	void youbian();

	/**
	 * 中间点击事件
	 */
	void zhongjian();
}
