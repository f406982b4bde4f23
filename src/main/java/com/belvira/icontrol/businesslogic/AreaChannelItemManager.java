/*
 * Business layer over AreaChannelItemService for the items that link areas to channels. The
 * constructor stores the Context and builds the service, and each method forwards to it. Lookups
 * and deletes come in overloads by area, by channel, or by channel plus an address string. Only
 * the two-argument delete by channel adds logic, choosing an overload from what
 * StringTool.getIsNull reports about the address.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.AreaChannelItemService;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.tools.StringTool;

import java.util.List;

/**
 * 类名称 ： 区域回路结合管理组件
 */
public class AreaChannelItemManager {
	/**
	 * Kept so the service below is created with this same Context.
	 */
	private Context context = null;
	private AreaChannelItemService areaChannelItemService = null;

	public AreaChannelItemManager(Context context) {
		this.context = context;
		this.areaChannelItemService = new AreaChannelItemService(this.context);
	}

	// region Select

	public List<AreaChannelItem> GetAllAreaItems() {
		return this.areaChannelItemService.GetAllAreaItems();
	}

	/**
	 * 根据区域ID获取所有的回路集合
	 * 
	 * @param areaId
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByArea(int areaId) {
		return this.areaChannelItemService.GetAllAreaChannelItemByArea(areaId);
	}

	/**
	 * 根据回路ID获取该回路对应区域
	 * 
	 * @param channelId
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByChannel(int channelId) {
		return this.areaChannelItemService.GetAllAreaChannelItemByChannel(channelId);
	}

	public List<AreaChannelItem> GetAllAreaChannelItemByChannel(int channelId, String addr) {
		// Passes the address string along with the channel id to the service's two-argument
		// lookup.
		return this.areaChannelItemService.GetAllAreaChannelItemByChannel(channelId, addr);
	}

	/**
	 * 获取最大编码
	 * 
	 * @return
	 */
	public int GetMaxItemId() {
		return this.areaChannelItemService.GetMaxItemId();
	}

	// endregion

	// region INSERT

	/**
	 * 添加回路
	 * 
	 * @param item
	 * @return
	 */
	public boolean AddAreaChannelItem(AreaChannelItem item) {
		return this.areaChannelItemService.AddAreaChannelItem(item);
	}

	// endregion

	// region DELETE

	/**
	 * 删除区该区域下的单个回路 根据区域项Id
	 * 
	 * @param item
	 * @return
	 */
	public boolean DeleteAreaChannelItem(AreaChannelItem item) {
		return this.areaChannelItemService.DeleteAreaChannelItem(item);
	}

	/**
	 * 删除全部回路 根据通道
	 * 
	 * @param channelId
	 * @return
	 */
	public boolean DeleteAreaChannelItemByChannel(int channelId) {
		return this.areaChannelItemService.DeleteAreaChannelItemByChannel(channelId);
	}

	public boolean DeleteAreaChannelItemByChannel(int channelId, String addr) {
		// When StringTool.getIsNull says addr has a value, the address-aware service delete is
		// used. Otherwise this falls back to the overload keyed by channel alone.
		if (!StringTool.getIsNull(addr)) {
			return this.areaChannelItemService.DeleteAreaChannelItemByChannel(channelId, addr);
		} else {
			return this.areaChannelItemService.DeleteAreaChannelItemByChannel(channelId);
		}
	}

	/**
	 * 删除所有 根据当前区域
	 * 
	 * @param areaId
	 * @return
	 */
	public boolean DeleteAreaChannelItemByArea(int areaId) {
		// Delegates to the service's DeleteAreaChannelItem overload that takes an int, here the
		// area id.
		return this.areaChannelItemService.DeleteAreaChannelItem(areaId);
	}

	// endregion

	/**
	 * 删除全部回路
	 */
	public boolean DeleteAreaChannelItem() {
		// Uses the service overload with no arguments, so no area or channel narrows the delete.
		return this.areaChannelItemService.DeleteAreaChannelItem();
	}

	public List<AreaChannelItem> GetAllAreaChannelItemByAreaAndName(int areaId) {
		return this.areaChannelItemService.GetAllAreaChannelItemByAreaAndName(areaId);
	}

	/**
	 * 根据channel查找到对应的area
	 * 
	 * @param channelId
	 * @return
	 */
	public Area GetAreaByChannel(int channelId) {
	    return this.areaChannelItemService.GetAreaByChannel(channelId);
	}

	public boolean updateChannelItemByChannelId(AreaChannelItem areaChannelItem,int addr) {
		// Passes the item and a separate int address to the service update.
		return areaChannelItemService.updateChannelItemByChannelId(areaChannelItem,addr);
	}

	public boolean updateChannelItemByPassage(AreaChannelItem areaChannelItem) {
		return areaChannelItemService.updateChannelItemByPassage(areaChannelItem);
	}
}
