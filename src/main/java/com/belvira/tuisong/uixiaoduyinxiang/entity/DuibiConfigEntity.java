/*
 * Groups four id-keyed maps, for areas, scenes, channel groups and channels, so one configuration
 * can be compared with another. Each map is stored and handed back by reference through plain
 * getters and setters. Every field stays null until its setter is called, so callers must check
 * for null before looking up an id.
 */
package com.belvira.tuisong.uixiaoduyinxiang.entity;

import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.Scene;

import java.util.Map;

/**
 * 用来对比的配置：按 id 存放的区域、场景、组和通道
 */
public class DuibiConfigEntity {
	private Map<Integer, Area> areaMap;
	private Map<Integer, Scene> sceneMap;
	private Map<Integer, ChannelGroup> channelGroupMap;
	private Map<Integer, Channel> channelMap;

	public Map<Integer, Area> getAreaMap() {
		return areaMap;
	}

	public void setAreaMap(Map<Integer, Area> areaMap) {
		this.areaMap = areaMap;
	}

	public Map<Integer, Scene> getSceneMap() {
		return sceneMap;
	}

	public void setSceneMap(Map<Integer, Scene> sceneMap) {
		this.sceneMap = sceneMap;
	}

	public Map<Integer, ChannelGroup> getChannelGroupMap() {
		return channelGroupMap;
	}

	public void setChannelGroupMap(Map<Integer, ChannelGroup> channelGroupMap) {
		this.channelGroupMap = channelGroupMap;
	}

	public Map<Integer, Channel> getChannelMap() {
		return channelMap;
	}

	public void setChannelMap(Map<Integer, Channel> channelMap) {
		this.channelMap = channelMap;
	}
}
