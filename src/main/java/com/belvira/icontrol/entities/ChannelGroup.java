/*
 * Channel subclass for a group of channels, holding its own id and a list of member channels. It
 * redeclares controllerId, name, description and channelType as private fields and overrides their
 * getters and setters. Calls through a Channel reference therefore use the group's copies, while
 * Channel code that accesses those fields directly uses the inherited ones.
 */
package com.belvira.icontrol.entities;

import java.util.List;

/**
 * 通道分组类
 *
 */
public class ChannelGroup extends Channel {
    /**
     * channelGroupId starts at 0 and is separate from the inherited channelId that getChannelId
     * and equals use.
     */
    private int channelGroupId=0;
    private int controllerId;
    private String name;
    private String description;
    private int channelType;
    private List<Channel> channels;

    public int getChannelGroupId() {
        return channelGroupId;
    }

    public int getControllerId() {
        return controllerId;
    }
    public void setControllerId(int controllerId) {
        this.controllerId = controllerId;
    }

    public void setChannelGroupId(int channelGroupId) {
        this.channelGroupId = channelGroupId;
    }
    @Override
	public String getName() {
        return name;
    }
    @Override
	public void setName(String name) {
        this.name = name;
    }
    @Override
	public String getDescription() {
        return description;
    }
    @Override
	public void setDescription(String description) {
        this.description = description;
    }
    @Override
	public int getChannelType() {
        return channelType;
    }
    @Override
	public void setChannelType(int channelType) {
        this.channelType = channelType;
    }
    /**
     * The member list is stored and returned as the same reference, and it is null until set.
     */
    public List<Channel> getChannels() {
        return channels;
    }
    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }


	/**
	 * Prints the group's own fields together with inherited public fields such as keycode and
	 * version.
	 */
	@Override
	public String toString() {
		return "ChannelGroup{" +
				"channelGroupId=" + channelGroupId +
				", controllerId=" + controllerId +
				", name='" + name + '\'' +
				", description='" + description + '\'' +
				", channelType=" + channelType +
				", channels=" + channels +
				", keycode='" + keycode + '\'' +
				", version='" + version + '\'' +
                ", statestr='" + statestr + '\'' +
				", statesbufstr='" + statesbufstr + '\'' +
				", sensoraddrs=" + sensoraddrs +
				", errorflag=" + errorflag +
				", zhukongflag=" + zhukongflag +
				", isshow=" + isshow +
				'}';
	}
}
