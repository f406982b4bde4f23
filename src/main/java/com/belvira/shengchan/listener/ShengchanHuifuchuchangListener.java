/*
 * Callback for ShengChanHuifuChuangchangUtil, which passes -1 on timeout, 0 for result code 0 and
 * 1 for any other code.
 */
package com.belvira.shengchan.listener;

import com.belvira.shengchan.entity.ShengChanEntity;

public interface ShengchanHuifuchuchangListener {
	public void HuifuChuchang(int istrue,ShengChanEntity entity);
}
