/*
 * Callback type accepted by ControlBL.addListener, as DeviceStateManager's listener shows.
 */
package com.belvira.icontrol.businesslogic;

public interface IOperateListener {
	public void notify(OperateResultBase operateResultBase);// 从节点接收到数据后的回调函数

}
