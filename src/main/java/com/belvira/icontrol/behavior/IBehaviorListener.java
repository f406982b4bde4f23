package com.belvira.icontrol.behavior;

/**   
 * 类名称 ： IBehaviorListener   
 * 类描述 ： 行为监听接口   
 */
public interface IBehaviorListener {
	/**
	 * Called with the outcome of a behavior, whether it succeeded or failed.
	 */
	public void notify(BehaviorResultBase result);
}
