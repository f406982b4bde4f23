/*
 * Stores channel items in a hash map under a string key made of channel id and passage joined by a
 * hyphen, so at most one item is held per pair. Adds, removals and exact lookups all rebuild that
 * same key. getByChannelId instead scans the keys by prefix, and because hash map order is
 * unspecified, it may return any one of several passages for a channel.
 */
package com.belvira.icontrol.entities;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ChannelList {

	// keyed by "channelId-passage"
	private Map<String, ControlMatchChannelItem> mapChannel = new HashMap<String, ControlMatchChannelItem>();

	private int index = -1;

	/**
	 * If the key is already present, the stored item stays in place and the new one is not swapped
	 * in; true is returned either way.
	 */
	public boolean add(ControlMatchChannelItem controlMatchChannelItem) {
		if (mapChannel.containsKey(controlMatchChannelItem.getChannelId()+ "-"+ controlMatchChannelItem.getPassage())
				) {
			return true;
		}
		mapChannel.put(controlMatchChannelItem.getChannelId()+ "-"
				+ controlMatchChannelItem.getPassage(),
				controlMatchChannelItem);
		return true;
	}

	public boolean remove(ControlMatchChannelItem channelItem) {
		ControlMatchChannelItem item = mapChannel.remove(channelItem
				.getChannelId() + "-" + channelItem.getPassage());
		return item != null;
	}
	public boolean removeById(Channel channel) {
		ControlMatchChannelItem item = mapChannel.remove(channel
				.getChannelId() + "-" + channel.getPassage());
		return item != null;
	}

	public boolean clear() {
		mapChannel.clear();
		return true;
	}

	public int size() {
		return mapChannel.size();
	}

	/**
	 * Keys are strings such as "12-01", so this returns an item stored under the given channel id,
	 * whatever its passage, or null when there is none.
	 */
	public ControlMatchChannelItem getByChannelId(int channelId) {
		String prefix = channelId + "-";
		for (Map.Entry<String, ControlMatchChannelItem> entry : mapChannel.entrySet()) {
			if (entry.getKey().startsWith(prefix)) {
				return entry.getValue();
			}
		}
		return null;
	}

	public boolean containByChannelId(int channelId, String passage) {
		return mapChannel.containsKey(channelId + "-" + passage);
	}

	/**
	 * Returns the map's live key view, so the entries are "id-passage" strings, not bare ids, and
	 * removing from this set also removes the item.
	 */
	public Set<String> getChannelIds() {
		return mapChannel.keySet();
	}

	public Collection<ControlMatchChannelItem> getAll() {
		return mapChannel.values();
	}

}
