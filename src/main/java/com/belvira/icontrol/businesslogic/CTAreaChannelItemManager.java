/*
 * Passes area-to-channel link operations straight through to CTAreaChannelItemService, built from
 * the Context given to the constructor, adding no logic of its own. Results and failure handling
 * are whatever the service returns.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.CTAreaChannelItemService;
import com.belvira.icontrol.entities.AreaChannelItem;

import java.util.List;

public class CTAreaChannelItemManager {
	private  Context context=null;
	/**
	 * The field has the same name as its class. In expressions the name means the field, while
	 * after new it still means the type, as in the constructor.
	 */
	private  CTAreaChannelItemService CTAreaChannelItemService=null;
	
	public CTAreaChannelItemManager(Context context) {
		this.context=context;
		CTAreaChannelItemService=new CTAreaChannelItemService(context);
	}
	
	public List<AreaChannelItem> GetAllAreaItems()
	{
		return CTAreaChannelItemService.GetAllAreaItems();
	}
	
	public List<AreaChannelItem> GetAllAreaChannelItemByArea(int areano)
	{
		return CTAreaChannelItemService.GetAllAreaChannelItemByArea(areano);
	}
	
	/**
	 * Though the parameter is called deviceid, it is passed to the by-channel query unchanged.
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByChannel(int deviceid)
	{
		return CTAreaChannelItemService.GetAllAreaChannelItemByChannel(deviceid);
	}
	
	public int  GetMaxItemId()
	{
		return CTAreaChannelItemService.GetMaxItemId();
	}
	
	public boolean AddAreaChannelItem(AreaChannelItem item)
	{
		return CTAreaChannelItemService.AddAreaChannelItem(item);
	}
	
	public boolean DeleteAreaChannelItem(AreaChannelItem item)
	{
		return CTAreaChannelItemService.DeleteAreaChannelItem(item);
	}
	public boolean DeleteAreaChannelItemByChannel(int channelid)
	{
		return CTAreaChannelItemService.DeleteAreaChannelItemByChannel(channelid);
	}
	
	/**
	 * Renamed wrapper for the service's int overload of DeleteAreaChannelItem, which deletes by
	 * area number.
	 */
	public boolean DeleteAreaChannelItemByArea(int areano)
	{
		return CTAreaChannelItemService.DeleteAreaChannelItem(areano);
	}
	
	public boolean DeleteAreaChannelItem()
	{
		return CTAreaChannelItemService.DeleteAreaChannelItem();
	}
}
