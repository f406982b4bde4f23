/*
 * Manages the sensor side of blockings on top of BlockingSensorItemService and, for header
 * deletes, BlockingService. Loading a blocking's sensor items also attaches event logics, read by
 * blocking id, to each non-common item. The sensor-based deletes work out which blockings use a
 * sensor and remove their sensor items, channel items and headers in that order, creating
 * BlockingManager and BlockingChannelItemManager only when needed.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.dataaccess.BlockingSensorItemService;
import com.belvira.icontrol.dataaccess.BlockingService;
import com.belvira.icontrol.entities.BlockingSensorItem;
import com.belvira.icontrol.xmlentities.BlockingParameter;
import com.belvira.icontrol.xmlentities.EventLogic;

import java.util.ArrayList;
import java.util.List;

public class BlockingSensorItemManager {
	
	private BlockingSensorItemService blockingMatchSensorItemService = null;
	private Context context;
	/**
	 * Both fields start null and are set inside the delete methods; building them in the
	 * constructor would loop, since BlockingManager's constructor builds this class.
	 */
	private BlockingManager blockingManager=null;
	private BlockingChannelItemManager blockingChannelItemManager=null;
	private BlockingService blockingService=null;
	
	public BlockingSensorItemManager(Context context) {
		this.context=context;
		blockingService=new BlockingService(context);
		blockingMatchSensorItemService = new BlockingSensorItemService(context);
	}

	public boolean addBlockingMatchSensorItem(BlockingSensorItem blockingMatchSensorItem)
	{
		return blockingMatchSensorItemService.addBlockingMatchSensorItem(blockingMatchSensorItem);
	}
	
	public boolean addBlockingMatchSensorItem(BlockingSensorItem blockingMatchSensorItem,BlockingParameter blockingParameter)
	{
		return blockingMatchSensorItemService.addBlockingMatchSensorItem(blockingMatchSensorItem,blockingParameter);
	}

	public boolean addBlockingMatchSensorItem(BlockingSensorItem blockingMatchSensorItem, EventLogic eventLogic)
	{
		return blockingMatchSensorItemService.addBlockingMatchSensorItem(blockingMatchSensorItem,eventLogic);
	}
	
	public List<BlockingSensorItem> getAllBlockingMatchSensorsByMatchId(String id)
	{
		List<BlockingSensorItem> sensorItems = new ArrayList<>();
		sensorItems= blockingMatchSensorItemService.getAllBlockingMatchSensorsByMatchId(id);
		for (int i=0;i<sensorItems.size();i++) {
			if(sensorItems.get(i).isCommonSensor()==false) {
				// Event logic ids are read per blocking id, not per sensor item. For example, two
				// non-common items in blocking "5" with logic ids "1" and "2" each get the same
				// two EventLogic objects.
				List<String> eventLogicIds=blockingMatchSensorItemService.getAllEventLogicId(id);
				List<EventLogic> eventLogics=new ArrayList<>();
				for (int j = 0; j < eventLogicIds.size(); j++) {
					EventLogic eventLogic=blockingMatchSensorItemService.getEventLogic(eventLogicIds.get(j), id);
					// The id is written back as the logic's value so a later save can tag its
					// parameters with it.
					eventLogic.setValue(String.valueOf(eventLogicIds.get(j)));
					eventLogics.add(eventLogic);
				}
				sensorItems.get(i).setEventlogics(eventLogics);
			}
		}
		return sensorItems;
		
	}
	
	public boolean deleteBlockingMatchSensorItem(BlockingSensorItem blockingMatchSensorItem)
	{
		return blockingMatchSensorItemService.deleteBlockingMatchSensorItem(blockingMatchSensorItem);
	}
	
	public boolean deleteBlockingMatchSensorItem()
	{
		return blockingMatchSensorItemService.deleteBlockingMatchSensorItem();
	}
	
	public boolean deleteBlockingMatchSensorItemById(String blockingId)
	{
		return blockingMatchSensorItemService.deleteBlockingMatchSensorItemById(blockingId);
	}
	
	/**
	 * Removes only sensor items by blocking id; channel items and headers are left to the other
	 * managers.
	 */
	public void deleteListBlocking(List<Integer> list)
	{
		for (int i = 0; i < list.size(); i++) {
			deleteBlockingMatchSensorItemByBlockingId(String.valueOf(list.get(i)));
		}
	}
	
	public boolean deleteBlockingMatchSensorItemByBlockingId(String blockingId)
	{
		return blockingMatchSensorItemService.deleteBlockingMatchSensorItemByBlockingId(blockingId);
	}
	
	public boolean isHaveSensor(String blockingId)
	{
		return blockingMatchSensorItemService.isHaveSensor(blockingId);
	}
	
	public List<Integer> getBlockingId(String sensorId)
	{
		return blockingMatchSensorItemService.getBlockingId(sensorId);
	}
	
	public List<String> getAllBlockingMatchSensorsByblockingID(String blockingId)
	{
		return blockingMatchSensorItemService.getAllBlockingMatchSensorsByblockingID(blockingId);
	}
	
	public List<String> getBlockingMatchSensorItemsBySensorId(String sensorId)
	{
		return blockingMatchSensorItemService.getBlockingMatchSensorItemsBySensorId(sensorId);
	}
	
	/**
	 * Both managers are created before the branch because both branches use them.
	 */
	public void deleteBlockingBySensorId(String sensorId)		//根据sensorid删除blocking
	{
		// Sensor items keyed by this sensor id are deleted before the lookup below, so the branch
		// depends on what rows still match afterwards.
		deleteBlockingMatchSensorItemById(sensorId);
		List<String> list=blockingMatchSensorItemService.getBlockingMatchSensorItemsBySensorId(sensorId);//根据sensorId获取Blockingid
		blockingManager=new BlockingManager(context);
		blockingChannelItemManager=new BlockingChannelItemManager(context);
		// When rows still link blockings to this sensor, each such blocking loses its sensor
		// items, its channel items and its header, in that order.
		if (list.size()>0) {
			List<Integer> sList=new ArrayList<>();
			sList=getBlockingId(sensorId);

			deleteListBlocking(sList);
			blockingChannelItemManager.deleteListBlocking(sList);
			blockingManager.deleteListBlocking(sList);
		}
		else
		{
			List<String> sList=new ArrayList<>();
			// Gets blocking ids through a separate service lookup, then deletes the sensor's items
			// again before counting what each blocking has left.
			sList=blockingMatchSensorItemService.getBlockingMatchSensorItemsBySensorIdId(sensorId);
			blockingMatchSensorItemService.deleteBlockingMatchSensorItemById(sensorId);
			for (int i = 0; i < sList.size(); i++) {
				int l=blockingMatchSensorItemService.getSumBlockingId(sList.get(i));
				Log.d("magicErrror", ""+l);
				// A blocking is removed only when it has fewer than two sensor links and no
				// channel links. For example, counts of 1 sensor and 0 channels delete it, while 1
				// sensor and 1 channel keep it.
				if (l<2) {
					Log.d("magicErrror", "奇葩代码居然执行了！");
 					if (blockingChannelItemManager.getSumBlockingId(sList.get(i))<1)
 					{
 						blockingMatchSensorItemService.deleteBlockingMatchSensorItemByBlockingId(sList.get(i));
						blockingManager.deleteBlockingMatchById(sList.get(i));
 					}
				}
			}
		}
		
	}
	/**
	 * Each id from getNullBlockingIds loses its sensor items first, then its header through
	 * BlockingService.
	 */
	public void deleteAllNullBlockingMatch(){
		for (Integer blockingid : blockingMatchSensorItemService.getNullBlockingIds()){
			blockingMatchSensorItemService.deleteBlockingMatchSensorItemByBlockingId(blockingid+"");
			blockingService.deleteBlockingMatchById(blockingid+"");
		}
	}
	/**
	 * Follows the first branch of deleteBlockingBySensorId without deleting by sensor id first,
	 * and does nothing when no rows link a blocking to the sensor.
	 */
	public void deleteNCBlockingBySensorId(String sensorId)		
	{
		List<String> list=blockingMatchSensorItemService.getBlockingMatchSensorItemsBySensorId(sensorId);//根据sensorId获取Blockingid
		blockingManager=new BlockingManager(context);
		blockingChannelItemManager=new BlockingChannelItemManager(context);
		if (list.size()>0) {
			List<Integer> sList=new ArrayList<>();
			sList=getBlockingId(sensorId);

			deleteListBlocking(sList);
			blockingChannelItemManager.deleteListBlocking(sList);
			blockingManager.deleteListBlocking(sList);
		}
		
	}

}
