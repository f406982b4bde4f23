/*
 * Any result passed to notify is ignored.
 */
package com.belvira.icontrol.component;

/**
 * 状态回调接口的空实现
 *
 */
public class StateListener implements IStateListener {

	@Override
	public void notify(StateResultBase result) {
	}

}
