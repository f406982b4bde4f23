/*
 * Reads, adds, updates and deletes channel group item rows through ChannelGroupItemService; these
 * rows link channels, and for some rows a numbered item on a channel, to channel groups. Most
 * methods hand their arguments straight to the service. DeleteChannelGroupItemBychannelid chooses
 * between two delete queries. GetAllChannelGroupItem collapses the service's rows to one per
 * channel group id.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ChannelGroupItemService;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelGroupItemManager
{
	private Context context = null;
	private ChannelGroupItemService channelGroupItemService = null;

	public ChannelGroupItemManager(Context cont)
	{
		context = cont;
		channelGroupItemService = new ChannelGroupItemService(cont);
	}

	public List<ChannelGroupItem> GetAllChannelGroupItems(int id)
	{
		return channelGroupItemService.GetAllChannelGroupItems(id);
	}

	public List<ChannelGroupItem> GetAllChannelGroupItemsByChannelType(int id, int type)
	{
		return channelGroupItemService.GetAllChannelGroupItemsByChannelType(id, type);
	}

	public List<ChannelGroupItem> GetAllChannelGroupItemsByNotChannelType(int id, int type)
	{
		return channelGroupItemService.GetAllChannelGroupItemsByNotChannelType(id, type);
	}

	public boolean AddChannelGroupItem(ChannelGroupItem channelGroupItem)
	{
		return channelGroupItemService.AddChannelGroupItem(channelGroupItem);
	}

	public ChannelGroupItem GetChannelGroupItem(int id)
	{
		return channelGroupItemService.GetChannelGroupItem(id);
	}

	/**
	 * Looks up by id plus an item number given as a string; ChannelManager.putBeiguang calls it
	 * with a channel id and a button number such as "1".
	 */
	public ChannelGroupItem GetChannelGroupItem(int id, String contro)
	{
		return channelGroupItemService.GetChannelGroupItem(id, contro);
	}

	public List<ChannelGroupItem> GetChannelonGroups(int id)
	{
		return channelGroupItemService.GetChannelonGroups(id);
	}

	public List<ChannelGroupItem> GetChannelonGroupsByChannelIDAndGroupID(int CH, int CG)
	{
		return channelGroupItemService.GetChannelonGroupsByChannelIDAndGroupID(CH, CG);
	}

	public boolean DeleteChannelGroupItem(int id)
	{
		return channelGroupItemService.DeleteChannelGroupItem(id);
	}

	public boolean DeleteChannelIdItem(int channelid)
	{
		DebugLog.E_Z("==channelId==" + channelid);
		return channelGroupItemService.DeleteChannelIdItem(channelid);
	}

	public boolean DeleteChannelGroupItemBychannelid(int channelid, String itemNo)
	{
		DebugLog.E_Z(channelid + "==DeleteChannelGroupItemBychannelid==" + itemNo);
		// When StringTool.getIsNull reports itemNo as null, every group item of the channel is
		// deleted; otherwise only the row for that item number goes, e.g. channel 12 with itemNo
		// "2" removes just item 2.
		if(StringTool.getIsNull(itemNo))
		{
			return channelGroupItemService.DeleteChannelGroupItemByChannelID(channelid);
		}
		else
		{
			return channelGroupItemService.DeleteChannelGroupItemByChannelID(channelid, itemNo);
		}

	}

	public boolean DeleteChannelGroupItem()
	{
		return channelGroupItemService.DeleteChannelGroupItem();
	}

	public int GetMaxId()
	{
		return channelGroupItemService.GetMaxId();
	}

	public List<ChannelGroupItem> GetAllChannelGroupItem(int channelgroup)
	{
		List<ChannelGroupItem> list = channelGroupItemService.GetAllChannelGroupItem(channelgroup);
		// Keeps the first row seen for each channel group id: rows with group ids 4, 7, 4 give one
		// row for 4 (the first one) and one for 7.
		Map<Integer, ChannelGroupItem> map = new HashMap<Integer, ChannelGroupItem>();
		for (int i = 0; i < list.size(); i++)
		{
			if(!map.containsKey(list.get(i).getChannelGroupId()))
			{
				map.put(list.get(i).getChannelGroupId(), list.get(i));
			}
		}
		// The service's list is reused, cleared and refilled from the map, so the result order
		// follows HashMap key iteration rather than the order the service returned.
		list.clear();
		for (Integer key : map.keySet())
		{
			list.add(map.get(key));
		}
		return list;
	}

	public boolean UpdateChannelGroupByPassage(ChannelGroupItem item)
	{
		return channelGroupItemService.UpdateChannelGroupByPassage(item);
	}
}
