package com.belvira.shengchan.listener;

import com.belvira.shengchan.entity.ShengChanEntity;

public interface TuisongDingshiListener {
	/**
	 * type is -1 on timeout or when the device refuses the environment config, then 1, 2 and 3 as
	 * each of the three push stages completes, in that order.
	 */
	public void TuisongJieduan(int type,ShengChanEntity entity);
}
