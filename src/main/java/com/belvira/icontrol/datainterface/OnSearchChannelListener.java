/*
 * Search callbacks: searchedChannel receives a found channel, and searchIsComplete signals that
 * the search has ended.
 */
package com.belvira.icontrol.datainterface;

import com.belvira.icontrol.entities.Channel;

/**
 * 搜索丛接口
 */
public interface OnSearchChannelListener {

	void searchedChannel(Channel channel);
	void searchIsComplete();
}
