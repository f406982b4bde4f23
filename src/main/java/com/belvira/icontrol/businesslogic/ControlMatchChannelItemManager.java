/*
 * Wraps ControlMatchChannelItemService with a few rules for links between control items and
 * circuits or areas. An empty passage widens a query or delete to all passages, and a channel type
 * of 2 routes an insert to the service's area insert instead of its channel insert. A passage
 * lookup returns only the first match. Each instance builds its own service from the constructor's
 * context, and the remaining methods pass their arguments straight through and return the
 * service's result.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ControlMatchChannelItemService;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.tools.StringTool;

import java.util.List;

//######################################################
/**
 * 控制项与回路关系业务逻辑类
 *
 */
public class ControlMatchChannelItemManager {
	private Context context = null;
	private ControlMatchChannelItemService controlMatchItemService = null;
	//######################################################
	public ControlMatchChannelItemManager(Context context) {
		this.context = context;
		// The service is created once per manager and used by every method.
		controlMatchItemService = new ControlMatchChannelItemService(context);
	}
	//######################################################
	/**
	 * 根据控制项ID查询对应所有控制项关联ID
	 * @param matchId
	 * @return
	 */
	public List<ControlMatchChannelItem> GetControlMatchChannelItemsByMatchId(int matchId)
	{
		return controlMatchItemService.GetControlMatchChannelItemByMatchId(matchId);
	}
	//######################################################
	public  String GetControlMatchChannelItemPassage(int controlMatch,String Myele)
	{
		// Only the first matching item's passage is used; with no match, or a null list, the
		// result is null. For example, two items with passages "A" and "B" yield "A".
		List<ControlMatchChannelItem> items = controlMatchItemService.GetControlMatchChannelItem(controlMatch,Myele);
		if(items != null && items.size() > 0)
			return items.get(0).getPassage();
		return null;
	}
	//######################################################
	/**
	 * 获取关联表中最大id
	 * @return
	 */
	public int GetMaxItemId()
	{
		return controlMatchItemService.GetMaxItemId();
	}
	//######################################################
	public int GetMaxItemId_ctarea()
	{
		// Asks the service for its _ctarea maximum, which is kept apart from GetMaxItemId.
		return controlMatchItemService.GetMaxItemId_ctarea();
	}
	//######################################################
	/**
	 * 查询关联表中是否存在该回路的匹配项
	 * @param channelId
	 * @return
	 */
	public boolean ChannelIsExists(int channelId)
	{
		return controlMatchItemService.ChannelIsExists(channelId);
	}
	//######################################################
	/**
	 * 查询关联表中是否存在该区域的匹配项
	 * @param channelId
	 * @return
	 */
	public boolean AreaIsExists(int channelId)
	{
		return controlMatchItemService.AreaIsExists(channelId);
	}
	//######################################################
	/**
	 * 根据控制关联ID查询回路关联信息
	 * @param matchId
	 * @return
	 */
	public List<ControlMatchChannelItem> GetControlMatchChannelItem(int matchId)
	{
		return controlMatchItemService.GetControlMatchChannelItem(matchId);
	}
	//######################################################
	/**
	 * 根据控制关联ID查询回路关联信息
	 * @param matchId
	 * @return
	 */
	public List<ControlMatchChannelItem> GetControlMatchChannelItem(int matchId,String passage)
	{
		
		// A passage that StringTool.getIsNull treats as empty returns every item for the match id,
		// the same as the one-argument overload; otherwise only items with that passage are
		// returned.
		if(StringTool.getIsNull(passage))
			return controlMatchItemService.GetControlMatchChannelItem(matchId);
		else
			return controlMatchItemService.GetControlMatchChannelItemByPassage(matchId,passage);
		
	}
	//######################################################
	/**
	 * 获取控制项与回路关联数量
	 * @param matchId
	 * @return
	 */
	public int GetControlMatchChannelCount(int matchId)
	{
		return controlMatchItemService.GetControlMatchChannelCount(matchId);
	}
	//######################################################
	public boolean AddControlMatchChannelItem(ControlMatchChannelItem controlMatchChannelItem)
	{
		// 类型2为区域
		if(controlMatchChannelItem.getChannelType()==2)
			return controlMatchItemService.AddControlMatchAreaItem(controlMatchChannelItem);
		else
			return controlMatchItemService.AddControlMatchChannelItem(controlMatchChannelItem);
		
	}
	//######################################################
	public boolean DeleteControlMatchChannelItem(int controlMatchChannelId)
	{
		return controlMatchItemService.DeleteControlMatchChannelItem(controlMatchChannelId);
	}
	
	public boolean DeleteControlMatchChannelItemByChannel(int channelId)
	{
		return controlMatchItemService.DeleteControlMatchChannelItemByChannel(channelId);
	}
	public boolean DeleteControlMatchChannelItemByChannel(int channelId,String passage)
	{
		// An empty passage deletes every link of the channel, as the one-argument overload does; a
		// real passage limits the delete to that passage.
		if(StringTool.getIsNull(passage))
			return controlMatchItemService.DeleteControlMatchChannelItemByChannel(channelId);
		else
			return controlMatchItemService.DeleteControlMatchChannelItemByChannel(channelId,passage);
	}
	
	public boolean DeleteControlMatchChannel()
	{
		return controlMatchItemService.DeleteControlMatchChannel();
	}
	public boolean updateChannelItemByChannelId(ControlMatchChannelItem channelItem,int controlMatchChannelId){
		return controlMatchItemService.updateChannelItemByChannelId(channelItem, controlMatchChannelId);
	}
	public boolean updateChannelItemByPassage(ControlMatchChannelItem channelItem){
		return controlMatchItemService.updateChannelItemByPassage(channelItem);
	}
}
