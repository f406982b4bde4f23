/*
 * Callback that receives a list of Area objects through OnRefreshChannelState.
 */
package com.belvira.listener;

import com.belvira.icontrol.entities.Area;

import java.util.List;

public interface OnUiRefreshChannelStateListener {
	void OnRefreshChannelState(List<Area> list);
}
