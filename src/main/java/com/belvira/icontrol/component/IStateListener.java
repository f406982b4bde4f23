/*
 * A single notify method receives each StateResultBase result.
 */
package com.belvira.icontrol.component;

/**
 * 状态回调接口
 *
 */
public interface IStateListener {

	public void notify(StateResultBase result);
}
