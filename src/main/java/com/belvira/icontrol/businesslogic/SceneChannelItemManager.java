/*
 * Wraps SceneChannelItemService for scene channel items; almost every method forwards its
 * arguments and returns the service's result. Two methods add logic. The address overload of
 * DeleteSceneChannelItemByChannel picks a service call depending on the address.
 * updateSceneChannelItemBySceneid packs its two ints into a new item before forwarding it.
 * SceneManager and GroupManager call GetAllSceneChannelItems once per scene they load to attach
 * items.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.SceneChannelItemService;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.tools.StringTool;

import java.util.List;

public class SceneChannelItemManager {
	private Context context = null;
	private SceneChannelItemService sceneChannelItemService = null;
	
	public SceneChannelItemManager(Context context) {
		this.context = context;
		this.sceneChannelItemService = new SceneChannelItemService(this.context);
	}

	public List<SceneChannelItem> GetAllSceneChannelItems(int sceneId) {
		return this.sceneChannelItemService.GetAllSceneChannelItems(sceneId);
	}
	
	// 根据channelId获取情景
		public List<SceneChannelItem> getAllSceneChannelItemsByChannelId(int channelId){
			return this.sceneChannelItemService.GetAllSceneChannelItemsByChannelId(channelId);
		}
		
		// 根据channelId获取情景
		public List<SceneChannelItem> getAllSceneChannelItemsByChannelId(int channelId,String addr){
			return this.sceneChannelItemService.GetAllSceneChannelItemsByChannelId(channelId,addr);
		}

	public int GetMaxItemId() {
		return this.sceneChannelItemService.GetMaxItemId();
	}

	public boolean AddSceneChannelItem(SceneChannelItem sceneChannelItem) {
		return this.sceneChannelItemService.AddSceneChannelItem(sceneChannelItem);
	}
	
	public boolean DeleteSceneChannelItem(SceneChannelItem sceneChannelItem) {
		return this.sceneChannelItemService.DeleteSceneChannelItem(sceneChannelItem);
	}
	
	public boolean DeleteSceneChannelItemByChannel(int sceneId){
		return this.sceneChannelItemService.DeleteSceneChannelItemByChannel(sceneId);
	}
	
	// 地址为空时按单个参数删除，否则按地址删除
	public boolean DeleteSceneChannelItemByChannel(int sceneId,String addr){
		// StringTool.getIsNull decides the branch, so the service's address overload never
		// receives a value that this check treats as empty.
		if(StringTool.getIsNull(addr)){
			return this.sceneChannelItemService.DeleteSceneChannelItemByChannel(sceneId);
		}
		return this.sceneChannelItemService.DeleteSceneChannelItemByChannel(sceneId,addr);
	}
	
	public boolean DeleteSceneChannelItemByChannel(int sceneId,int chanelId){
		return this.sceneChannelItemService.DeleteSceneChannelItemByChannel(sceneId,chanelId);
	}

	public boolean DeleteSceneChannelItem(int id) {
		return this.sceneChannelItemService.DeleteSceneChannelItem(id);
	}

	public boolean DeleteSceneChannelItem() {
		return this.sceneChannelItemService.DeleteSceneChannelItem();
	}
	/**
	 * The three update variants below forward the same item type; which fields each one writes is
	 * left to SceneChannelItemService.
	 */
	public boolean updateSceneChannelItem(SceneChannelItem sceneChannelItem){
		return this.sceneChannelItemService.updateSceneChannelItem(sceneChannelItem);
	}
	// 跟新通道id与场景id
	public boolean updateSceneChannelItemByPassage(SceneChannelItem sceneChannelItem){
		return this.sceneChannelItemService.updateSceneChannelItemByPassage(sceneChannelItem);
	}
	//修改执行状态
	public boolean updateSceneChannelItemByState(SceneChannelItem sceneChannelItem){
		return this.sceneChannelItemService.updateSceneChannelItemByState(sceneChannelItem);
	}
	
	public boolean updateSceneChannelItemBySceneid(int SceneId,int delay){
		// Only sceneId and delay are set; every other field keeps whatever the no-argument
		// SceneChannelItem constructor leaves, and the service receives the item that way.
		SceneChannelItem sceneChannelItem=new SceneChannelItem();
		sceneChannelItem.setSceneId(SceneId);
		sceneChannelItem.setDelay(delay);
		return this.sceneChannelItemService.updateSceneChannelItemBySceneid(sceneChannelItem);
	}
	// 根据场景Id获取对应场景的通道
	public List<SceneChannelItem> GetAllSceneChannelItemsAndName(int sceneId) {
		return this.sceneChannelItemService.GetAllSceneChannelItemsAndName(sceneId);
	}
	//根据通道id获取场景
	public Scene GetSceneByChannel(int channelid){
		return this.sceneChannelItemService.GetSceneByChannel(channelid);
	}
	
	// 根据场景Id取场景子项
		public List<SceneChannelItem> GetAllSceneChannelItemsANDchannelID(
				int sceneId, int channelID) {
			// The overloads with and without addr forward to the matching service overloads;
			// unlike DeleteSceneChannelItemByChannel, the address version applies no emptiness
			// check.
			return this.sceneChannelItemService
					.GetAllSceneChannelItemsANDchannelID(sceneId, channelID);
		}
		
		// 根据场景Id取场景子项
		public List<SceneChannelItem> GetAllSceneChannelItemsANDchannelID(
				int sceneId, int channelID,String addr) {
			return this.sceneChannelItemService
					.GetAllSceneChannelItemsANDchannelID(sceneId, channelID,addr);
		}
		
		public boolean updateSceneChannelItemByChannelId(
				SceneChannelItem sceneChannelItem,int channelId){
			return this.sceneChannelItemService.updateSceneChannelItemByChannelId(sceneChannelItem,channelId);
		}
}
