/*
 * Holds a delegate IBehaviorListener and a ControlBehavior in protected fields for subclasses to
 * use. The notify method here does nothing, so a result is only handled when a subclass overrides
 * it.
 */
package com.belvira.icontrol.behavior;

/**   
 * 类名称 ： BehaviorListener   
 * 类描述 ： BehaviorListener行为监听器   
 */
public class BehaviorListener implements IBehaviorListener
{
	protected IBehaviorListener instanceListener = null;
	protected ControlBehavior instanceBehavior = null;

	/**
	 * 注册监听器
	 * 
	 * @param listener
	 */
	public void setInstanceListener(IBehaviorListener listener)
	{
		this.instanceListener = listener;
	}
	
	public void setInstanceBehavior(ControlBehavior instanceBehavior) {
		this.instanceBehavior = instanceBehavior;
	}
	
	/**
	 * 监听器通知方法
	 */
	@Override
	public void notify(BehaviorResultBase result)
	{
		// 最好复写类去处理相应工作。
	}
}
