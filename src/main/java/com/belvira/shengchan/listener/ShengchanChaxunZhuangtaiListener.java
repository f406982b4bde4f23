/*
 * Callback for ShengchanChaxunZhuangtaiUtil, which passes -1 on timeout, 0 with a parsed status,
 * or 1 with a null status.
 */
package com.belvira.shengchan.listener;

import com.belvira.shengchan.entity.ShengChanEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;

public interface ShengchanChaxunZhuangtaiListener {
	public void ChaxunZhuangtai(int istrue,ShengChanEntity entity,ZhixingqiZhuangtaientity entity2);
}
