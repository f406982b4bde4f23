/*
 * Assembles and tears down blocking records, each made of a header row plus channel items and
 * sensor items held by two item managers. Saving writes the header first, then each item; loading
 * reads the headers and fills each with its items by blocking id. Deleting removes the items, then
 * drops the header only once the store reports no channel or sensor rows left. The lookup helpers
 * build on getAllBlockingMatchs, so each such call reloads every blocking and its items.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.BlockingService;
import com.belvira.icontrol.entities.Blocking;
import com.belvira.icontrol.entities.BlockingChannelItem;
import com.belvira.icontrol.entities.BlockingSensorItem;
import com.belvira.icontrol.xmlentities.BlockingParameter;
import com.belvira.icontrol.xmlentities.EventLogic;

import java.util.ArrayList;
import java.util.List;

public class BlockingManager {

	private BlockingService blockingMatchService=null;
	private BlockingChannelItemManager blockingMatchChannelItemManager=null;
	private BlockingSensorItemManager blockingMatchSensorItemManager=null;
	
	/**
	 * Both item managers get the same Context, so all three layers work against the same store
	 * that the services open from it.
	 */
	public BlockingManager(Context context) {
		blockingMatchService=new BlockingService(context);
		blockingMatchChannelItemManager=new BlockingChannelItemManager(context);
		blockingMatchSensorItemManager = new BlockingSensorItemManager(context);
	}
	
	/**
	 * A null blocking writes nothing. Null item lists and null entries are skipped, and false is
	 * returned on every path whatever the inserts report.
	 */
	public boolean addBlockingMatch(Blocking blockingMatch)
	{
		if (blockingMatch!=null)
		{
			blockingMatchService.addBlockingMatch(blockingMatch);
			
			List<BlockingChannelItem> blockingMatchChannelItems=blockingMatch.getBlockingMatchChannelItems();		
			if (blockingMatchChannelItems!=null&&blockingMatchChannelItems.size()>0)
			{
				for (int i = 0; i < blockingMatchChannelItems.size(); i++)
				{
					BlockingChannelItem blockingMatchChannelItem=blockingMatchChannelItems.get(i);
					if (blockingMatchChannelItem!=null)
					{
						blockingMatchChannelItemManager.addBlockingMatchChannelItem(blockingMatchChannelItem);
					}
				}
			}
			
			List<BlockingSensorItem> blockingMatchSensorItems=blockingMatch.getBlockingMatchSensorItems();
			if (blockingMatchSensorItems!=null&&blockingMatchSensorItems.size()>0)
			{
				for (int i = 0; i < blockingMatchSensorItems.size(); i++)
				{
					BlockingSensorItem blockingMatchSensorItem=blockingMatchSensorItems.get(i);
					if (blockingMatchSensorItem!=null)
					{
						// Common sensors are stored as one row. Other sensors get one row per
						// blocking parameter, or one per event logic when that logic has no
						// parameters, or one plain row when they have no event logics.
						if (blockingMatchSensorItem.isCommonSensor()) {
							blockingMatchSensorItemManager.addBlockingMatchSensorItem(blockingMatchSensorItem);
						}
						else
						{
							List<EventLogic> eventlogics=blockingMatchSensorItem.getEventlogics();
							if (eventlogics!=null)
							{
								for (int j = 0; j < eventlogics.size(); j++) {
									List<BlockingParameter> blockingParameter=eventlogics.get(j).getBlockingParameter();
									if (blockingParameter!=null) {
										for (int k = 0; k < blockingParameter.size(); k++) {
											BlockingParameter blockingParameters=blockingParameter.get(k);
											// Each parameter is tagged with its event logic's
											// value before saving, which ties the row back to that
											// logic. For example, logic value "3" with two
											// parameters gives two rows, both with event logic id
											// "3".
											blockingParameters.setEventlogicId(eventlogics.get(j).getValue());
											blockingMatchSensorItemManager.addBlockingMatchSensorItem(blockingMatchSensorItem,blockingParameters);
										}
									}
									else
									{
										blockingMatchSensorItemManager.addBlockingMatchSensorItem(blockingMatchSensorItem, eventlogics.get(j));
									}
									
								}
							}
							else
							{
								blockingMatchSensorItemManager.addBlockingMatchSensorItem(blockingMatchSensorItem);
							}
							
						}
						
					}
				}
			}
			
		}

		return false;
	}
	
	/**
	 * Costs one header query plus two item queries per blocking, so n blockings take 2n+1 service
	 * calls.
	 */
	public List<Blocking> getAllBlockingMatchs()
	{
		List<Blocking> list=blockingMatchService.getAllBlockingMatchs();
		for (int i = 0; i < list.size(); i++)
		{
			String blockingId=list.get(i).getId();
			List<BlockingChannelItem> items=blockingMatchChannelItemManager.getBlockingMatchChannelItemsByMatchId(blockingId);
			list.get(i).setBlockingMatchChannelItems(items);

			List<BlockingSensorItem> sensoritems = blockingMatchSensorItemManager.getAllBlockingMatchSensorsByMatchId(blockingId);

			list.get(i).setBlockingMatchSensorItems(sensoritems);
		}
		
		return list;
	
	}
	
	public void deleteBlockingMatch(Blocking blockingMatch)
	{
		 // Only the items attached to the passed object are deleted; rows in the store that this
		 // object does not hold stay.
		 List<BlockingChannelItem> blockingMatchChannelItems =blockingMatch.getBlockingMatchChannelItems();
		 if (blockingMatchChannelItems!=null)
		 {
			 for (int i = 0; i < blockingMatchChannelItems.size(); i++)
			 {
				 blockingMatchChannelItemManager.deleteBlockingMatchChannelItem(blockingMatchChannelItems.get(i));
			 }
		 }

		 List<BlockingSensorItem> blockingMatchSensorItems =blockingMatch.getBlockingMatchSensorItems();
		 if (blockingMatchSensorItems!=null)
		 {
			 for (int i = 0; i < blockingMatchSensorItems.size(); i++){
				 blockingMatchSensorItemManager.deleteBlockingMatchSensorItem(blockingMatchSensorItems.get(i));
			 }
		 }
		 boolean isHaveSensor;
		 boolean isHaveChannel=blockingMatchChannelItemManager.isHaveChannel(blockingMatch.getId());
		 isHaveSensor=blockingMatchSensorItemManager.isHaveSensor(blockingMatch.getId());
		 // The header is dropped only when neither table reports rows for this id, so a blocking
		 // that still has items keeps its header.
		 if (isHaveChannel==false && isHaveSensor==false) {
			 blockingMatchService.deleteBlockingMatch(blockingMatch);
		 }
		 

	}
	
	public boolean deleteBlockingMatchById(String id)
	{
		return blockingMatchService.deleteBlockingMatchById(id);
	}
	
	public void deleteBlockingMatch()
	{
		blockingMatchService.deleteBlockingMatch();
	}
	
	public int getMaxId()
	{
		return blockingMatchService.getMaxId();
	}
	
	/**
	 * Blocking ids come from the sensor item table. Each id is then loaded from the header service
	 * and filled with its channel and sensor items, as getAllBlockingMatchs does.
	 */
	public List<Blocking> getBlocking(String sensorId)
	{
		List<Blocking> list=new ArrayList<>();
		List<Integer> ids=blockingMatchSensorItemManager.getBlockingId(sensorId);
		for (int i = 0; i < ids.size(); i++) {
			Blocking blocking=new Blocking();
			String id=String.valueOf(ids.get(i));
			blocking=blockingMatchService.getBlockingMatchsById(id);
			List<BlockingChannelItem> channelItems=blockingMatchChannelItemManager.getBlockingMatchChannelItemsByMatchId(id);
			List<BlockingSensorItem> sensorItems=blockingMatchSensorItemManager.getAllBlockingMatchSensorsByMatchId(id);
			blocking.setBlockingMatchChannelItems(channelItems);
			blocking.setBlockingMatchSensorItems(sensorItems);
			list.add(blocking);
		}
		return list;
	}
	
	public List<Blocking> getBlockingByChannelid(int channelid)//根据channelid获取blocking
	{
		List<Blocking> list=new ArrayList<>();
		List<Blocking> mlist=getAllBlockingMatchs();
		for (int i = 0; i < mlist.size(); i++) {//blocking
			List<BlockingChannelItem> item=mlist.get(i).getBlockingMatchChannelItems();
			for (int j = 0; j < item.size(); j++) {//blocking th channel
				// Channel ids are parsed as integers, so a non-numeric channel id throws
				// NumberFormatException.
				if (Integer.parseInt(item.get(j).getChannelId())==channelid) {
					// A blocking with several matching channel items is added only once; the
					// contains check finds the same object from mlist.
					if (!list.contains(mlist.get(i))) {
						list.add(mlist.get(i));
					}
				}
			}
		}
		return list;
	}
	/**
	 * For each blocking, records the id of its last non-common sensor, and returns that id when
	 * one of its common sensors has the given id. If a blocking has no non-common sensor, -1 is
	 * used.
	 */
	public List<Integer> GetBlockingBySensoritemId(int id)
	{
		List<Integer> list=new ArrayList<Integer>();
		List<Blocking> mlist=getAllBlockingMatchs();
		int sensorId=-1;
		for (int i = 0; i < mlist.size(); i++) {//blocking
			// Reset for each blocking so a value from the previous blocking cannot carry over; -1
			// stays when every sensor item is common.
			sensorId=-1;
			List<BlockingSensorItem> item=mlist.get(i).getBlockingMatchSensorItems();
			for (int i1 = 0; i1 < item.size(); i1++) {
				if (!item.get(i1).isCommonSensor()) {
					sensorId=Integer.parseInt(item.get(i1).getSensorId());
				}
			}
			for (int i1 = 0; i1 < item.size(); i1++) {
				if (item.get(i1).isCommonSensor()) {
					if (Integer.parseInt(item.get(i1).getSensorId())==id) {
						// A sensor id already in the result is not added again, so a given id
						// appears at most once.
						if (!list.contains(sensorId)) {
							list.add(sensorId);
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Deletes only the header rows by id; callers remove the items first through the item
	 * managers' own deleteListBlocking.
	 */
	public void deleteListBlocking(List<Integer> list)
	{
		for (int i = 0; i < list.size(); i++) {
			deleteBlockingMatchById(String.valueOf(list.get(i)));
		}
	}


}
