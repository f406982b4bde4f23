/*
 * Callback contract with one notify method receiving an OperateResultBase.
 */
package com.belvira.icontrol.businesslogic;

public interface IOperateEvent {
	// 从节点接收到数据后的回调函数
		public void notify(OperateResultBase operateResultBase);
}
