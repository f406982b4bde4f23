/*
 * Relates scenes to the control-model entries fetched with GetAllConModelEntitysBy(10). A scene
 * counts as matched when an entry's window or sceneaddr starts with the scene's address.
 * JianchaShuimianQiye clears the description of every scene that no entry matches. isShuimian
 * reports which field matched a given address. addSceneItem builds scene-channel items for a
 * channel whose type SensorType.isNewBeiguang accepts and which has a control-model item with the
 * same spare1 address. Every method reads the managers afresh and keeps no state between calls.
 */
package com.belvira.tuisong.uikongzhimoshi.util;

import android.content.Context;

import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.UP_version;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.ConModelItemEntity;
import com.belvira.tuisong.sql.ControlModelItemManager;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.tools.BeiguangTypeUtil;

import java.util.ArrayList;
import java.util.List;

public class QiyeBeiguangUtil {
	/**
	 * Scans each scene against all entries. A match on window or sceneaddr leaves the scene alone.
	 * An unmatched scene that has a description gets it set to "" and saved. For example, a scene
	 * with address "01" is kept by an entry whose window is "0102", and cleared when no entry
	 * starts with "01".
	 */
	public static void JianchaShuimianQiye(Context context){
		SceneManager sceneManager=new SceneManager(context);
		List<Scene> sceneList = sceneManager.GetAllScenes();
		ControlModelManager controlModelManager=new ControlModelManager(context);
		List<ConModelEntity> ShuiguanList=controlModelManager.GetAllConModelEntitysBy(10);
		for(int i=0;i<sceneList.size();i++){
			Scene scene = sceneList.get(i);
			boolean mShuiguan = false;
			// With a null entry list nothing matches, so every scene that has a description gets
			// cleared.
			if(ShuiguanList != null){
			for(int j=0;j<ShuiguanList.size();j++){
				ConModelEntity mshuiguanEntity=ShuiguanList.get(j);
				String mWindow = mshuiguanEntity.getWindow();
				String msceneaddr = mshuiguanEntity.getSceneaddr();
				if(mWindow.startsWith(scene.getAddr())){
					mShuiguan = true;
					break;
				}
				if(msceneaddr.startsWith(scene.getAddr())){
					mShuiguan = true;
					break;
				}
			}
			}
			if(!mShuiguan){
				if(!StringTool.getIsNull(scene.getDescription())){
					scene.setDescription("");
					sceneManager.UpdateScene(scene);
					// UP_version_save runs once per scene that actually changed; a pass with no
					// changes never calls it.
					UP_version.UP_version_save(context);
				}
			}
		}
	}
	
	
	/**
	 * 0表示没找到，1表示window匹配，2表示sceneaddr匹配
	 */
	public static int isShuimian(Context context,String sceneaddr){
		ControlModelManager controlModelManager=new ControlModelManager(context);
		List<ConModelEntity> ShuiguanList=controlModelManager.GetAllConModelEntitysBy(10);
			// The first entry in list order that matches decides the result. Within one entry
			// window is tested first, so an entry matching on both fields returns 1.
			if(ShuiguanList != null){
			for(int j=0;j<ShuiguanList.size();j++){
				ConModelEntity mshuiguanEntity=ShuiguanList.get(j);
				String mWindow = mshuiguanEntity.getWindow();
				String msceneaddr = mshuiguanEntity.getSceneaddr();
				if(mWindow.startsWith(sceneaddr)){
					return 1;
				}
				if(msceneaddr.startsWith(sceneaddr)){
					return 2;
				}
			}
			}
			return 0;
	}

	/**
	 * Returns an empty list in three cases: the channel type is not a new backlight, no item's
	 * spare1 equals the channel address (ignoring case), or no entry's prefix matches any scene.
	 */
	public static List<SceneChannelItem> addSceneItem(Context context,
			Channel channelOk) {
		List<SceneChannelItem> sceneChannelItemList = new ArrayList<SceneChannelItem>();
		boolean newBeiguang = SensorType.isNewBeiguang(channelOk.getChannelType());
		// 先判断是不是新背光，不是的话直接就返回空好了。
		if(!newBeiguang){
			return sceneChannelItemList;
		}
		SceneManager sceneManager = new SceneManager(context);
		List<Scene> sceneList = sceneManager.GetAllScenes();
		
		ControlModelManager controlModelManager=new ControlModelManager(context);
		List<ConModelEntity> ShuiguanList=controlModelManager.GetAllConModelEntitysBy(10);
		
		ControlModelItemManager controlModelItemManager = new ControlModelItemManager(context);
		List<ConModelItemEntity> ShuiguanItemList=controlModelItemManager.GetAllConModelItemEntitysBySpare1(channelOk.getAddress());
		// 先判断这个通道有没有对应的控制模式项
		boolean mShuiguan = false;
		// An empty query result leaves mShuiguan false, which skips the scene loop entirely.
		for(int j=0;j<ShuiguanItemList.size();j++){
			ConModelItemEntity mshuiguanItem=ShuiguanItemList.get(j);
			if(channelOk.getAddress().equalsIgnoreCase(mshuiguanItem.getSpare1())){
				mShuiguan = true;
				break;
			}
		}
		if(mShuiguan){
			for(int i=0;i<sceneList.size();i++){
				// 遍历场景，找到匹配的控制模式
				Scene scene = sceneList.get(i);
				if(ShuiguanList != null){
					for(int j=0;j<ShuiguanList.size();j++){
						ConModelEntity conModelEntity=ShuiguanList.get(j);
						String mWindow = conModelEntity.getWindow();
						String msceneaddr = conModelEntity.getSceneaddr();
						// A window match adds items with state "2" and a sceneaddr match adds
						// items with state "0". Both tests run for the same entry, and every
						// matching entry adds its own set, so one scene can get several sets. For
						// example, if GetAnjianNum returns 3 and the window matches, passages "1",
						// "2" and "3" are added with state "2".
						if(mWindow.startsWith(scene.getAddr())){
						int yuzhiNum = BeiguangTypeUtil.GetAnjianNum(channelOk.getChannelType());
						// A count of 0 or less from GetAnjianNum adds no items for this match.
						for(int k=0;k<yuzhiNum;k++){
							SceneChannelItem sceneChannelItem=new SceneChannelItem();
							sceneChannelItem.setSceneId(scene.getId());
							sceneChannelItem.setChannelId(channelOk.getChannelId());
							sceneChannelItem.setChannelAddr(channelOk.getAddress());
							sceneChannelItem.setState("2");
							sceneChannelItem.setPassage((k+1)+"");
							sceneChannelItem.SenidFlag = 1;
							sceneChannelItemList.add(sceneChannelItem);
						}
						}
						if(msceneaddr.startsWith(scene.getAddr())){
							int yuzhiNum = BeiguangTypeUtil.GetAnjianNum(channelOk.getChannelType());
							for(int k=0;k<yuzhiNum;k++){
								SceneChannelItem sceneChannelItem=new SceneChannelItem();
								sceneChannelItem.setSceneId(scene.getId());
								sceneChannelItem.setChannelId(channelOk.getChannelId());
								sceneChannelItem.setChannelAddr(channelOk.getAddress());
								sceneChannelItem.setState("0");
								sceneChannelItem.setPassage((k+1)+"");
								sceneChannelItem.SenidFlag = 1;
								sceneChannelItemList.add(sceneChannelItem);
							}
						}
					}
				}
			}
		}
		
		return sceneChannelItemList;
		
	}
	
}
