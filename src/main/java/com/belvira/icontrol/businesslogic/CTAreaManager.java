/*
 * Builds CT area objects for display and passes area storage calls to CTAreaService. GetAllAreas
 * and GetArea join each area with its AreaChannelItem rows from CTAreaChannelItemManager. They
 * then resolve those rows into Channel objects through ChannelManager, so an area's channel list
 * depends on both the link rows and the channel tables. The other methods hand their arguments
 * straight to the service and return its result unchanged.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.dataaccess.CTAreaService;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTAreaManager
{
	public Context context = null;
	private CTAreaService areaService = null;
	private CTAreaChannelItemManager CTAreaChannelItemManager = null;
	private ChannelManager channelManager = null;

	public CTAreaManager(Context cont)
	{
		context = cont;
		areaService = new CTAreaService(cont);
		channelManager = new ChannelManager(context);
		// Building this manager also builds a ChannelManager, which creates its own services and
		// managers, so each CTAreaManager carries a separate set of them.
		CTAreaChannelItemManager = new CTAreaChannelItemManager(context);
	}

	public List<Area> GetAllAreas()
	{
		List<Area> list = areaService.GetAllAreas();
		for (int i = 0; i < list.size(); i++)
		{
			// Link rows are stored on the area as they come, and each is then resolved to a
			// Channel; ChannelManager.GetChannel looks up a channel group when no plain channel
			// has that id.
			List<AreaChannelItem> AreaChannelItemlist = CTAreaChannelItemManager.GetAllAreaChannelItemByArea(list.get(i).getAreaId());
			list.get(i).setChannelItems(AreaChannelItemlist);
			List<Channel> channellist = new ArrayList<Channel>();
			for (int j = 0; j < AreaChannelItemlist.size(); j++)
			{
				Channel channel = channelManager.GetChannel(AreaChannelItemlist.get(j).getChannelId());
				// Channels whose name is null are left out of the channel list, but their link
				// rows stay in channelItems, so the two lists can differ in length.
				if (channel.getName() != null)
				{
					channellist.add(channel);
				}
			}
			list.get(i).setChannels(channellist);
		}
		// 最后是不收录于其他区域的
		Area area = new Area();
		area.setAreaId(-1);
		area.setOrders(0);
		area.setChannelItems(new ArrayList<>());
		area.setAreaSensorItems(new ArrayList<>());

		area.setName(context.getString(R.string.act_area_other));
		area.setChannels(channelManager.GetChannelsNotExistCTArea());
		list.add(area);
		return list;
	}

	public Area GetArea(int areaid)
	{
		Area area = areaService.GetArea(areaid);
		// Unlike GetAllAreas, this keeps channels whose name is null and does not set channelItems
		// on the area.
		List<AreaChannelItem> AreaChannelItemlist = CTAreaChannelItemManager.GetAllAreaChannelItemByArea(areaid);
		List<Channel> channellist = new ArrayList<Channel>();
		for (int j = 0; j < AreaChannelItemlist.size(); j++)
		{
			Channel channel = channelManager.GetChannel(AreaChannelItemlist.get(j).getChannelId());
			channellist.add(channel);
		}
		area.setChannels(channellist);
		return area;
	}

	public boolean AreaContainAreaName(String AreaName)
	{
		return areaService.AreaContainAreaName(AreaName);
	}

	public int GetMaxId()
	{
		return areaService.GetMaxId();
	}

	public int GetMaxOrders()
	{
		return areaService.GetMaxOrders();
	}

	public boolean AddArea(Area area)
	{
		return areaService.AddArea(area);
	}

	public boolean UpdateArea(Area area)
	{
		return areaService.UpdateArea(area);
	}

	public boolean UpdateAreaByinitialct(Area area)
	{
		return areaService.UpdateAreaByinitialct(area);
	}
	public boolean DeleteArea(int aresid)
	{
		return areaService.DeleteArea(aresid);
	}
	public boolean DeleteArea()
	{
		return areaService.DeleteArea();
	}
	public boolean SensorIsExistArea(int discId,String sensorAddr,String type)
	{
		return areaService.SensorIsExistArea(discId,sensorAddr,type);
	}
	public HashMap<Integer, HashMap<String, String>> GetSensors(int controlID){
        return areaService.GetSensors(controlID);
    }
}
