/*
 * Manages the records that tie a blocking to its channels, mostly by delegating to
 * BlockingChannelItemService. The two list helpers repeat a single-id delete for each id given.
 * deleteBlockingByChannelId also works with BlockingManager: it loads the blockings that use a
 * channel, removes that channel's item from each, and deletes a blocking outright when the channel
 * and a single sensor were all it held.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.BlockingChannelItemService;
import com.belvira.icontrol.entities.Blocking;
import com.belvira.icontrol.entities.BlockingChannelItem;

import java.util.List;

public class BlockingChannelItemManager {
	
	private BlockingChannelItemService blockingMatchChannelItemService=null;
	/**
	 * Built inside deleteBlockingByChannelId rather than in the constructor, because
	 * BlockingManager's constructor builds a BlockingChannelItemManager, and doing the same here
	 * would make each constructor call the other without end.
	 */
	private BlockingManager blockingManager=null;
	private Context context;
	
	public BlockingChannelItemManager(Context context) {
		blockingMatchChannelItemService=new BlockingChannelItemService(context);
		this.context=context;
	}
	
	public boolean addBlockingMatchChannelItem(BlockingChannelItem blockingMatchChannelItem)
	{
		return blockingMatchChannelItemService.addBlockingMatchChannelItem(blockingMatchChannelItem);
	}
	
	public List<BlockingChannelItem> getBlockingMatchChannelItemsByMatchId(String id)
	{
		return blockingMatchChannelItemService.getBlockingMatchChannelItemByMatchId(id);
	}
	
	public boolean deleteBlockingMatchChannelItem()
	{
		return blockingMatchChannelItemService.deleteBlockingMatchChannelItem();
	}
	
	public boolean isHaveChannel(String blockingId)
	{
		return blockingMatchChannelItemService.isHaveChannel(blockingId);
	}
	
	public boolean deleteBlockingMatchChannelItem(BlockingChannelItem blockingMatchChannelItem)
	{
		return blockingMatchChannelItemService.deleteBlockingMatchChannelItem(blockingMatchChannelItem);
	}
	
	public boolean deleteBlockingMatchChannelItemById(String blockingId)
	{
		return blockingMatchChannelItemService.deleteBlockingMatchChannelItemById(blockingId);
	}
	
	public void deleteListBlocking(List<Integer> list)
	{
		// Ids are converted to strings because the service keys on String; an empty list deletes
		// nothing.
		for (int i = 0; i < list.size(); i++) {
			deleteBlockingMatchChannelItemById(String.valueOf(list.get(i)));
		}
	}
	
	
	public List<String> getBlockingMatchChannelItemsByChannelId(String id) {
		return blockingMatchChannelItemService.getBlockingMatchChannelItemsByChannelId(id);
	}
	
	public int getSumBlockingId(String chid)
	{
		return blockingMatchChannelItemService.getSumBlockingId(chid);
	}
	
	
	public void deleteBlockingByChannelId(int channelId)
	{
		blockingManager =new BlockingManager(context);
		List<Blocking> list=blockingManager.getBlockingByChannelid(channelId);
		for (int i = 0; i < list.size(); i++) {//blocking
			List<BlockingChannelItem> item=list.get(i).getBlockingMatchChannelItems();
			for (int j = 0; j < item.size(); j++) {//blocking th channel
				// Channel ids are stored as strings, so a value that is not a number makes
				// parseInt throw NumberFormatException and stops the loop partway.
				if (Integer.parseInt(item.get(j).getChannelId())==channelId) {
					deleteBlockingMatchChannelItem(item.get(j));
				}
			}
			// Sizes come from the lists loaded before the deletes above. For example, a blocking
			// read with one channel and one sensor item is removed whole through BlockingManager,
			// which then checks whether any rows remain.
			if (list.get(i).getBlockingMatchChannelItems().size()==1 && list.get(i).getBlockingMatchSensorItems().size()==1) {
				blockingManager.deleteBlockingMatch(list.get(i));
			}
		}
	}
}
