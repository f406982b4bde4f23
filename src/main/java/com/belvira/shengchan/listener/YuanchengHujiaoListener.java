/*
 * Callback that returns an int status along with the ShengChanEntity it concerns.
 */
package com.belvira.shengchan.listener;

import com.belvira.shengchan.entity.ShengChanEntity;

public interface YuanchengHujiaoListener {
	public void returnHujiao(int istrue,ShengChanEntity entity);
}
