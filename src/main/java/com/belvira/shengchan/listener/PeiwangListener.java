/*
 * Callback for ShengchanPeiwangUtil, which passes -1 on timeout and 0 on a device reply.
 */
package com.belvira.shengchan.listener;

import com.belvira.shengchan.entity.ShengChanEntity;

public interface PeiwangListener {
	public void Peiwang(int istrue,ShengChanEntity entity);
}
