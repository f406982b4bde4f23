/*
 * Wraps ChannelGroupService for reading, writing and deleting channel groups, and also holds a
 * ChannelService and a ChannelGroupItemService. GetMaxId compares the highest id in the channel
 * table with the highest in the channel group table. ChannelManager.GetChannel looks up a group by
 * the same id when no plain channel matches, so these ids are drawn on together.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ChannelGroupItemService;
import com.belvira.icontrol.dataaccess.ChannelGroupService;
import com.belvira.icontrol.dataaccess.ChannelService;
import com.belvira.icontrol.entities.ChannelGroup;

import java.util.List;

public class ChannelGroupManager
{
	private Context context = null;
	private ChannelGroupService channelGroupService = null;
	private ChannelGroupItemService channelGroupItemService;
	private ChannelService channelService;

	public ChannelGroupManager(Context cont)
	{
		context = cont;
		channelGroupService = new ChannelGroupService(cont);
		channelGroupItemService = new ChannelGroupItemService(context);
		channelService = new ChannelService(context);
	}

	public List<ChannelGroup> GetAllChannelGroups()
	{
		return channelGroupService.GetAllChannelGroups();
	}
	public List<ChannelGroup> GetChannelGroupsNotExistArea()
	{
		return channelGroupService.GetChannelGroupsNotExistArea();
	}
	public List<ChannelGroup> GetChannelGroupsNotExisCTArea()
	{
		return channelGroupService.GetChannelGroupsNotExisCTArea();
	}
	public List<ChannelGroup> GetChannelGroupsByController(int id)
	{
		return channelGroupService.GetChannelGroupsByController(id);
	}

	public ChannelGroup GetChannelGroup(int id)
	{
		return channelGroupService.GetChannelGroup(id);
	}

	public ChannelGroup GetChannelGroupbyaddr(String addr)
	{
		return channelGroupService.GetChannelGroupbyaddr(addr);
	}

	public boolean IsExist(String id)
	{
		return channelGroupService.IsExist(id);
	}

	/**
	 * Each branch queries the services again rather than caching the two maxima; a channel maximum
	 * of 9 and a group maximum of 4 give 9, and 3 and 8 give 8.
	 */
	public int GetMaxId()
	{
		if (channelService.GetMaxId() > channelGroupService.GetMaxId())
		{
			return channelService.GetMaxId();
		}
		else
		{
			if (channelService.GetMaxId() < channelGroupService.GetMaxId())
			{
				return channelGroupService.GetMaxId();
			}
			else
			{
				return channelService.GetMaxId() + channelGroupService.GetMaxId();
			}
		}
	}

	public boolean AddChannelGroup(ChannelGroup channelGroup)
	{
		return channelGroupService.AddChannelGroup(channelGroup);
	}

	public boolean UpdateChannelGroup(ChannelGroup channelGroup)
	{
		return channelGroupService.UpdateChannelGroup(channelGroup);
	}
	/**
	 * Passes the group id and the controller id to the service's two-argument UpdateChannelGroup.
	 */
	public boolean UpdateChannelGroupByController(int id,int conid)
	{
		return channelGroupService.UpdateChannelGroup(id,conid);
	}
	public boolean DeleteChannelGroup(int id)
	{
		channelGroupItemService.GetAllChannelGroupItems(id);
		channelGroupService.DeleteChannelGroup(id);
		return true;
	}
	/**
	 * Uses the service's DeleteChannelGroupByCID query rather than DeleteChannelGroup.
	 */
	public boolean DeleteChannelGroupByConID(int id)
	{
		channelGroupItemService.GetAllChannelGroupItems(id);
		channelGroupService.DeleteChannelGroupByCID(id);
		return true;
	}
	/**
	 * The no-argument overload forwards to the service's no-argument delete and returns its
	 * result.
	 */
	public boolean DeleteChannelGroup()
	{
		return channelGroupService.DeleteChannelGroup();
	}
}
