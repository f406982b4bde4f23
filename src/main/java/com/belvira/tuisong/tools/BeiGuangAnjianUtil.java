/*
 * Maintains the stored control relations of backlit switch channels. It puts a backlight passage
 * into the channel group of the channel it follows, writes one-hot interlock scenes for its keys,
 * converts single sensor bindings into passage bindings, and patches the channel's power-on state
 * string. Entry points derive passage numbers from the button count and a config flag, gather
 * existing scene, area, control-match and group bindings into warning text, and continue from
 * ShowDialog callbacks. A BeiguangKongzhiEntity carries backlight, channel, passages, name and
 * listeners across dialogs and recursion. New rows take the manager's maximum id plus one, so
 * writes must stay sequential.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControlMatchChannelItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.ControlMatchSensorItemManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.General;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.BeiguangKongzhiEntity;
import com.belvira.tuisong.entity.BeiguangXuniEntity;
import com.belvira.tuisong.listener.BeiguangTishiTianjiaListener;
import com.belvira.tuisong.listener.BeiguangUtilNeibuListener;
import com.belvira.tuisong.listener.BeiguangZhuanhuanAnjianListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.ui.Mytoast;
import com.belvira.view.tianjiachangyong_dialog_view;
import com.belvira.view.xiugai_mingcheng_dialog_view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and keep no state between calls. Every method builds fresh manager
 * instances from the given Context, so each dialog callback rereads the database rather than
 * relying on values read before the dialog opened.
 */
public class BeiGuangAnjianUtil {

	private static final boolean ZIDONGTISHI = false;
	
	/**
	 * Fixes the channel type at 305, so passage 1 returns the first label of that table, and any
	 * passage not listed there, such as 7, falls to the default label.
	 */
	public static String getXuanzeAnjian(int passage) {
		return getXuanzeAnjian(305, passage);
	}
	
	/**
	 * 进行回路对应的控制关系
	 */
	public static void setZidongTianjia(Context context, Sensor sensor, String kongzhimoshi, 
			List<Channel> mChannels, List<Scene> mScenes, List<Area> mAreas, BeiguangTishiTianjiaListener  beiguangTishiTianjiaListener) {
		// An unrecognised mode string is kept as a single key parameter, so "50" becomes {"50"};
		// only the three names below expand to several keys, and they match ignoring case.
		String[] keypassages = { kongzhimoshi };
		// G1 selects the first two key parameters of the table order and G2 the next two.
		if ("G1".equalsIgnoreCase(kongzhimoshi)) {
			keypassages = new String[] { "10", "30" };
		} else if ("G2".equalsIgnoreCase(kongzhimoshi)) {
			keypassages = new String[] {"50", "70"};
		} else if ("10-30-50-70".equalsIgnoreCase(kongzhimoshi)) {
			keypassages = new String[] { "10", "30", "50", "70"};
		}
		// The expanded array goes to the overload taking String[]; for "10-30-50-70" that is four
		// keys in button order.
		setZidongTianjia(context, sensor, keypassages, mChannels, mScenes, mAreas, beiguangTishiTianjiaListener);
	}
	
	public static void setZidongTianjia(Context context, Sensor sensor, String[] keypassages, 
			List<Channel> mChannels, List<Scene> mScenes, List<Area> mAreas, BeiguangTishiTianjiaListener  beiguangTishiTianjiaListener) {
	}

	private static boolean isadd(Context context, Channel sensor, 
			List<Channel> mChannels, List<Scene> mScenes, List<Area> mAreas, String []keypassages){
		ChannelGroupManager  mChannelGroupManager=new ChannelGroupManager(context);
		ChannelGroupItemManager  mChannelGroupItemManager=new ChannelGroupItemManager(context);
		int maxnum = BeiguangTypeUtil.GetAnjianNum(sensor.getChannelType());
		int Maxnum_bei=maxnum/2;
		
		String[] keypassages_beiguang_old = { "10", "30", "50", "70", "90", "B0" };
		for (int i = 0; i < keypassages.length; i++) {
			int a=Maxnum_bei;
			if (SensorType.isNewBeiguang(sensor.getChannelType())) {
				if(ConfigManager.GetisBeiguanWenziFlag()){
					a=0;
				}else {
					a=maxnum;
				}
			} else {
				if(ConfigManager.GetisBeiguanWenziFlag()){
					a=0;
				}else {
					a=Maxnum_bei;
				}
				if (maxnum==7) {
					a=1;
				}
			}
			int passage=a+i+1;
			for (int a3 = 0; a3 < keypassages_beiguang_old.length; a3++) {
				if (keypassages_beiguang_old[a3].equalsIgnoreCase(keypassages[i])) {
					passage=a+a3+1;
					break;
				}
			}
			if (mChannels != null && mChannels.size() > 0) {
				Channel channel=mChannels.get(0);
				if (sensor.getChannelId()==channel.getChannelId()) {
					return false;
				}
				int [] keyxuanze=new int[keypassages.length];
				for (int j = 0; j < keyxuanze.length; j++) {
					keyxuanze[j]=j+1+Maxnum_bei;
					for (int a3 = 0; a3 < keypassages_beiguang_old.length; a3++) {
						if (keypassages_beiguang_old[a3].equalsIgnoreCase(keypassages[j])) {
							keyxuanze[j]=a3+1+Maxnum_bei;
							break;
						}
					}
				}
				ChannelGroup mChannelGroup=null;
				if (channel.getGroupId()==0&&(!(channel instanceof ChannelGroup))) {
					ChannelGroupItem kk=mChannelGroupItemManager.GetChannelGroupItem(channel.getChannelId(), channel.getPassage());
					if (kk != null && kk.getItemId() != 0) {
						mChannelGroup=mChannelGroupManager.GetChannelGroup(kk.getChannelGroupId());
					} 
				}else {
					if (channel instanceof ChannelGroup) {
						mChannelGroup=(ChannelGroup)channel;
					}else {
						mChannelGroup=mChannelGroupManager.GetChannelGroup(channel.getGroupId());
					}
					
				}
				ChannelGroup mChannelGroup2=null;
				ChannelGroupItem kk=mChannelGroupItemManager.GetChannelGroupItem(sensor.getChannelId(), passage+"");
				if (kk != null && kk.getItemId() != 0) {
					mChannelGroup2=mChannelGroupManager.GetChannelGroup(kk.getChannelGroupId());
				} 
				boolean isadd=true;
				if (mChannelGroup!=null&&mChannelGroup2!=null&&mChannelGroup.getChannelGroupId()==mChannelGroup2.getChannelGroupId()) {
					isadd=false;
				}
				if (isadd) {
					return true;
				}
			}
			
			if (mScenes != null && mScenes.size() > 0) {
				Scene mScene=mScenes.get(0);
				List<SceneChannelItem> sceneChannelItems = new SceneChannelItemManager(
						context).GetAllSceneChannelItems(mScene.getId());
				boolean isadd=true;
				if (sceneChannelItems != null && sceneChannelItems.size() > 0) {
					for (int a1 = 0; a1 < sceneChannelItems.size(); a1++) {
						if (sceneChannelItems.get(a1).getChannelId()==sensor.getChannelId()) {
							if (("" + passage).equalsIgnoreCase(sceneChannelItems.get(a1).getPassage())) {
								isadd=false;
								break;
							}
						}
					}
				}
				if (isadd) {
					return true;
				}
			}
			if (mAreas != null && mAreas.size() > 0) {
				Area mArea=mAreas.get(0);
				List<AreaChannelItem> areaChannelItems = new AreaChannelItemManager(context).GetAllAreaChannelItemByArea(mArea.getAreaId());
				boolean isadd=true;
				if (areaChannelItems != null && areaChannelItems.size() > 0) {
					for (int a1 = 0; a1 < areaChannelItems.size(); a1++) {
						if (areaChannelItems.get(a1).getChannelId()==sensor.getChannelId()) {
							if (("" + passage).equalsIgnoreCase(areaChannelItems.get(a1).getPassage())) {
								isadd=false;
								break;
							}
						}
					}
				}
				if (isadd) {
					return true;
				}
			}
		}
	
		return false;
	}
	/**
	 * Binds each key parameter in keypassages to the first channel, the first scene or the first
	 * area given. A key found in the table "10","30",... maps to passage offset+index+1, and any
	 * other key uses its position in keypassages instead. When a channel list is given, all
	 * passages go to putChannelGroup in one entity and the method returns at once, so scenes and
	 * areas are then ignored; otherwise each passage is added to the first scene and the first
	 * area in turn.
	 */
	static void zidongTianjia(Context context, Channel sensor, List<Channel> mChannels,
			List<Scene> mScenes, List<Area> mAreas, String[] keypassages, BeiguangTishiTianjiaListener beiguangTishiTianjiaListener) {
		int maxnum = BeiguangTypeUtil.GetAnjianNum(sensor.getChannelType());
		int Maxnum_bei=maxnum/2;
		// a1 is the passage offset before the first key lamp: with the text flag set it is 0;
		// otherwise a new-type backlight uses its full button count and an old one half of it,
		// except that an old 7-button device always uses 1. Example: an old 4-button device with
		// the flag off gives 2.
		int a1=Maxnum_bei;
		if (SensorType.isNewBeiguang(sensor.getChannelType())) {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a1=0;
			}else {
				a1=maxnum;
			}
		} else {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a1=0;
			}else {
				a1=Maxnum_bei;
			}
			if (maxnum==7) {
				a1=1;
			}
		}
		String[] keypassages_beiguang_old = { "10", "30", "50", "70", "90", "B0" };
		for (int k = 0; k < keypassages.length; k++) {
			// Example with a1 = 2: key "50" sits at index 2 of the table, giving passage 2+2+1 =
			// 5; an unlisted key at position 0 gets 0+1+2 = 3.
			int passage=k+1+a1;
			for (int a3 = 0; a3 < keypassages_beiguang_old.length; a3++) {
				if (keypassages_beiguang_old[a3].equalsIgnoreCase(keypassages[k])) {
					passage=a3+1+a1;
					break;
				}
			}
			if (mChannels != null && mChannels.size() > 0) {
				// keyxuanze repeats the same key-to-passage mapping for every key, so
				// putChannelGroup receives the whole ordered list it walks; its first element
				// becomes the starting passage.
				int [] keyxuanze=new int[keypassages.length];
				for (int i = 0; i < keyxuanze.length; i++) {
					keyxuanze[i]=i+1+a1;
					for (int a3 = 0; a3 < keypassages_beiguang_old.length; a3++) {
						if (keypassages_beiguang_old[a3].equalsIgnoreCase(keypassages[i])) {
							keyxuanze[i]=a3+1+a1;
							break;
						}
					}
				}
				Channel channel=mChannels.get(0);
				BeiguangKongzhiEntity mEntity=new BeiguangKongzhiEntity();
				mEntity.beiguang=sensor;
				mEntity.channel=channel;
				mEntity.passage=keyxuanze[0];
				mEntity.keypassages=keyxuanze;
				mEntity.beiguangTishiTianjiaListener=beiguangTishiTianjiaListener;
				DebugLog.E_Z(mEntity.passage+"--keypassages.length--"+keyxuanze.length);
				putChannelGroup(context, mEntity);
				// Returning here ends the outer loop after its first pass; putChannelGroup
				// recurses through the remaining passages on its own.
				return;
			}
			// Only the first scene and the first area of each list are used, once for every key
			// passage.
			if (mScenes != null && mScenes.size() > 0) {
				AddScenes(context, sensor, mScenes.get(0), passage);
			}
			if (mAreas != null && mAreas.size() > 0) {
				AddAreas(context, sensor, mAreas.get(0), passage);
			}
		}
		
	}

	/**
	 * Binds one backlight passage to an area unless the same channel and passage already sit in
	 * this area. Before adding, it removes that passage from any channel group and from every
	 * area, so afterwards the passage belongs to this area only. The new item id is the manager's
	 * current maximum plus one.
	 */
	private static void AddAreas(Context context, Channel channel, Area mArea, int passage) {
		ChannelGroupItemManager mChannelGroupItemManager=new ChannelGroupItemManager(context);
		AreaChannelItemManager mAreaChannelItemManager=new AreaChannelItemManager(context);
		List<AreaChannelItem> areaChannelItems = mAreaChannelItemManager.GetAllAreaChannelItemByArea(mArea.getAreaId());
		boolean isadd=true;
		if (areaChannelItems != null && areaChannelItems.size() > 0) {
			// A match needs both the channel id and the passage text; an item for passage "5" does
			// not block adding passage 6 of the same channel.
			for (int a1 = 0; a1 < areaChannelItems.size(); a1++) {
				if (areaChannelItems.get(a1).getChannelId()==channel.getChannelId()) {
					if (("" + passage).equalsIgnoreCase(areaChannelItems.get(a1).getPassage())) {
						isadd=false;
						break;
					}
				}
			}
		}
		if (isadd) {	
			mChannelGroupItemManager.DeleteChannelGroupItemBychannelid(channel.getChannelId(), passage+"");
			mAreaChannelItemManager.DeleteAreaChannelItemByChannel(channel.getChannelId(), passage+"");
			int id = mAreaChannelItemManager.GetMaxItemId();
			AreaChannelItem AreaChannelItem = new AreaChannelItem();
			AreaChannelItem.setChannelId(channel.getChannelId());
			AreaChannelItem.setAreaId(mArea.getAreaId());
			AreaChannelItem.setPassage(passage + "");
			AreaChannelItem.setItemId(id + 1);
			mAreaChannelItemManager.AddAreaChannelItem(AreaChannelItem);
		}
		
	}

	/**
	 * Adds one backlight passage to a scene, or refreshes the state of the existing item. The
	 * state is the channel's integer state as lowercase hex without padding, so 255 becomes "ff"
	 * and 0 becomes "0". Unlike AddAreas it leaves the passage's items in other scenes alone, but
	 * it still removes the passage from any channel group.
	 */
	private static void AddScenes(Context context, Channel channel, Scene mScene, int passage) {
		ChannelGroupItemManager mChannelGroupItemManager=new ChannelGroupItemManager(context);
		SceneChannelItemManager  mSceneChannelItemManager = new SceneChannelItemManager(
				context);
		 List<SceneChannelItem> sceneChannelItems = mSceneChannelItemManager.GetAllSceneChannelItems(mScene.getId());
		 boolean isadd=true;
		if (sceneChannelItems != null && sceneChannelItems.size() > 0) {
			for (int a1 = 0; a1 < sceneChannelItems.size(); a1++) {
				if (sceneChannelItems.get(a1).getChannelId()==channel.getChannelId()) {
					if (("" + passage).equalsIgnoreCase(sceneChannelItems.get(a1).getPassage())) {
						// An existing item keeps its id; only its state column is rewritten, and
						// isadd is cleared so no second row is inserted.
						sceneChannelItems.get(a1).setState(Integer.toHexString(channel.getState()));
						mSceneChannelItemManager.updateSceneChannelItemByState(sceneChannelItems.get(a1));
						isadd=false;
						break;
					}
				}
			}
		}
		if (isadd) {
			mChannelGroupItemManager.DeleteChannelGroupItemBychannelid(channel.getChannelId(), passage+"");
			// The item id is the current maximum scene item id plus one; callers such as Zhuanhuan
			// depend on each add finishing before the next maximum is read.
			int id = mSceneChannelItemManager.GetMaxItemId();
			SceneChannelItem mSceneChannelItem = new SceneChannelItem();
			mSceneChannelItem.setChannelId(channel.getChannelId());
			mSceneChannelItem.setSceneId(mScene.getId());
			mSceneChannelItem.setPassage(passage + "");
			mSceneChannelItem.setItemId(id + 1);
			mSceneChannelItem.setState("FF");
			mSceneChannelItem.setState(Integer.toHexString(channel.getState()));
			mSceneChannelItemManager.AddSceneChannelItem(mSceneChannelItem);
		}
		
	}

	/**
	 * Attaches the backlight passage in mEntity.passage to the channel group that controls
	 * mEntity.channel, then moves to the next passage in mEntity.keypassages by recursion. If the
	 * channel has no group yet, it hands over to addChannelGroup, which creates one. The listener
	 * gets the group id only after the last passage in keypassages has been handled.
	 */
	private static void putChannelGroup(Context context, BeiguangKongzhiEntity mEntity){
		ChannelGroupManager mChannelGroupManager=new ChannelGroupManager(context);
		ChannelGroupItemManager mChannelGroupItemManager=new ChannelGroupItemManager(context);
		SceneChannelItemManager mSceneChannelItemManager=new SceneChannelItemManager(context);
		AreaChannelItemManager mAreaChannelItemManager=new AreaChannelItemManager(context);
		Channel channel=mEntity.channel;
		Channel  sensor=mEntity.beiguang;
		int passage=mEntity.passage;
		BeiguangTishiTianjiaListener beiguangTishiTianjiaListener=mEntity.beiguangTishiTianjiaListener;
		ChannelGroup mChannelGroup=null;
		// Target group lookup: a plain channel with group id 0 is found through its own membership
		// row for its current passage, a ChannelGroup is used as is, and any other channel is
		// fetched by its group id. A missing row leaves mChannelGroup null.
		if (channel.getGroupId()==0&&(!(channel instanceof ChannelGroup))) {
			ChannelGroupItem kk=mChannelGroupItemManager.GetChannelGroupItem(channel.getChannelId(), channel.getPassage());
			if (kk != null && kk.getItemId() != 0) {
				mChannelGroup=mChannelGroupManager.GetChannelGroup(kk.getChannelGroupId());
			} 
		}else {
			if (channel instanceof ChannelGroup) {
				mChannelGroup=(ChannelGroup)channel;
			}else {
				mChannelGroup=mChannelGroupManager.GetChannelGroup(channel.getGroupId());
			}
			
		}
		ChannelGroup mChannelGroup2=null;
		// mChannelGroup2 is the group the backlight passage already sits in, if any; a row with
		// item id 0 counts as no membership.
		ChannelGroupItem kk=mChannelGroupItemManager.GetChannelGroupItem(sensor.getChannelId(), passage+"");
		if (kk != null && kk.getItemId() != 0) {
			mChannelGroup2=mChannelGroupManager.GetChannelGroup(kk.getChannelGroupId());
		} 
		if (mChannelGroup!=null) {
			boolean isadd=true;
			if (mChannelGroup2!=null) {
				// Moving the passage to another group: its old membership is removed, and if that
				// leaves the old group empty, the group and the scene and area items referencing
				// the group's id are deleted as well, so no empty group remains.
				if (mChannelGroup.getChannelGroupId()!=mChannelGroup2.getChannelGroupId()) {
					//这里需要去掉Channel原来对应的关系，重新添加
					mChannelGroupItemManager.DeleteChannelGroupItemBychannelid(sensor.getChannelId(), passage+"");
					List<ChannelGroupItem> mChannelGroupItems= mChannelGroupItemManager.GetAllChannelGroupItems(mChannelGroup2.getChannelGroupId());
					if (mChannelGroupItems==null||mChannelGroupItems.size()==0) {
						mChannelGroupManager.DeleteChannelGroup(mChannelGroup2.getChannelGroupId());
						mSceneChannelItemManager.DeleteSceneChannelItemByChannel(mChannelGroup2.getChannelGroupId());
						mAreaChannelItemManager.DeleteAreaChannelItemByChannel(mChannelGroup2.getChannelGroupId());
					}
				}else {
					// Already in the target group: nothing is written here, but the walk through
					// keypassages below still continues.
					isadd=false;
				}
			}
			if (isadd) {
				// Scene and area bindings of this passage are cleared first, so the new group
				// membership becomes its only remaining binding.
				mSceneChannelItemManager.DeleteSceneChannelItemByChannel(sensor.getChannelId(), passage+"");
				mAreaChannelItemManager.DeleteAreaChannelItemByChannel(sensor.getChannelId(), passage+"");
				int id=mChannelGroupItemManager.GetMaxId();
				//再把 其关联一下  来管理起来
				ChannelGroupItem mChannelGroupItem=new ChannelGroupItem();
				mChannelGroupItem.setChannelId(sensor.getChannelId());
				mChannelGroupItem.setChannelGroupId(mChannelGroup.getChannelGroupId());
				mChannelGroupItem.setPassage(passage+"");
				mChannelGroupItem.setItemId(id+1);
				mChannelGroupItemManager.AddChannelGroupItem(mChannelGroupItem);
				
				// The power-on state character is recomputed only when a membership row was
				// actually written.
				setShangDianZhuangtai(context, mEntity);
				
			}
			
			// Recursion over keypassages, which must contain mEntity.passage. Example {5,6,7}
			// starting at 5: 5 is not last, so passage becomes 6 and the method recurses, then 7;
			// at 7 it equals the last element and toFankuan(0, groupId) fires once. A passage
			// absent from the array matches nothing in the loop, so neither recursion nor callback
			// happens.
			if (mEntity.keypassages.length==1) {
				if (beiguangTishiTianjiaListener != null) {
					beiguangTishiTianjiaListener.toFankuan(0, mChannelGroup.getChannelGroupId());
				}
			} else {
				if (mEntity.keypassages[mEntity.keypassages.length - 1] == mEntity.passage) {
					if (beiguangTishiTianjiaListener != null) {
						beiguangTishiTianjiaListener.toFankuan(0, mChannelGroup.getChannelGroupId());
					}
				}else {
					for (int j = 0; j < mEntity.keypassages.length; j++) {
						if (mEntity.passage == mEntity.keypassages[j]) {
							mEntity.passage = mEntity.keypassages[j + 1];
							putChannelGroup(context, mEntity);
							break;
						}
					}
				}
			}
		} else {
			// No target group: the backlight's current group is stored so addChannelGroup can
			// detach the passage from it before creating a fresh group for channel and passage.
			mEntity.beiguangzu=mChannelGroup2;
			addChannelGroup(context, mEntity);
		}
	}
	/**
	 * Sets one character of the backlight channel's stored initialstate so the passage's power-on
	 * state follows the controlled channel. The decision comes from the channel's own
	 * initialstate, or for a group from its first non-backlight member, and for channel types 4113
	 * and 4103 also from the backlight sensor's control-match state for the matching key. The
	 * character at position length minus passage is replaced, so passage 1 is the rightmost
	 * character.
	 */
	private static void setShangDianZhuangtai(Context context, BeiguangKongzhiEntity mEntity) {
		Channel  sensor=mEntity.beiguang;
		Channel  channel=mEntity.channel;
		int passage=mEntity.passage;
		ChannelManager channelManager=new ChannelManager(context);
		ControlMatchSensorItemManager mSensorItemManager=new ControlMatchSensorItemManager(context);
		// For a ChannelGroup the group id serves as the channel id, and the record is reread
		// through ChannelManager so the checks below see the stored initialstate rather than the
		// in-memory object.
		int ChannelGroupID=channel.getChannelId();
		if (channel instanceof ChannelGroup) {
			ChannelGroupID=((ChannelGroup)channel).getChannelGroupId();
		}
		channel=channelManager.GetChannel(ChannelGroupID);
		String initialstate=channel.getInitialstate();
		if (channel instanceof ChannelGroup) {
			// Backlight members are skipped and the first other member's initialstate wins; if
			// every member is a backlight, the group's own value stays.
			List<ChannelGroupItem> vecItems = new ChannelGroupItemManager(context).GetAllChannelGroupItems(ChannelGroupID);
			if (vecItems != null) {
				for (int i = 0; i < vecItems.size(); i++) {
					Channel channel2=channelManager.GetChannel(vecItems.get(i).getChannelId());
					if (!SensorType.isBeiguang(channel2.getChannelType())) {
						initialstate=channel2.getInitialstate();
						break;
					}
				}
			}
		}
		boolean shifouqiyong=false;
		if (channel.getChannelType()==4113||channel.getChannelType()==4103) {
			String [] keypassages = new String[] { "10", "30", "50", "70", "90", "B0" };
			Sensor beiguangsensor=HongwaiYuyinUtil.getSensor(context, sensor);
			// Here the names are swapped compared with the other methods: Maxnum_bei holds the
			// full button count and maxnum the offset before the first lamp passage, following the
			// same flag and 7-button rules.
			int Maxnum_bei=BeiguangTypeUtil.GetAnjianNum(sensor.getChannelType());
			int  maxnum=0;
			if (SensorType.isNewBeiguang(sensor.getChannelType())) {
				if(ConfigManager.GetisBeiguanWenziFlag()){
					maxnum=0;
				}else {
					maxnum=Maxnum_bei;
				}
			} else {
				if(ConfigManager.GetisBeiguanWenziFlag()){
					maxnum=0;
				}else {
					maxnum=Maxnum_bei/2;
				}
				if (Maxnum_bei==7) {
					maxnum=1;
				}
			}
			String stateString="" ;
			boolean iskaiqiflda=false;
			// Only passages past the offset have a key; its parameter is
			// keypassages[passage-1-offset]. Example: offset 2 and passage 5 give index 2, so
			// "50". Only the first matching sensor item's state is read.
			if (passage>maxnum) {
				List<ControlMatchSensorItem> mSensorItems = mSensorItemManager.GetControlMatchSensorItem(beiguangsensor.getSensorId(), keypassages[passage-1-maxnum]);
				if (mSensorItems != null && mSensorItems.size() > 0) {
					stateString=mSensorItems.get(0).getState();
				}
				if ("FA".equalsIgnoreCase(stateString)||"FB".equalsIgnoreCase(stateString)) {
					iskaiqiflda=true;
				}
			}
			// With an FA or FB key state the result depends on passage parity: for FA, backlight
			// type 324 enables even passages and other types odd ones; FB reverses both. Example:
			// a non-324 backlight, initialstate FA, passage 5 (odd) is enabled.
			if (iskaiqiflda) {
				if ("FA".equalsIgnoreCase(initialstate)) {
					if (324==sensor.getChannelType()) {
						if (passage%2==0) {
							shifouqiyong=true;
						}else {
							shifouqiyong=false;
						}
					}else {
						if (passage%2!=0) {
							shifouqiyong=true;
						}else {
							shifouqiyong=false;
						}
					}
					
				}else if ("FB".equalsIgnoreCase(initialstate)) {
					if (324==sensor.getChannelType()) {
						if (passage%2!=0) {
							shifouqiyong=true;
						}else {
							shifouqiyong=false;
						}
					}else {
						if (passage%2==0) {
							shifouqiyong=true;
						}else {
							shifouqiyong=false;
						}
					}
					
				}
			}else {
				// Without such a key state, 4113 and 4103 channels enable the passage only when
				// initialstate is FA; all other channel types enable it only on FF.
				if ("FA".equalsIgnoreCase(initialstate)) {
					shifouqiyong=true;
				}else {
					shifouqiyong=false;
				}
			}
		}else {
			if ("FF".equalsIgnoreCase(initialstate)) {
				shifouqiyong=true;
			}else {
				shifouqiyong=false;
			}
		}
		
		 Channel   mChannel = channelManager.GetChannel(sensor.getChannelId());
		boolean isnew = SensorType.isNewBeiguang(mChannel.getChannelType());
		String string = mChannel.getInitialstate();
		DebugLog.E_Z(passage + "initialstate==" + string+"--"+initialstate);
		// Short forms are widened to eight characters first: "00" to all zeros, "FF" to "11111111"
		// for new-type backlights and "CCCCCCCC" for old ones. Any other stored value is used at
		// its own length.
		if ("00".equalsIgnoreCase(string)) {
			string = "00000000";
		} else if ("FF".equalsIgnoreCase(string)) {
			if (isnew) {
				string = "11111111";
			} else {
				string = "CCCCCCCC";
			}
		}
		// Enabled writes "1" for new types or "C" for old ones; disabled always writes "0".
		// Example: "00000000", new type, passage 3 enabled replaces index 5 and gives "00000100".
		// passage must lie between 1 and the string length, or StringBuffer.replace throws.
		String state="0";
		if (isnew) {
			state="1";
		}else {
			state="C";
		}
		if (!shifouqiyong) {
			state="0";
		}
		StringBuffer sb=new StringBuffer(string);
		sb.replace(string.length()-passage, string.length()-passage+1, state);
		string = sb.toString();
		mChannel.setInitialstate(string);
		DebugLog.E_Z(state + "替换后initialstate==" + mChannel.getInitialstate());
		// UpdateChannelByShangDian persists the reread backlight record carrying the new string.
		channelManager.UpdateChannelByShangDian(mChannel);
	}
	/**
	 * Copies the rightmost character of the backlight's initialstate over its lowest passage
	 * characters, so the first passage's state spreads to passages 1 up to passage. Example:
	 * "0000000C" with passage 3 becomes "00000CCC". Here "FF" always widens to "CCCCCCCC",
	 * whatever the backlight type, and passage must not exceed the string length.
	 */
	private static void setShangDianZhuangtaiOnBeiguang(Context context, Channel sensor, int passage) {
		ChannelManager channelManager=new ChannelManager(context);
		Channel  mChannel=channelManager.GetChannel(sensor.getChannelId());
		String string=mChannel.getInitialstate();
		if ("00".equalsIgnoreCase(string)) {
			string="00000000";
		}else if ("FF".equalsIgnoreCase(string)) {
			string="CCCCCCCC";
		}
		// 用最低位的状态填充后passage位
		String state=string.substring(string.length()-1);
		String change="";
		for (int i = 0; i < passage; i++) {
			change+=state;
		}
		StringBuffer sb=new StringBuffer(string);
		sb.replace(string.length()-passage, string.length(), change);
		string=sb.toString();
		mChannel.setInitialstate(string);
		DebugLog.E_Z(state+"替换后initialstate=!!="+mChannel.getInitialstate());
		channelManager.UpdateChannelByShangDian(mChannel);
	}

	/**
	 * Creates a new channel group holding both the backlight passage and the target channel, after
	 * removing the passage from the group stored in beiguangzu and deleting that group if it is
	 * left empty. The group takes mEntity.newname, or the channel's name when none is set. It then
	 * updates the power-on character and continues over keypassages exactly as putChannelGroup
	 * does, reporting id+1 as the new group id.
	 */
	private static void addChannelGroup(Context context, BeiguangKongzhiEntity mEntity ) {
		ChannelGroup  beiguangzu=mEntity.beiguangzu;
		Channel  sensor=mEntity.beiguang;
		Channel  channel=mEntity.channel;
		int passage=mEntity.passage;
		DebugLog.E_Z("-@@-passage-"+passage);
		BeiguangTishiTianjiaListener beiguangTishiTianjiaListener=mEntity.beiguangTishiTianjiaListener;
		ChannelGroupManager mChannelGroupManager = new ChannelGroupManager(context);
		ChannelGroupItemManager mChannelGroupItemManager = new ChannelGroupItemManager(context);
		SceneChannelItemManager  mSceneChannelItemManager = new SceneChannelItemManager(
				context);
		AreaChannelItemManager  mAreaChannelItemManager=new AreaChannelItemManager(context);
		if (beiguangzu!=null) {
			mChannelGroupItemManager.DeleteChannelGroupItemBychannelid(sensor.getChannelId(), passage+"");
			List<ChannelGroupItem> mChannelGroupItems= mChannelGroupItemManager.GetAllChannelGroupItems(beiguangzu.getChannelGroupId());
			if (mChannelGroupItems==null||mChannelGroupItems.size()==0) {
				mChannelGroupManager.DeleteChannelGroup(beiguangzu.getChannelGroupId());
				mSceneChannelItemManager.DeleteSceneChannelItemByChannel(beiguangzu.getChannelGroupId());
				mAreaChannelItemManager.DeleteAreaChannelItemByChannel(beiguangzu.getChannelGroupId());
			}
		}
		// The group id is the current maximum plus one; the same id+1 is later passed to
		// toFankuan, so no other group may be added in between.
		int id = mChannelGroupManager.GetMaxId();
		ChannelGroup mChannelgroup = new ChannelGroup();
		String virtualAddr = XuniKaiguanTools.getVirtualAddr();
		if(StringTool.getIsNull(mEntity.newname)){
			mEntity.newname=channel.getName();
		}
		mChannelgroup.setName(mEntity.newname);
		mChannelgroup.setAddress(virtualAddr);
		// The group copies the channel's type unless the channel is itself a backlight or of type
		// 7169, in which case 4097 is used. Controller id 99 and initialstate "FF" are fixed for
		// every group made here.
		if (!SensorType.isBeiguang(channel.getChannelType()) && 7169 != channel.getChannelType()) {
			mChannelgroup.setChannelType(channel.getChannelType());
		} else {
			mChannelgroup.setChannelType(4097);
		}
		mChannelgroup.setControllerId(99);
		int itemid = id + 1;
		mChannelgroup.setChannelGroupId(itemid);
		mChannelgroup.setInitialstate("FF");
		mChannelGroupManager.AddChannelGroup(mChannelgroup);
		
		// Scene and area items of the backlight passage are dropped, leaving the new group
		// membership as its only binding.
		mSceneChannelItemManager.DeleteSceneChannelItemByChannel(sensor.getChannelId(), passage+"");
		mAreaChannelItemManager.DeleteAreaChannelItemByChannel(sensor.getChannelId(), passage+"");
		int channelgroupitemid=mChannelGroupItemManager.GetMaxId();
		//再把 其关联一下  来管理起来
		ChannelGroupItem mChannelGroupItem=new ChannelGroupItem();
		mChannelGroupItem.setChannelId(sensor.getChannelId());
		mChannelGroupItem.setChannelGroupId(mChannelgroup.getChannelGroupId());
		mChannelGroupItem.setPassage(passage+"");
		mChannelGroupItem.setItemId(channelgroupitemid+1);
		mChannelGroupItemManager.AddChannelGroupItem(mChannelGroupItem);
		
		// The channel's own membership lets later passages in keypassages find this group, because
		// putChannelGroup looks up a group-less channel by channel id and passage. Its passage is
		// set only when the channel has one; the two item ids are max+1 and max+2.
		ChannelGroupItem mChannelGroupItem2=new ChannelGroupItem();
		mChannelGroupItem2.setChannelId(channel.getChannelId());
		mChannelGroupItem2.setChannelGroupId(mChannelgroup.getChannelGroupId());
		if (!StringTool.getIsNull(channel.getPassage())) {
			mChannelGroupItem2.setPassage(channel.getPassage());
		}
		mChannelGroupItem2.setItemId(channelgroupitemid+2);
		mChannelGroupItemManager.AddChannelGroupItem(mChannelGroupItem2);
		setShangDianZhuangtai(context, mEntity);
		
		DebugLog.E_Z("==添加回路==");
		if (mEntity.keypassages.length==1) {
			if (beiguangTishiTianjiaListener != null) {
				beiguangTishiTianjiaListener.toFankuan(0, id+1);
			}
		} else {
			if (mEntity.keypassages[mEntity.keypassages.length - 1] == mEntity.passage) {
				if (beiguangTishiTianjiaListener != null) {
					beiguangTishiTianjiaListener.toFankuan(0, id+1);
				}
			}else {
				for (int j = 0; j < mEntity.keypassages.length; j++) {
					if (mEntity.passage == mEntity.keypassages[j]) {
						mEntity.passage = mEntity.keypassages[j + 1];
						putChannelGroup(context, mEntity);
						break;
					}
				}
			}
		}
	}

	/**
	 * Shows a dialog asking for a group name, pre-filled with a free numbered form of the
	 * channel's name. Confirm validates the name and then either groups all passages through
	 * zidongtianjiaZu (flag 1) or builds one group for the entity through addChannelGroup (other
	 * flags). Cancel reports 1 to the listener.
	 */
	private static void showXinjianZU(Context context, BeiguangKongzhiEntity mEntity) {
		Channel channel=mEntity.channel;
		String zitianjiaName="";
		// With flag 1 no current group is passed, so the suggestion is simply the first free name;
		// otherwise beiguangzu's name may be suggested again when it carries a numeric suffix.
		if (mEntity.flag==1) {
			zitianjiaName=zitianjiaName(context, channel.getName()+"", 0, null);
		}else {
			zitianjiaName=zitianjiaName(context, channel.getName()+"", 0, mEntity.beiguangzu);
		}
		final ChannelGroupManager mChannelGroupManager = new ChannelGroupManager(context);
		ShowDialog showDialog = new ShowDialog(context);
		final xiugai_mingcheng_dialog_view view = new xiugai_mingcheng_dialog_view(context);
		view.settitle(true,context.getResources().getString(R.string.UIXinjianKongzhizu));
		view.setedittext(zitianjiaName);
		view.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {
			@Override
			public void queding(String newname, int position) {
				if (newname == null || newname.length() == 0) {
					Mytoast.show(context, context.getResources().getString(R.string.input_groupname));
					return;
				}
				// Names longer than 20 by General.GetStringLength are refused; the dialog stays
				// open because dismiss is reached only after every check passes.
				if (General.GetStringLength(newname) > 20) {
					Mytoast.show(context, context.getResources().getString(R.string.act_add_name_length_limit_warning));
					return;
				}
				// The duplicate check applies only when flag is 0, and reusing the current group's
				// own name, ignoring case, is allowed. With flag 1 the name is not checked against
				// existing groups.
				if (mEntity.flag==0) {
					if (mEntity.beiguangzu!=null&&newname.equalsIgnoreCase(mEntity.beiguangzu.getName())) {
						
					}else {
						if (mChannelGroupManager.IsExist(newname)) {
							Mytoast.show(context, context.getResources().getString(R.string.name_exist));
							return;
						}
					}
				}
				if (showDialog != null) {
					showDialog.dismiss();
				}
				mEntity.newname=newname;
				if (mEntity!=null) {
					if (mEntity.flag==1) {
						//执行自动添加
						zidongtianjiaZu(context, mEntity.channel, newname, mEntity.beiguangTishiTianjiaListener);
					}else {
						//执行新建
						addChannelGroup(context, mEntity);
					}
				}
				
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (mEntity.beiguangTishiTianjiaListener != null) {
					mEntity.beiguangTishiTianjiaListener.toFankuan(1, null);
				}
			}

		});
		// Not cancelable, so the flow ends only through queding or quxiao, and each of these
		// either continues the flow or calls the listener.
		showDialog.setCancelable(false);
		showDialog.setView(view);
		
	}
	
	private static void showHuiluKongzhiGuanxi(Context context,BeiguangKongzhiEntity mEntity){
		Channel channel=mEntity.channel;
		Channel sensor=mEntity.beiguang;
		int passage=mEntity.passage;
		List<ChannelGroupItem> listSceneChannels = new ArrayList<ChannelGroupItem>();
		ChannelGroupItem channels = new ChannelGroupItem();
		channels.setChannelId(channel.getChannelId());
		channels.setName(channel.getName());
		listSceneChannels.add(channels);
		String anjianString="";
		if (mEntity.keypassages!=null) {
			for (int i = 0; i < mEntity.keypassages.length; i++) {
				int	passage2=mEntity.keypassages[i];
				anjianString=getXuanzeAnjian(sensor.getChannelType(), passage2);
				if (!StringTool.getIsNull(anjianString)) {
					anjianString = "(" + anjianString + ")";
				}
				ChannelGroupItem channels2 = new ChannelGroupItem();
				channels2.setChannelId(sensor.getChannelId());
				channels2.setName(sensor.getName() + anjianString);
				channels2.setPassage(passage2 + "");
				listSceneChannels.add(channels2);
			}
		}else {
			anjianString = getXuanzeAnjian(sensor.getChannelType(), passage);
			if (!StringTool.getIsNull(anjianString)) {
				anjianString = "(" + anjianString + ")";
			}
			ChannelGroupItem channels2 = new ChannelGroupItem();
			channels2.setChannelId(sensor.getChannelId());
			channels2.setName(sensor.getName() + anjianString);
			channels2.setPassage(passage + "");
			listSceneChannels.add(channels2);
		}
		
		// ========================查询是否存存在关系===========================
		String keyString = "";
		String scenestrin = getSceneStr(context, listSceneChannels);
		String areastr = getAreaStr(context, listSceneChannels);
		String groupstr = getSenerStr(context, listSceneChannels);
		if (!StringTool.getIsNull(scenestrin)) {
			keyString += scenestrin;
		}
		if (!StringTool.getIsNull(groupstr)) {
			keyString += groupstr;
		}
		if (!StringTool.getIsNull(areastr)) {
			keyString += areastr;
		}
		if (!commonTool.getIsNull(keyString)) {
			keyString += context.getResources().getString(R.string.str_control_group_delete);
			String titleString="“" + channel.getName() + "”"
					+ context.getResources().getString(R.string.UIcuanzaikongzhiGuanxi);
			createTipDialog(context, titleString, keyString, listSceneChannels, mEntity);
			return;
		}
		showXinjianZU(context, mEntity);
	}

	/**
	 * Builds one sentence fragment per item bound to scenes, matched on channel id and passage:
	 * the item name, the fixed marker text, the quoted names of its distinct scenes and a closing
	 * fragment. The result is empty when no item has a scene binding, which callers use to decide
	 * whether to warn.
	 */
	private static String getSceneStr(Context context, List<ChannelGroupItem> listSceneChannels) {
		SceneChannelItemManager mSceneChannelItemManager = new SceneChannelItemManager(context);
		SceneManager mSceneManager = new SceneManager(context);
		StringBuilder mBuilder = new StringBuilder();
		if (listSceneChannels != null) {
			for (int i = 0; i < listSceneChannels.size(); i++) {
				ChannelGroupItem channel = listSceneChannels.get(i);
				List<SceneChannelItem> mSceneChannelItems = mSceneChannelItemManager
						.getAllSceneChannelItemsByChannelId(channel.getChannelId(), channel.getPassage());
				// mmap is rebuilt per item, so a scene is named once per item even when it holds
				// several rows for that channel and passage.
				Map<Integer, String> mmap = new HashMap<Integer, String>();
				if (mSceneChannelItems != null && mSceneChannelItems.size() > 0) {
					mBuilder.append(channel.getName());
					mBuilder.append("被场景");
					for (int a = 0; a < mSceneChannelItems.size(); a++) {
						SceneChannelItem sceneChannelItem = mSceneChannelItems.get(a);
						if (!mmap.containsKey(sceneChannelItem.getSceneId())) {
							Scene mScene = mSceneManager.GetScene(sceneChannelItem.getSceneId());
							String channelName = mScene.getName();
							mmap.put(sceneChannelItem.getSceneId(), channelName);
							mBuilder.append("“" + channelName + "”");
							if (a < mSceneChannelItems.size() - 1) {
								mBuilder.append("、");
							}
						}
					}
					mBuilder.append("控制, ");
				}
			}
		}
		return mBuilder.toString();
	}

	/**
	 * Joins with commas the names of items having any area binding for their channel and passage,
	 * then appends the area suffix once. Example: items A and B both bound give "A,B" plus the
	 * suffix; no bound item gives an empty string.
	 */
	private static String getAreaStr(Context context, List<ChannelGroupItem> listSceneChannels) {
		AreaChannelItemManager mAreaChannelItemManager = new AreaChannelItemManager(context);
		StringBuilder areaBuilder = new StringBuilder();
		if (listSceneChannels != null && listSceneChannels.size() > 0) {
			for (int i = 0; i < listSceneChannels.size(); i++) {
				ChannelGroupItem mChannel2 = listSceneChannels.get(i);
				List<AreaChannelItem> areaChannelItems = mAreaChannelItemManager
						.GetAllAreaChannelItemByChannel(mChannel2.getChannelId(), mChannel2.getPassage());
				if (areaChannelItems != null && areaChannelItems.size() > 0) {
					if (areaBuilder.length() == 0) {
						areaBuilder.append(mChannel2.getName());
					} else {
						areaBuilder.append("," + mChannel2.getName());
					}
				}
			}
			if (areaBuilder.length() > 0) {
				areaBuilder.append("被区域控制"+"  ");
			}
		}

		return areaBuilder.toString();
	}

	/**
	 * Reports which sensors drive each item through control matches. All control matches are read
	 * once; a match counts for an item when any of its channel items has the item's channel id,
	 * with passage not compared. Its sensors are split by sensor type, names are de-duplicated
	 * with StringTool.ShaiXuan, and one fragment per non-empty list is appended.
	 */
	private static String getSenerStr(Context context, List<ChannelGroupItem> listSceneChannels) {
		ControlMatchManager controlMatchManager=new ControlMatchManager(context);
		SensorManager mSensorManager = new SensorManager(context);
		StringBuilder mBuilder = new StringBuilder();
		if (listSceneChannels != null) {
			List<String> switchSources = new ArrayList<String>();
			List<String> safeSources = new ArrayList<String>();
			List<ControlMatch> list=controlMatchManager.GetAllControlMatchs();
			for (int i = 0; i < listSceneChannels.size(); i++) {
				ChannelGroupItem channel = listSceneChannels.get(i);
				// Both lists are cleared per item, so names found for one item never appear in the
				// next item's fragment.
				switchSources.clear();
				safeSources.clear();
				for (int j = 0; j < list.size(); j++) {
					ControlMatch mControlMatch=list.get(j);
					if (mControlMatch.getControlMatchChannelItems()==null||mControlMatch.getControlMatchChannelItems().size()<=0) {
						continue;
					}
					boolean isadd=false;
					for (int j2 = 0; j2 < mControlMatch.getControlMatchChannelItems().size(); j2++) {
						if (((ControlMatchChannelItem) mControlMatch.getControlMatchChannelItems().get(j2)).getChannelId()==channel.getChannelId()) {
							isadd=true;
							break;
						}
					}
					if (!isadd) {
						continue;
					}
					List<ControlMatchSensorItem> controlMatchSensorItems=mControlMatch.getControlMatchSensorItems();
					for (int i2 = 0; i2 < controlMatchSensorItems.size(); i2++) {
						Sensor mSensor = mSensorManager.GetSensor(controlMatchSensorItems.get(i2).getSensorId());
						// Sensor types 769 to 774, 785, 786 and 789 go to the second list,
						// reported with the second marker text; every other type counts as a
						// switch source.
						switch (mSensor.getType()) {
						case 769:
						case 770:
						case 771:
						case 772:
						case 773:
						case 774:
						case 785:
						case 786:
						case 789:
							safeSources.add(mSensor.getName());
							break;
						default:
							switchSources.add(mSensor.getName());
							break;
						}
					}
				}
				
				//这里进行去重复  再显示
				List<String> arr=StringTool.ShaiXuan(switchSources);
				if (arr != null && arr.size() > 0) {
					mBuilder.append(channel.getName());
					mBuilder.append("被开关");
					for (int j = 0; j < arr.size(); j++) {
						mBuilder.append("“" + arr.get(j) + "”");
						if (j < arr.size() - 1) {
							mBuilder.append("、");
						}
					}
					mBuilder.append("控制,");
				}
				List<String> arr2=StringTool.ShaiXuan(safeSources);
				if (arr2 != null && arr2.size() > 0) {
					mBuilder.append(channel.getName());
					mBuilder.append("被定时器");
					for (int j = 0; j < arr2.size(); j++) {
						mBuilder.append(arr2.get(j));
						if (j < arr2.size() - 1) {
							mBuilder.append("、");
						}
					}
					mBuilder.append("控制，");
				}
			}
		}
		return mBuilder.toString();
	}
	/**
	 * Describes the existing channel-group memberships of the given items and, for type 0, detects
	 * the case where nothing needs changing. Each item's membership is found by channel id and
	 * passage; item names are joined per group name and emitted as one fragment per group, in
	 * HashMap iteration order.
	 */
	private static String getGroupStr(Context context, List<ChannelGroupItem> listSceneChannels, int type) {
		ChannelGroupItemManager  mChannelGroupItemManager=new ChannelGroupItemManager(context);
		ChannelGroupManager  mChannelGroupManager=new ChannelGroupManager(context);
		StringBuilder mBuilder = new StringBuilder();
		List<Integer> mlist=new ArrayList<Integer>();
		Map<String, String> mmap=new HashMap<String, String>();
		if (listSceneChannels != null ) {
			for (int i = 0; i < listSceneChannels.size(); i++) {
				ChannelGroupItem mChannel2 = listSceneChannels.get(i);
				ChannelGroupItem channelGroupItem = mChannelGroupItemManager
						.GetChannelGroupItem(mChannel2.getChannelId(), mChannel2.getPassage());
				if (channelGroupItem != null && channelGroupItem.getItemId() != 0 ) {
					mlist.add(channelGroupItem.getChannelGroupId());
					
					ChannelGroup mChannelGroup=mChannelGroupManager.GetChannelGroup(channelGroupItem.getChannelGroupId());
					String channelname=mChannel2.getName();
					if (mmap.containsKey(mChannelGroup.getName())) {
						channelname=mmap.get(mChannelGroup.getName())+"、"+mChannel2.getName();
					}
					mmap.put(mChannelGroup.getName(), channelname);
				}
				
			}
			for (String key : mmap.keySet()) {
				String channelname = mmap.get(key);
				mBuilder.append(channelname);
				mBuilder.append("被控制组");
				mBuilder.append("“" + key + "”");
				mBuilder.append("控制, ");
			}
			
		}
		//type==0时，如果所有回路都已在同一个控制组中，返回noadd
		if (type==0) {
			// Example: two items both in group 7 give mlist [7,7], the same size as the item list
			// and a single id, so "noadd"; if one item is ungrouped the sizes differ and the text
			// is returned. An empty or null item list also yields "noadd".
			boolean shifousamezu=true;
			if (listSceneChannels != null&&mlist.size()!=listSceneChannels.size()) {
				shifousamezu=false;
			}else {
				int id=0;
				for (int i = 0; i < mlist.size(); i++) {
					if (id!=0&&id!=mlist.get(i)) {
						shifousamezu=false;
						break;
					}
					id=mlist.get(i);
				}
			}
			if (shifousamezu) {
				return "noadd";
			}
		}
		return mBuilder.toString();
	}
	/**
	 * Shows existing relations and asks whether to remove them. With beiguangUtilNeibuListener
	 * set, confirm removes only the items' group memberships (type 1) and cancel still calls
	 * toChuanDi(0), so the inner flow proceeds either way. Without it, confirm wipes all relations
	 * of the items (type 0) and opens showXinjianZU, and cancel reports 1.
	 */
	private static void createTipDialog(Context context, String title, String message, final List<ChannelGroupItem> listSceneChannels, final BeiguangKongzhiEntity mEntity) {
		final ShowDialog showDialog = new ShowDialog(context);
		final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, title, 5);
		view.setcontext(message);
		view.setanniu(context.getResources().getString(R.string.ok), context.getResources().getString(R.string.cancel));
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void queding() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				// An empty item list makes confirm a plain dismiss with no further call.
				if (listSceneChannels != null && listSceneChannels.size() > 0) {
					if (mEntity.beiguangUtilNeibuListener!=null) {
						deleteControlMarch(context, listSceneChannels, 1);
						mEntity.beiguangUtilNeibuListener.toChuanDi(0, null);
					}else {
						deleteControlMarch(context, listSceneChannels, 0);
						showXinjianZU(context, mEntity);
					}
				}
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (mEntity.beiguangUtilNeibuListener!=null) {
					mEntity.beiguangUtilNeibuListener.toChuanDi(0, null);
				}else if (mEntity.beiguangTishiTianjiaListener != null) {
					mEntity.beiguangTishiTianjiaListener.toFankuan(1, null);
				}
			}
		});
		showDialog.setCancelable(false);
		showDialog.setView(view);
	}
	/**
	 * Removes relations of each channel and passage pair. Type 0 also clears area items, scene
	 * items and control-match channel items, control matches referenced only once, and scenes left
	 * without actions together with their sensor triggers. Every type removes the group membership
	 * and, when that empties the group, deletes the group plus the scene, area and sole-reference
	 * control-match rows pointing at the group id.
	 */
	private static void deleteControlMarch(Context context, List<ChannelGroupItem> listSceneChannels, int type){
		AreaChannelItemManager mAreaChannelItemManager=new AreaChannelItemManager(context);
		ControlMatchChannelItemManager mControlMatchChannelItemManager=new ControlMatchChannelItemManager(context);
		ControlMatchManager mControlMatchManager=new ControlMatchManager(context);
		ControlMatchSensorItemManager mControlMatchSensorItemManager=new ControlMatchSensorItemManager(context);
		SceneChannelItemManager  mSceneChannelItemManager=new SceneChannelItemManager(context);
		ChannelGroupItemManager  mChannelGroupItemManager=new ChannelGroupItemManager(context);
		ChannelGroupManager  mChannelGroupManager=new ChannelGroupManager(context);
		SceneManager mSceneManager=new SceneManager(context);
		SceneSensorItemManager mSceneSensorItemManager = new SceneSensorItemManager(context);
		for (int i = 0; i < listSceneChannels.size(); i++) {
			ChannelGroupItem mChannelGroupItem=listSceneChannels.get(i);
			int channelid=mChannelGroupItem.getChannelId();
			String Passage=mChannelGroupItem.getPassage();
			if (type==0) {
				DebugLog.E_Z(channelid+"--Passage-"+Passage);
				mAreaChannelItemManager.DeleteAreaChannelItemByChannel(channelid, Passage);
				List<ControlMatchChannelItem> mControlMatchChannelItems = mControlMatchChannelItemManager .GetControlMatchChannelItem(channelid, Passage);
				for (int j = 0; j < mControlMatchChannelItems.size(); j++) {
					ControlMatchChannelItem mControlMatchChannelItem=mControlMatchChannelItems.get(j);
					// The count is read while this channel item still exists, so 1 means it is the
					// match's only channel item; matches shared with other channels are kept.
					int ddd=mControlMatchChannelItemManager.GetControlMatchChannelCount(mControlMatchChannelItem.getControlMatchId());
					//只有引用了一次的时候，才进行删除,否则不进行当前相关的数据引用删除
					if (ddd==1) {
						mControlMatchManager.DeleteControlMatch(mControlMatchChannelItem.getControlMatchId());
						mControlMatchSensorItemManager.DeleteControlMatchSensorItem(mControlMatchChannelItem.getControlMatchId());
					}
				}
				// Scene items are read before they are deleted so their scene ids are known;
				// afterwards a scene whose item count has dropped to 0 is removed with its sensor
				// triggers.
				List<SceneChannelItem> mSceneChannelItems = mSceneChannelItemManager.getAllSceneChannelItemsByChannelId(channelid, Passage);
				DebugLog.E_Z("sceneChannelItems===" +mSceneChannelItems.size());
				mSceneChannelItemManager.DeleteSceneChannelItemByChannel(channelid, Passage);
				for (int j = 0; j < mSceneChannelItems.size(); j++) {
					//场景中已没有动作时，删除场景及其触发点
					int ddd=mSceneChannelItemManager.GetAllSceneChannelItems(mSceneChannelItems.get(j).getSceneId()).size();
					if (ddd==0) {
						mSceneManager.DeleteScene(mSceneChannelItems.get(j).getSceneId());
						mSceneSensorItemManager.DeleteSceneSensorItem(mSceneChannelItems.get(j).getSceneId());
					}
				}
				mControlMatchChannelItemManager.DeleteControlMatchChannelItemByChannel(channelid, Passage);
			}
			//当删除通道控制组相关的数据后，当通道控制组为空的时候，通道控制组数据也该删除,包括控制匹配表和场景中的数据
			ChannelGroupItem mChannelGroupItem3=mChannelGroupItemManager.GetChannelGroupItem(channelid, Passage);
			mChannelGroupItemManager.DeleteChannelGroupItemBychannelid(channelid, Passage);
			if (mChannelGroupItem3!=null&&(mChannelGroupItemManager.GetAllChannelGroupItems(mChannelGroupItem3.getChannelGroupId()).size()==0)) {
				mChannelGroupManager.DeleteChannelGroup(mChannelGroupItem3.getChannelGroupId());
				mSceneChannelItemManager.DeleteSceneChannelItemByChannel(mChannelGroupItem3.getChannelGroupId());
				mAreaChannelItemManager.DeleteAreaChannelItemByChannel(mChannelGroupItem3.getChannelGroupId());
				List<ControlMatchChannelItem> mControlMatchChannelItems = mControlMatchChannelItemManager.GetControlMatchChannelItem(mChannelGroupItem3.getChannelGroupId());
				for (int j = 0; j < mControlMatchChannelItems.size(); j++) {
					ControlMatchChannelItem mControlMatchChannelItem=mControlMatchChannelItems.get(j);
					int ddd=mControlMatchChannelItemManager.GetControlMatchChannelCount(mControlMatchChannelItem.getControlMatchId());
					//只有引用了一次的时候，才进行删除,否则不进行当前相关的数据引用删除
					if (ddd==1) {
						mControlMatchManager.DeleteControlMatch(mControlMatchChannelItem.getControlMatchId());
						mControlMatchSensorItemManager.DeleteControlMatchSensorItem(mControlMatchChannelItem.getControlMatchId());
					}
				}
			}
		}
	}
	/**
	 * Returns the first free group name of the form newname, newname1, newname2 and so on,
	 * recursing with i+1 while IsExist reports the candidate. A numbered candidate equal to zu's
	 * name is returned even though it exists, so an entity's current group can keep its name.
	 * Example: "Hall" and "Hall1" taken, neither matching zu, gives "Hall2".
	 */
	private static String zitianjiaName(Context context, String newname, int i, ChannelGroup zu) {
		String newname2=newname+((i==0)?"":i+"");
		ChannelGroupManager mChannelGroupManager=new ChannelGroupManager(context);
		//如果是名称一样，就不用再取名了，直接返回
		if (zu!=null) {
			if (newname2.equalsIgnoreCase(zu.getName())&&i>0) {
				return newname2;
			}
		}
		
		if (mChannelGroupManager.IsExist(newname2)) {
			return zitianjiaName(context, newname, i+1, zu);
		}else {
			return newname2;
		}
	}

	/**
	 * 自动添加分组
	 * @param context
	 * @param mChannel
	 * @param beiguangTishiTianjiaListener
	 */
	public static void tishiTianjiazu(Context context, Channel mChannel, BeiguangTishiTianjiaListener  beiguangTishiTianjiaListener) {
		// keyValue is the channel's param read as a decimal number, 0 when empty; value 2 selects
		// the reduced mode below. In that mode button counts 2 and 7 finish at once with
		// toFankuan(0, null), and other counts use only half their passages, so 6 gives 3. A
		// non-numeric param makes Integer.parseInt throw.
		int keyValue =0;
		if (!StringTool.getIsNull(mChannel.getParam())) {
			keyValue=Integer.parseInt(mChannel.getParam());
		}
		String titleString = context.getResources().getString(R.string.StrJianrongMoshiTishi);
		int maxnum=BeiguangTypeUtil.GetAnjianNum(mChannel.getChannelType());
		if (keyValue==2) {
			if (maxnum==2||maxnum==7) {
				if (beiguangTishiTianjiaListener != null) {
					beiguangTishiTianjiaListener.toFankuan(0, null);
				}
				return;
			}else {
				titleString = context.getResources().getString(R.string.StrYouxianMoniMoshiTishi);
				maxnum=maxnum/2;
				DebugLog.E_Z("--maxnum--"+maxnum);
			}
		}
		List<ChannelGroupItem> listSceneChannels = new ArrayList<ChannelGroupItem>();
		// One item per passage 1 to maxnum, labelled with the channel name plus the bracketed
		// button label. setPassage is called on the caller's object, which is left holding the
		// last passage.
		for (int i = 0; i < maxnum; i++) {
			mChannel.setPassage(""+(i+1));
			int channelgroup_Passage=0;
			if (!StringTool.getIsNull(mChannel.getPassage())) {
				channelgroup_Passage=Integer.parseInt(mChannel.getPassage());
			}
			String str1 = getXuanzeAnjian(mChannel.getChannelType(), channelgroup_Passage);
			if (!StringTool.getIsNull(str1)) {
				str1 = "(" + str1 + ")";
			}
			ChannelGroupItem channels = new ChannelGroupItem();
			channels.setChannelId(mChannel.getChannelId());
			channels.setName(mChannel.getName() + str1);
			channels.setPassage(mChannel.getPassage());
			listSceneChannels.add(channels);
		}
		// getGroupStr with type 0 returns "noadd" when every passage already shares one group;
		// then no group is created, and only the reduced mode goes on to check the lamp passages
		// through jianchaTongdaoZu, whose inner listener finishes with toFankuan(0).
		String groupstr=getGroupStr(context, listSceneChannels,0);
		//noadd说明这组数据不需要发生作用
		if ("noadd".equalsIgnoreCase(groupstr)) {
			if (keyValue==2) {
				//简洁模式的时候，还需要从通道数据中进行自动添加
				BeiguangKongzhiEntity mEntity=new BeiguangKongzhiEntity();
				mEntity.beiguang=mChannel;
				mEntity.beiguangTishiTianjiaListener=beiguangTishiTianjiaListener;
				mEntity.beiguangUtilNeibuListener=new BeiguangUtilNeibuListener(){

					@Override
					public void toChuanDi(int flag, Object object) {
						if (beiguangTishiTianjiaListener != null) {
							beiguangTishiTianjiaListener.toFankuan(0, null);
						}
					}
					
				};
				jianchaTongdaoZu(context, mEntity);
				return;
			}
			if (beiguangTishiTianjiaListener != null) {
				beiguangTishiTianjiaListener.toFankuan(0, null);
			}
			return;
		}
		// Otherwise the scene, control-match, group and area fragments are joined; any text means
		// existing relations, which the tip dialog offers to wipe before the name dialog with flag
		// 1. With no relations, a plain confirm leads straight to the name dialog.
		String scenestrin = getSceneStr(context, listSceneChannels);
		String areastr = getAreaStr(context, listSceneChannels);
		String groupstr2 = getSenerStr(context, listSceneChannels);
		String keyString = "";
		if (!StringTool.getIsNull(scenestrin)) {
			keyString += scenestrin;
		}
		if (!StringTool.getIsNull(groupstr2)) {
			keyString += groupstr2;
		}
		if (!StringTool.getIsNull(groupstr)) {
			keyString += groupstr;
		}
		if (!StringTool.getIsNull(areastr)) {
			keyString += areastr;
		}
		if (!commonTool.getIsNull(keyString)) {
			keyString += context.getResources().getString(R.string.str_control_group_delete);
			BeiguangKongzhiEntity mEntity=new BeiguangKongzhiEntity();
			mEntity.channel=mChannel;
			mEntity.flag=1;
			mEntity.beiguangTishiTianjiaListener=beiguangTishiTianjiaListener;
			createTipDialog(context, titleString, keyString, listSceneChannels,mEntity);
			return;
		}
		final ShowDialog showDialog = new ShowDialog(context);
		final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, titleString,
				5);
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void queding() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				BeiguangKongzhiEntity mEntity=new BeiguangKongzhiEntity();
				mEntity.channel=mChannel;
				mEntity.flag=1;
				mEntity.beiguangTishiTianjiaListener=beiguangTishiTianjiaListener;
				showXinjianZU(context, mEntity);
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (beiguangTishiTianjiaListener != null) {
					beiguangTishiTianjiaListener.toFankuan(1, null);
				}
			}
		});
		showDialog.setView(view);
	}

	/**
	 * Creates a group named newname over the backlight's passages 1 to a, fills those passages'
	 * power-on characters and reports 0. The channel param selects the mode, defaulting to 2 when
	 * empty; mode 0 covers all buttons, otherwise a follows the usual offset rule (text flag 0,
	 * new type full count, old type half, old 7-button 1).
	 */
	private static void zidongtianjiaZu(Context context, Channel mChannel, String newname,
			BeiguangTishiTianjiaListener beiguangTishiTianjiaListener) {
		int kongzhimoshi=2;
		if (!StringTool.getIsNull(mChannel.getParam())) {
			kongzhimoshi=Integer.parseInt(mChannel.getParam());
		}
		ChannelGroupItemManager mChannelGroupItemManager=new ChannelGroupItemManager(context);
		ChannelGroupManager mChannelGroupManager=new ChannelGroupManager(context);
		int maxnum = BeiguangTypeUtil.GetAnjianNum(mChannel.getChannelType());
		int Maxnum_bei=maxnum/2;
		int a=Maxnum_bei;
		if (SensorType.isNewBeiguang(mChannel.getChannelType())) {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=maxnum;
			}
		} else {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=Maxnum_bei;
			}
			if (maxnum==7) {
				a=1;
			}
		}
		if (kongzhimoshi==0) {
			a=maxnum;
		}
		//当前回路有了控制组的时候，不进行添加控制组
		for (int i = 0; i < a; i++) {
			//查询当前回路是否已存在分组关系，如果没有，增加这组
			ChannelGroupItem mChannelGroupItem=mChannelGroupItemManager.GetChannelGroupItem(mChannel.getChannelId(), (i+1)+"");
			if (mChannelGroupItem==null||mChannelGroupItem.getItemId()==0) {
				//这里表示没有添加分组关系，我们直接添加
				int idd = mChannelGroupManager.GetMaxId();
				ChannelGroup mChannelgroup = new ChannelGroup();
				String virtualAddr = XuniKaiguanTools.getVirtualAddr();
				mChannelgroup.setName(newname);
				mChannelgroup.setAddress(virtualAddr);
				mChannelgroup.setChannelType(4097);
				mChannelgroup.setControllerId(99);
				mChannelgroup.setChannelGroupId(idd+1);
				mChannelgroup.setInitialstate("FF");
				mChannelGroupManager.AddChannelGroup(mChannelgroup);
				int channelgroupitemid=mChannelGroupItemManager.GetMaxId();
				for (int j = 0; j < a; j++) {
					channelgroupitemid=channelgroupitemid+1;
					//再把 其关联一下  来管理起来
					ChannelGroupItem mChannelGroupItem2=new ChannelGroupItem();
					mChannelGroupItem2.setChannelId(mChannel.getChannelId());
					mChannelGroupItem2.setChannelGroupId(mChannelgroup.getChannelGroupId());
					mChannelGroupItem2.setPassage((j+1)+"");
					mChannelGroupItem2.setItemId(channelgroupitemid);
					mChannelGroupItemManager.AddChannelGroupItem(mChannelGroupItem2);
				}
			}
		}
		DebugLog.E_Z("-num--"+a);
		// The rightmost initialstate character is copied over the lowest a characters, matching
		// the passages just grouped.
		setShangDianZhuangtaiOnBeiguang(context, mChannel, a);
		if (beiguangTishiTianjiaListener != null) {
			beiguangTishiTianjiaListener.toFankuan(0, null);
		}
		
	}

	/**
	 * Prepares the service-state interlock scenes, which need two named channels: one called
	 * "请勿打扰" or "Do Not Disturb" and one called "请打扫" or "Please Clean". If either is missing or
	 * already belongs to a channel group, only an explanation with a single button is shown. If
	 * all three interlock scenes exist it reports 0 without a dialog; otherwise confirm checks the
	 * lamp passages for groups and then creates the missing scenes.
	 */
	public static void tishiTianjiaChangjing(Context context, Channel sensor, BeiguangTishiTianjiaListener  beiguangTishiTianjiaListener) {
		String titleString = context.getResources().getString(R.string.StrFuwumoshiTishi);
		ChannelManager channelManager=new ChannelManager(context);
		String str="请勿打扰";
		boolean isqingwudalao=channelManager.ChannelContainChannelName(str);
		if (!isqingwudalao) {
			str="Do Not Disturb";
			isqingwudalao=channelManager.ChannelContainChannelName(str);
		}
		String strin="请打扫";
		boolean qingsao=channelManager.ChannelContainChannelName(strin);
		if (!qingsao) {
			strin="Please Clean";
			qingsao=channelManager.ChannelContainChannelName(strin);
		}
		final BeiguangKongzhiEntity  mEntity=new BeiguangKongzhiEntity();
		mEntity.beiguangTishiTianjiaListener=beiguangTishiTianjiaListener;
		mEntity.beiguang=sensor;
		boolean iscunzaiZu;
		if (isqingwudalao&&qingsao) {
			mEntity.channel=channelManager.ChannelgetChannelName(str);
			mEntity.channel2=channelManager.ChannelgetChannelName(strin);
			ChannelGroupItemManager mChannelGroupItemManager=new ChannelGroupItemManager(context);
			ChannelGroupItem mChannelGroupItem=mChannelGroupItemManager.GetChannelGroupItem(mEntity.channel.getChannelId());
			ChannelGroupItem mChannelGroupItem2=mChannelGroupItemManager.GetChannelGroupItem(mEntity.channel2.getChannelId());
			iscunzaiZu=true;
			// GetChannelGroupItem is called with a channel id only; a row with a non-zero channel
			// id counts as membership for either channel.
			if ((mChannelGroupItem!=null&&mChannelGroupItem.getChannelId()!=0)||(mChannelGroupItem2!=null&&mChannelGroupItem2.getChannelId()!=0)) {
				if (!YuyanUtil.GetIsZhong(context)) {
					titleString = "Your backlight switch has enabled the service state mode within the current control area"+"请勿打扰"+",请打扫"+"The light of the service state name has been added to the control group. The control relationship between the scene and the backlight loop cannot be automatically added for you";
				}else {
					titleString = "您的背光开关启用了服务状态模式 ，您房间内“请勿打扰”“请打扫”设备已添加到控制组，无法继续生成互锁场景";
				}
			}else {
				// Check mode (1) only reports whether any of the three scenes is missing; false
				// means all already exist.
				if (!ziDongtainjiaChangjing(context, mEntity,1)) {
					//互锁场景已全部存在
					if (mEntity.beiguangTishiTianjiaListener != null) {
						mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
					}
					return;
				}
				iscunzaiZu=false;
			}
		}else {
			if (!YuyanUtil.GetIsZhong(context)) {
				titleString = "Your backlight switch has enabled service state mode, which is not found in your current control area "+"请勿打扰"+",请打扫"+" The control relationship between the scene and the backlight loop cannot be automatically added for you with the light of service state name";
			}else {
				titleString = "您的背光开关启用了服务状态模式 ，您房间内未发现“请勿打扰”“请打扫”设备，无法继续生成互锁场景";
			}
			iscunzaiZu=false;
		}
		
		String dialogTitle=context.getResources().getString(R.string.UIQidongmoshi)+"，"+context.getResources().getString(R.string.UIshengchengHusuanchangjing);
		final boolean finalIsqingwudalao=isqingwudalao;
		final boolean finalQingsao=qingsao;
		final boolean finalIscunzaiZu=iscunzaiZu;
		final ShowDialog showDialog = new ShowDialog(context);
		final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, dialogTitle,
				5);
		view.setcontext(titleString);
		// Cancel is hidden whenever generation cannot proceed, leaving only the confirm button
		// that reports 0.
		if (!finalIsqingwudalao||!finalQingsao||finalIscunzaiZu) {
			view.setgone_quxiao();
		}
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void queding() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				// Generation path: jianchaTongdaoZu may ask to pull the lamp passages out of
				// groups, and its inner listener then runs ziDongtainjiaChangjing in create mode
				// (0).
				if (finalIsqingwudalao&&finalQingsao&&!finalIscunzaiZu) {
					mEntity.beiguangUtilNeibuListener=new BeiguangUtilNeibuListener() {
						
						@Override
						public void toChuanDi(int flag, Object object) {
							ziDongtainjiaChangjing(context, mEntity,0);
						}
					};
					jianchaTongdaoZu(context, mEntity);
				} else if (mEntity.beiguangTishiTianjiaListener != null) {
					mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
				}
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}
		});
		showDialog.setCancelable(false);
		showDialog.setView(view);
	}

	/**
	 * Scans every scene for the three service-state interlock patterns and records the scene id of
	 * each found. Slots 0 and 1 hold the two named channels, slots 2 to 5 backlight passages 5 to
	 * 8; each state is reduced to "00" (for "00" or "00000000") or "FF", and unset slots read
	 * "##". With isjiancha 1 it returns true if any pattern is missing; otherwise it opens
	 * xinjianChangjing for the first missing one and returns false.
	 */
	private static boolean ziDongtainjiaChangjing(Context context, BeiguangKongzhiEntity mEntity,int isjiancha) {
		// 先判断当前场景中是否已经存在了 勿扰清扫状态的互锁场景
		Channel  channel=mEntity.channel;
		Channel channel2=mEntity.channel2;
		Channel beiguang=mEntity.beiguang;
		SceneManager mSceneManager = new SceneManager(context);
		List<Scene> scenes = mSceneManager.GetAllScenes();
		int []cunzai=new int[3];
		for (int i = 0; i < scenes.size(); i++) {
			Scene mScene = scenes.get(i);
			List<SceneChannelItem> mChannelItems = mScene.getSceneChannelItems();
			String[] str_state = new String[6];
			int a1 = -1;
			for (int j = 0; j < mChannelItems.size(); j++) {
				if (mChannelItems.get(j).getChannelId() == beiguang.getChannelId()) {
					if ("5".equalsIgnoreCase(mChannelItems.get(j).getPassage())) {
						a1 = 2;
					}else if ("6".equalsIgnoreCase(mChannelItems.get(j).getPassage())) {
						a1 = 3;
					}else if ("7".equalsIgnoreCase(mChannelItems.get(j).getPassage())) {
						a1 = 4;
					}else if ("8".equalsIgnoreCase(mChannelItems.get(j).getPassage())) {
						a1 = 5;
					}else {
						a1 = -1;
					}
				} else if (mChannelItems.get(j).getChannelId() == channel.getChannelId()) {
					a1 = 0;
				} else if (mChannelItems.get(j).getChannelId() == channel2.getChannelId()) {
					a1 = 1;
				} else {
					a1 = -1;
				}
				// After every item the twelve-character signature is compared; FF, 00, FF, 00, 00,
				// 00 gives "FF00FF000000", pattern 0. Items of other channels are ignored, and the
				// first match ends the scan of that scene.
				if (a1 != -1&&a1<6) {
					String state = mChannelItems.get(j).getState();
					if ("00".equalsIgnoreCase(state)||"00000000".equalsIgnoreCase(state)) {
						str_state[a1] = "00";
					} else {
						str_state[a1] = "FF";
					}
				}
				StringBuffer sBuffer=new StringBuffer();
				for (int j2 = 0; j2 < 6; j2++) {
					if (str_state[j2]!=null) {
						sBuffer.append(str_state[j2]);
					}else {
						sBuffer.append("##");
					}
				}
				
				int a2=-1;
				if ("FF00FF000000".equalsIgnoreCase(sBuffer.toString())) {
					a2=0;
				}else if ("00FF0000FF00".equalsIgnoreCase(sBuffer.toString())) {
					a2=1;
				}else if ("000000FF00FF".equalsIgnoreCase(sBuffer.toString())) {
					a2=2;
				}
				if (a2!=-1) {
					cunzai[a2]=mScene.getId();
					break;
				}
			}
		}
		// Scene id 0 marks a pattern as absent, so cunzai relies on its zero initial values.
		if (isjiancha==1) {
			for (int i = 0; i < 3; i++) {
				if (cunzai[i]==0) {
					return true;
				}
			}
			return false;
		}
		for (int i = 0; i < 3; i++) {
			if (cunzai[i]==0) {
				xinjianChangjing(context, mEntity, i, cunzai);
				return false;
			}
		}
		return false;
	}

	
	/**
	 * Asks for a name and creates the interlock scene for pattern sendnum: six actions (first
	 * named channel, second named channel, then backlight passages 5 to 8 through i+3) with the
	 * fixed states in zude, plus sensor triggers on the backlight's keys. After saving it records
	 * the scene id in sce and opens itself for the next missing pattern; the listener gets 0 only
	 * after the last one. Cancel only dismisses the dialog.
	 */
	private static void xinjianChangjing(final Context context, final BeiguangKongzhiEntity mEntity, int sendnum, final int []sce) {
		final String []zude=new String[6];
		String zitianjiaName="";
		switch (sendnum) {
		case 0:
			zude[0]="FF";
			zude[1]="00";
			zude[2]="FF";
			zude[3]="00";
			zude[4]="00";
			zude[5]="00";
			zitianjiaName="请勿打扰场景";
			break;
		case 1:
			zude[0]="00";
			zude[1]="FF";
			zude[2]="00";
			zude[3]="00";
			zude[4]="FF";
			zude[5]="00";
			zitianjiaName="请清扫场景";
			break;
		case 2:
			zude[0]="00";
			zude[1]="00";
			zude[2]="00";
			zude[3]="FF";
			zude[4]="00";
			zude[5]="FF";
			zitianjiaName="关闭勿扰清扫";
			break;
		}
		
		 final SceneManager  mSceneManager=new SceneManager(context);
		 final ShowDialog showDialog = new ShowDialog(context);
		final xiugai_mingcheng_dialog_view view = new xiugai_mingcheng_dialog_view(context);
		view.settitle(true,context.getResources().getString(R.string.UIxinjianChangjing));
		// The suggested name is the first free numbered form of the default, checked against scene
		// names.
		view.setedittext(zitianjiaChangjingName(context, zitianjiaName, 0));
		view.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {
			@Override
			public void queding(String newname, int position) {
				if (newname == null || newname.length() == 0) {
					Mytoast.show(context, context.getResources().getString(R.string.input_groupname));
					return;
				}
				if (General.GetStringLength(newname) > 20) {
					Mytoast.show(context, context.getResources().getString(R.string.act_add_name_length_limit_warning));
					return;
				}
				if (mSceneManager.GetScene(newname).size() > 0) {
					Mytoast.show(context, context.getResources().getString(R.string.name_exist));
					return;
				}
				if (showDialog != null) {
					showDialog.dismiss();
				}
				mEntity.newname=newname;
				
				//执行新建
				Channel mChannel=mEntity.channel;
				Channel mChannel2=mEntity.channel2;
				Channel mChannel3=mEntity.beiguang;
				SensorManager  mSensorManager=new SensorManager(context);
				SceneChannelItemManager  mSceneChannelItemManager=new SceneChannelItemManager(context);
				SceneSensorItemManager mSceneSensorItemManager = new SceneSensorItemManager(context);
				// The backlight sensor is found through the backlight channel's address;
				// setModle(2) is saved on it after the triggers are written.
				Sensor mSensor = mSensorManager.GetSensor(mChannel3.getAddress());

				//场景表插入新的场景
				int sceneid=mSceneManager.GetMaxId();
				Scene scene = new Scene();
				scene.setName(newname);
				scene.setAddr(XuniKaiguanTools.getVirtualAddr());
				scene.setDisplay(true);
				scene.setId(sceneid+1);
				mSceneManager.AddScene(scene);
				
				//为场景添加动作
				int channelitemid = mSceneChannelItemManager.GetMaxItemId();
				for (int i = 0; i < zude.length; i++) {
					SceneChannelItem mSceneChannelItem = new SceneChannelItem();
					mSceneChannelItem.setSceneId(scene.getId());
					mSceneChannelItem.setItemId(channelitemid + 1 + i);
					mSceneChannelItem.setState(zude[i]);
					if (i==0) {
						mSceneChannelItem.setChannelId(mChannel.getChannelId());
					}else if (i==1) {
						mSceneChannelItem.setChannelId(mChannel2.getChannelId());
					}else {
						mSceneChannelItem.setChannelId(mChannel3.getChannelId());
						mSceneChannelItem.setPassage((i+3)+"");
					}
					mSceneChannelItemManager.AddSceneChannelItem(mSceneChannelItem);
				}
				
				int itemid = mSceneSensorItemManager.GetMaxItemId();
				// Triggers per pattern: 0 uses key "10", 1 uses "50", and 2 uses both "70" and
				// "30". A trigger identical to an existing scene sensor item is not added again.
				String[]  bb=new String[] { "10"};
				switch (sendnum) {
				case 0:
					bb=new String[] { "10"};
					break;
				case 1:
					bb=new String[] { "50"};
					break;
				case 2:
					bb=new String[] { "70","30"};
					break;
				}
				for (int j = 0; j < bb.length; j++) {
					SceneSensorItem  mSceneSensorItem=new SceneSensorItem();
					mSceneSensorItem.setItemId(itemid+1+j);
					mSceneSensorItem.setSensorId(mSensor.getSensorId());
					mSceneSensorItem.setParam(bb[j]);
					mSceneSensorItem.setSceneId(scene.getId());
					mSceneSensorItem.setEventLogic("01");
					mSceneSensorItem.setGroupId(0);
					List<SceneSensorItem> arr=mSceneSensorItemManager.GetAllSceneSensorsBySceneSensorItem(mSceneSensorItem);
					if (arr.size() == 0) {
						mSceneSensorItemManager.AddSceneSensorItem(mSceneSensorItem);
					}
				}
				mSensor.setModle(2);
				mSensorManager.UpdateSensor(mSensor);
				// sce is the array built by the scanner, so filling it here lets the chain skip
				// patterns that already exist; with only pattern 1 present, pattern 0 is created
				// and then 2.
				if (sendnum<sce.length) {
					sce[sendnum]=scene.getId();
				}
				if (sendnum+1<sce.length) {
					for (int i = sendnum+1; i < sce.length; i++) {
						if (sce[i]==0) {
							xinjianChangjing(context, mEntity, i, sce);
							return;
						}
					}
				}
				if (mEntity.beiguangTishiTianjiaListener != null) {
					mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
				}
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}

		});
		showDialog.setView(view);
		
	}

	/**
	 * Same numbering scheme as zitianjiaName, but against scene names: "X", "X1", "X2" and so on
	 * until GetScene(name) returns an empty list.
	 */
	private static String zitianjiaChangjingName(Context context, String newname, int i) {
		String newname2=newname+((i==0)?"":i+"");
		SceneManager mSceneManager=new SceneManager(context);
		if (mSceneManager.GetScene(newname2).size() > 0) {
			return zitianjiaChangjingName(context, newname, i+1);
		}else {
			return newname2;
		}
	}

	/**
	 * Checks whether the backlight's lamp passages, from offset+1 up to the button count, belong
	 * to channel groups. If none do, the inner listener runs at once; otherwise a tip dialog in
	 * Chinese or English lists the groups and, on confirm, removes only those memberships (type 1)
	 * before calling the same listener. Item names are the bare button labels, and the backlight's
	 * passage is left at the last value set.
	 */
	private static void jianchaTongdaoZu(Context context, BeiguangKongzhiEntity mEntity) {
		Channel beiguang=mEntity.beiguang;
		List<ChannelGroupItem> listSceneChannels = new ArrayList<ChannelGroupItem>();
		int maxnum = BeiguangTypeUtil.GetAnjianNum(beiguang.getChannelType());
		int Maxnum_bei=maxnum/2;
		int a=Maxnum_bei;
		
		if (SensorType.isNewBeiguang(beiguang.getChannelType())) {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=maxnum;
			}
		} else {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=Maxnum_bei;
			}
			if (maxnum==7) {
				a=1;
			}
		}
		// Example: an old 4-button device with the text flag off has offset 2, so passages 3 and 4
		// are checked; with the flag on the offset is 0 and all four are checked.
		for (int i = a; i < maxnum; i++) {
			beiguang.setPassage(""+(i+1));
			int channelgroup_Passage=0;
			if (!StringTool.getIsNull(beiguang.getPassage())) {
				channelgroup_Passage=Integer.parseInt(beiguang.getPassage());
			}
			String str1 = getXuanzeAnjian(beiguang.getChannelType(), channelgroup_Passage);
			ChannelGroupItem channels = new ChannelGroupItem();
			channels.setChannelId(beiguang.getChannelId());
			channels.setName(str1);
			channels.setPassage(beiguang.getPassage());
			listSceneChannels.add(channels);
		}
		// Type 1 never yields "noadd", so an empty string means no memberships were found.
		String groupstr = getGroupStr(context, listSceneChannels, 1);
		if (StringTool.getIsNull(groupstr)) {
			if (mEntity.beiguangUtilNeibuListener != null) {
				mEntity.beiguangUtilNeibuListener.toChuanDi(0, null);
			}
			return;
		}else {
			String keyString = "启用当前模式，背光指示灯需要退出控制组，重新生成控制组，其中"+groupstr + context.getResources().getString(R.string.str_control_group_delete);
			if (!YuyanUtil.GetIsZhong(context)) {
				keyString = "When the current mode is enabled, the backlight indicator needs to exit the control group and regenerate the control group relationship, "+groupstr + context.getResources().getString(R.string.str_control_group_delete);
			}
			createTipDialog(context, "“" + beiguang.getName() + "”" + context.getResources().getString(R.string.UIcuanzaikongzhiGuanxi), keyString, listSceneChannels, mEntity);
			return;
		}
	}
	/**
	 * Starts the scene-control mode with the merge search enabled (panduanstate 0).
	 */
	public static void tishijichu(Context context, Channel mChannel, BeiguangTishiTianjiaListener  beiguangTishiTianjiaListener) {
		tishijichu(context, mChannel,0, beiguangTishiTianjiaListener);
	}
		
		
	/**
	 * 基础控制模式
	 * 先判断是否已存在互锁场景，已全部存在，不提示
	 * @param context
	 * @param sensor
	 * @param panduanstate 为0时查找可合并的背光开关
	 * @param beiguangTishiTianjiaListener
	 */
	public static void tishijichu(Context context, Channel sensor, int panduanstate, BeiguangTishiTianjiaListener  beiguangTishiTianjiaListener) {
		// Offers to generate one interlock scene per backlight key. The dialog text depends on the
		// button count; two buttons end at once with toFankuan(0). If all interlock scenes already
		// exist it also reports 0 without showing a dialog.
		String titleString = context.getResources().getString(R.string.StrJichuKongzhiMoshiTishi);
		final BeiguangKongzhiEntity  mEntity=new BeiguangKongzhiEntity();
		mEntity.beiguangTishiTianjiaListener=beiguangTishiTianjiaListener;
		mEntity.beiguang=sensor;

		switch (BeiguangTypeUtil.GetAnjianNum(sensor.getChannelType())) {
		case 2:
			if (mEntity.beiguangTishiTianjiaListener != null) {
				mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
			}
			return;
		case 4:
			titleString = "启用该模式 ，系统将自动添加左键场景、右键场景，并生成控制关系，使背光按键之间形成互锁关系。";
			break;
		case 6:
			titleString = "启用该模式 ，系统将自动添加左键场景、中键场景、右键场景，并生成控制关系，使背光按键之间形成互锁关系。";
			break;
		case 7:
			titleString = "启用该模式 ，系统将自动添加左上键场景、左下键场景、中上键场景、中下键场景、右上键场景、右下键场景，并生成控制关系，使背光按键之间形成互锁关系";
			break;
		}
		if (!ziDongtianjiaHusuoChangjing(context, mEntity,1)) {
			if (mEntity.beiguangTishiTianjiaListener != null) {
				mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
			}
			return;
		}
		Channel hebingChannel=null;
		// Merge search: among channels of the same type whose param is "1", the first with a
		// complete interlock set becomes the merge target. The current backlight cannot match
		// itself, since its own set was just found incomplete.
		if (panduanstate==0) {
			//查询当前控制组中是否已存在了该功能，如果存在，就提示
			List<Channel>  channels=new ChannelManager(context).GetChannels(sensor.getChannelType());
			for (int i = 0; i < channels.size(); i++) {
				if ("1".equalsIgnoreCase(channels.get(i).getParam())) {
					BeiguangKongzhiEntity mEntity2=new BeiguangKongzhiEntity();
					mEntity2.beiguang=channels.get(i);
					if (!ziDongtianjiaHusuoChangjing(context, mEntity2,1)) {
						hebingChannel=channels.get(i);
						break;
					}
				}
			}
		}
		if (hebingChannel!=null) {
			titleString+="发现您的控制区域内已存在启动场景控制模式的背光开关，是否将该背光开关的关联关系并入到 "+hebingChannel.getName()+" 所在的场景中";
		}
		String dialogTitle=context.getResources().getString(R.string.UIQidongmoshi)+"，"+context.getResources().getString(R.string.UIYindaoshengchengchangjing);
		final ShowDialog showDialog = new ShowDialog(context);
		final tianjiachangyong_dialog_view view = new tianjiachangyong_dialog_view(context, dialogTitle,
				5);
		view.setcontext(titleString);
		if (hebingChannel!=null) {
			view.setanniu(context.getResources().getString(R.string.UIhebing), context.getResources().getString(R.string.quxiao));
		}
		final Channel finalHebingChannel = hebingChannel;
		// Confirm first clears group memberships of the lamp passages through jianchaTongdaoZu,
		// then either copies the target's scene layout through tishiXunzeXinjianBinglu or creates
		// new scenes. Cancel with a merge target reopens this prompt with panduanstate 1, which
		// skips the search and offers plain generation.
		view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void queding() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				mEntity.beiguangUtilNeibuListener=new BeiguangUtilNeibuListener() {
					
					@Override
					public void toChuanDi(int flag, Object object) {
						if (finalHebingChannel!=null) {
							//执行添加到原有的场景中
							tishiXunzeXinjianBinglu(context, mEntity, finalHebingChannel);
						}else {
							//执行自动添加
							ziDongtianjiaHusuoChangjing(context, mEntity,0);
						}
					}
				};
				jianchaTongdaoZu(context, mEntity);
				
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
				if (finalHebingChannel!=null) {
					tishijichu(context, sensor, 1, beiguangTishiTianjiaListener);
				}
				
			}
		});
		showDialog.setCancelable(false);
		showDialog.setView(view);
	}
	
	/**
	 * Finds, for each slot, a scene whose items for this backlight are one-hot: that slot "FF" and
	 * every other slot "00". The slot count is the button count for new types, half of it for old
	 * ones and 6 for old 7-button devices; passage p maps to slot p-1-offset. isjiancha 1 returns
	 * true when a slot has no scene; mode 0 opens xinjianChangjing2 for the first empty slot and
	 * returns false.
	 */
	private static boolean ziDongtianjiaHusuoChangjing(Context context,  BeiguangKongzhiEntity mEntity,int isjiancha) {
		// 先判断当前场景中是否已经存在了背光按键的互锁场景
		Channel beiguang=mEntity.beiguang;
		SceneManager mSceneManager = new SceneManager(context);
		int maxnum=BeiguangTypeUtil.GetAnjianNum(beiguang.getChannelType());
		int minnum=maxnum/2;
		int a=minnum;
		if (SensorType.isNewBeiguang(beiguang.getChannelType())) {
			minnum=maxnum;
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=maxnum;
			}
		} else {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=minnum;
			}
			if (maxnum==7) {
				minnum=6;
				a=1;
			}
		}
		List<Scene> scenes = mSceneManager.GetAllScenes();
		int []cunzai=new int[minnum];
		for (int i = 0; i < scenes.size(); i++) {
			Scene mScene = scenes.get(i);
			List<SceneChannelItem> mChannelItems = mScene.getSceneChannelItems();
			String[] str_state = new String[minnum];
			for (int j = 0; j < mChannelItems.size(); j++) {
				int a1 = -1;
				if (mChannelItems.get(j).getChannelId() == beiguang.getChannelId()) {
					for (int j2 = a; j2 < maxnum; j2++) {
						if (String.valueOf(j2+1).equalsIgnoreCase(mChannelItems.get(j).getPassage())) {
							a1=j2-a;
							break;
						}
					}
				}
				// The bound check drops passages outside the slots; with the text flag on an old
				// 4-button device, offset 0 and 2 slots, passages 3 and 4 would give slots 2 and 3
				// and are ignored.
				if (a1 != -1&&a1<str_state.length) {
					String state = mChannelItems.get(j).getState();
					if ("00".equalsIgnoreCase(state)||"00000000".equalsIgnoreCase(state)) {
						str_state[a1] = "00";
					} else {
						str_state[a1] = "FF";
					}
				}
				StringBuffer sBuffer=new StringBuffer();
				for (int j2 = 0; j2 < str_state.length; j2++) {
					if (str_state[j2]!=null) {
						sBuffer.append(str_state[j2]);
					}else {
						sBuffer.append("##");
					}
				}
				DebugLog.E_Z("stringBuffer.toString()--"+sBuffer.toString());
				int a2=-1;
				// Example with 2 slots: the candidates are "FF00" and "00FF"; at offset 2, a scene
				// with passage 3 "FF" and passage 4 "00" matches slot 0.
				for (int j2 = 0; j2 < str_state.length; j2++) {
					StringBuffer sBuffer2=new StringBuffer();
					for (int i2 = 0; i2 < str_state.length; i2++) {
						sBuffer2.append("00");
					}
					sBuffer2.replace(j2*2, (j2+1)*2, "FF");
					DebugLog.E_Z("=mdata.toString()=="+sBuffer2.toString());
					if (sBuffer2.toString().equalsIgnoreCase(sBuffer.toString())) {
						a2=j2;
					}
				}
				if (a2!=-1) {
					cunzai[a2]=mScene.getId();
					break;
				}
			}
		}
		if (isjiancha==1) {
			for (int i = 0; i < cunzai.length; i++) {
				if (cunzai[i]==0) {
					return true;
				}
			}
			return false;
		}
		
		for (int i = 0; i < cunzai.length; i++) {
			if (cunzai[i]==0) {
				xinjianChangjing2(context, mEntity, i, cunzai);
				return false;
			}
		}
		return false;
	}
	/**
	 * Merges this backlight into the interlock scenes of another backlight channel. It locates
	 * that channel's one-hot scene for every slot, removes this backlight's actions and sensor
	 * triggers from those scenes, and writes this backlight's own one-hot actions plus the slot's
	 * key trigger. Example, slot 1 of 2: actions "00","FF" on passages offset+1 and offset+2,
	 * trigger "30". cunzai is expected complete, since tishijichu only offers channels whose set
	 * passed that check.
	 */
	private static void tishiXunzeXinjianBinglu( final Context context, final BeiguangKongzhiEntity mEntity, Channel channel){
		SceneManager mSceneManager = new SceneManager(context);
		SceneChannelItemManager  mSceneChannelItemManager=new SceneChannelItemManager(context);
		SceneSensorItemManager mSceneSensorItemManager = new SceneSensorItemManager(context);
		SensorManager  mSensorManager=new SensorManager(context);
		Channel beiguang=mEntity.beiguang;
		
		List<Scene> scenes = mSceneManager.GetAllScenes();
		int maxnum=BeiguangTypeUtil.GetAnjianNum(beiguang.getChannelType());
		int minnum=maxnum/2;
		int a=minnum;
		// For new types the offset here equals the full button count and does not depend on the
		// text flag.
		if (SensorType.isNewBeiguang(beiguang.getChannelType())) {
			minnum=maxnum;
			a=minnum;
		} else {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=minnum;
			}
			if (maxnum==7) {
				minnum=6;
				a=1;
			}
		}
		int []cunzai=new int[minnum];
		for (int i = 0; i < scenes.size(); i++) {
			Scene mScene = scenes.get(i);
			List<SceneChannelItem> mChannelItems = mScene.getSceneChannelItems();
			String[] str_state = new String[minnum];
			for (int j = 0; j < mChannelItems.size(); j++) {
				int a1 = -1;
				if (mChannelItems.get(j).getChannelId() == channel.getChannelId()) {
					for (int j2 = a; j2 < maxnum; j2++) {
						if (String.valueOf(j2+1).equalsIgnoreCase(mChannelItems.get(j).getPassage())) {
							a1=j2-a;
							break;
						}
					}
				}
				if (a1 != -1&&a1<str_state.length) {
					String state = mChannelItems.get(j).getState();
					if ("00".equalsIgnoreCase(state)||"00000000".equalsIgnoreCase(state)) {
						str_state[a1] = "00";
					} else {
						str_state[a1] = "FF";
					}
				}
				StringBuffer sBuffer=new StringBuffer();
				for (int j2 = 0; j2 < str_state.length; j2++) {
					if (str_state[j2]!=null) {
						sBuffer.append(str_state[j2]);
					}else {
						sBuffer.append("##");
					}
				}
				int a2=-1;
				for (int j2 = 0; j2 < str_state.length; j2++) {
					StringBuffer sBuffer2=new StringBuffer();
					for (int i2 = 0; i2 < str_state.length; i2++) {
						sBuffer2.append("00");
					}
					sBuffer2.replace(j2*2, (j2+1)*2, "FF");
					if (sBuffer2.toString().equalsIgnoreCase(sBuffer.toString())) {
						a2=j2;
					}
				}
				if (a2!=-1) {
					cunzai[a2]=mScene.getId();
					break;
				}
			}
		}
		String []keypassages={"10","30","50","70","90","B0"};
		String [] str_state = new String[minnum];
		String mStr = keypassages[0];
		Sensor sensor=mSensorManager.GetSensor(beiguang.getAddress());
		for (int i = 0; i < cunzai.length; i++) {
			Scene mScene = mSceneManager.GetScene(cunzai[i]);
			//动作删除
			mSceneChannelItemManager.DeleteSceneChannelItemByChannel(beiguang.getChannelId(), mScene.getId());
			//触发点删除
			mSceneSensorItemManager.DeleteSceneSensorItemBySensor(sensor.getSensorId(), mScene.getId());
		}
		// str_state is reused per scene: the slot's entry is set to "FF", the actions are written,
		// then it is reset to "00" before the next scene.
		for (int i = 0; i < str_state.length; i++) {
			str_state[i]="00";
		}
		for (int i = 0; i < cunzai.length; i++) {
			String [] kk=new String[] { keypassages[i]};
			str_state[i]="FF";
			Scene mScene = mSceneManager.GetScene(cunzai[i]);
			int id = mSceneChannelItemManager.GetMaxItemId();
			for (int j = 0; j < str_state.length; j++) {
				SceneChannelItem mSceneChannelItem = new SceneChannelItem();
				mSceneChannelItem.setSceneId(mScene.getId());
				mSceneChannelItem.setItemId(id + 1 + j);
				mSceneChannelItem.setState(str_state[j]);
				mSceneChannelItem.setChannelId(beiguang.getChannelId());
				mSceneChannelItem.setPassage((j+a+1)+"");
				mSceneChannelItemManager.AddSceneChannelItem(mSceneChannelItem);
			}
			str_state[i]="00";
			int itemid = mSceneSensorItemManager.GetMaxItemId();
			for (int j = 0; j < kk.length; j++) {
				SceneSensorItem  mSceneSensorItem=new SceneSensorItem();
				mSceneSensorItem.setItemId(itemid+1+j);
				mSceneSensorItem.setSensorId(sensor.getSensorId());
				mSceneSensorItem.setParam(kk[j]);
				mSceneSensorItem.setSceneId(mScene.getId());
				mSceneSensorItem.setEventLogic("01");
				mSceneSensorItem.setGroupId(0);
				List<SceneSensorItem> arr=mSceneSensorItemManager.GetAllSceneSensorsBySceneSensorItem(mSceneSensorItem);
				if (arr.size() == 0) {
					mSceneSensorItemManager.AddSceneSensorItem(mSceneSensorItem);
				}
			}
		}
		sensor.setModle(2);
		mSensorManager.UpdateSensor(sensor);
		if (mEntity.beiguangTishiTianjiaListener != null) {
			mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
		}
	}
	
	/**
	 * Creates, or merges into an existing scene, the interlock scene for slot sendnum. The state
	 * vector and default name depend on the slot count (2, 3, 4 or 6) and the slot; other counts
	 * leave the entries null. On confirm it writes one action per slot for backlight passages
	 * offset+1 onward, adds the slot's key trigger, sets the sensor's modle to 2, records the
	 * scene in sce and chains to the next empty slot; the listener gets 0 after the last.
	 */
	private static void xinjianChangjing2(final Context context, final BeiguangKongzhiEntity mEntity, int sendnum, final int []sce) {
		
		Channel beiguang=mEntity.beiguang;
		int maxnum=BeiguangTypeUtil.GetAnjianNum(beiguang.getChannelType());
		int minnum=maxnum/2;
		int a=minnum;
		if (SensorType.isNewBeiguang(beiguang.getChannelType())) {
			minnum=maxnum;
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=maxnum;
			}
		} else {
			if(ConfigManager.GetisBeiguanWenziFlag()){
				a=0;
			}else {
				a=minnum;
			}
			if (maxnum==7) {
				minnum=6;
				a=1;
			}
		}
		final String []zude=new String[minnum];
		String zitianjiaName="";
		String mingcheng="";
		switch (minnum) {
		case 2:
			switch (sendnum) {
			case 0:
				mingcheng="右键场景";
				zude[0]="FF";
				zude[1]="00";
				zitianjiaName="场景说明：右键灯开、左键灯关";
				break;
			case 1:
				mingcheng="左键场景";
				zude[0]="00";
				zude[1]="FF";
				zitianjiaName="场景说明：右键灯关、左键灯开";
				break;
			}
			break;
		case 3:
			switch (sendnum) {
			case 0:
				mingcheng="右键场景";
				zude[0]="FF";
				zude[1]="00";
				zude[2]="00";
				zitianjiaName="场景说明：右键灯开、中键灯关、左键灯关";
				break;
			case 1:
				mingcheng="中键场景";
				zude[0]="00";
				zude[1]="FF";
				zude[2]="00";
				zitianjiaName="场景说明：右键灯关、中键灯开、左键灯关";
				break;
			case 2:
				mingcheng="左键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="FF";
				zitianjiaName="场景说明：右键灯关、中键灯关、左键灯开";
				break;
			}
			break;
		case 4:
			switch (sendnum) {
			case 0:
				mingcheng="右上键场景";
				zude[0]="FF";
				zude[1]="00";
				zude[2]="00";
				zude[3]="00";
				zitianjiaName="场景说明：右上键灯开、右下键灯关、左上键灯关、左下键灯关";
				break;
			case 1:
				mingcheng="右下键场景";
				zude[0]="00";
				zude[1]="FF";
				zude[2]="00";
				zude[3]="00";
				zitianjiaName="场景说明：右上键灯关、右下键灯开、左上键灯关、左下键灯关";
				break;
			case 2:
				mingcheng="左上键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="FF";
				zude[3]="00";
				zitianjiaName="场景说明：右上键灯关、右下键灯关、左上键灯开、左下键灯关";
				break;
			case 3:
				mingcheng="左下键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="00";
				zude[3]="FF";
				zitianjiaName="场景说明：右上键灯关、右下键灯关、左上键灯关、左下键灯开";
				break;
			}
			break;
		case 6:
			switch (sendnum) {
			case 0:
				mingcheng="右上键场景";
				zude[0]="FF";
				zude[1]="00";
				zude[2]="00";
				zude[3]="00";
				zude[4]="00";
				zude[5]="00";
				zitianjiaName="场景说明：右上键灯开、右下键灯关、中上键灯关、中下键灯关、左上键灯关、左下键灯关";
				break;
			case 1:
				mingcheng="右下键场景";
				zude[0]="00";
				zude[1]="FF";
				zude[2]="00";
				zude[3]="00";
				zude[4]="00";
				zude[5]="00";
				zitianjiaName="场景说明：右上键灯关、右下键灯开、中上键灯关、中下键灯关、左上键灯关、左下键灯关";
				break;
			case 2:
				mingcheng="中上键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="FF";
				zude[3]="00";
				zude[4]="00";
				zude[5]="00";
				zitianjiaName="场景说明：右上键灯关、右下键灯关、中上键灯开、中下键灯关、左上键灯关、左下键灯关";
				break;
			case 3:
				mingcheng="中下键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="00";
				zude[3]="FF";
				zude[4]="00";
				zude[5]="00";
				zitianjiaName="场景说明：右上键灯关、右下键灯关、中上键灯关、中下键灯开、左上键灯关、左下键灯关";
				break;
			case 4:
				mingcheng="左上键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="00";
				zude[3]="00";
				zude[4]="FF";
				zude[5]="00";
				zitianjiaName="场景说明：右上键灯关、右下键灯关、中上键灯开、中下键灯关、左上键灯开、左下键灯关";
				break;
			case 5:
				mingcheng="左下键场景";
				zude[0]="00";
				zude[1]="00";
				zude[2]="00";
				zude[3]="00";
				zude[4]="00";
				zude[5]="FF";
				zitianjiaName="场景说明：右上键灯关、右下键灯关、中上键灯关、中下键灯开、左上键灯关、左下键灯开";
				break;
			}
			break;
		}
		
		 final SceneManager  mSceneManager=new SceneManager(context);
		 final ShowDialog showDialog = new ShowDialog(context);
		final xiugai_mingcheng_dialog_view view = new xiugai_mingcheng_dialog_view(context);
		view.settitle(true,context.getResources().getString(R.string.UIxinjianChangjing));
		view.setedittext(zitianjiaChangjingName(context, mingcheng, 0));
		view.setShuomingTV(zitianjiaName);
		view.showlist();
		final String[] finalZude = zude;
		final int finalA = a;
		view.setMyListener(new xiugai_mingcheng_dialog_view.MYonclickListener() {
			@Override
			public void queding(String newname22, int position) {
				
				SensorManager  mSensorManager=new SensorManager(context);
				SceneChannelItemManager  mSceneChannelItemManager=new SceneChannelItemManager(context);
				SceneSensorItemManager mSceneSensorItemManager = new SceneSensorItemManager(context);
				
				Channel beiguang=mEntity.beiguang;
				Sensor sensor=mSensorManager.GetSensor(beiguang.getAddress());
				Scene scene;
				String newname="";
				// A position of 0 or less means a new scene named in the edit box; a positive
				// position is passed to GetScene as a scene id, and that scene is reused after
				// this backlight's actions in it are removed.
				if (position<=0) {
					newname=newname22;
					if (newname == null || newname.length() == 0) {
						Mytoast.show(context, context.getResources().getString(R.string.input_groupname));
						return;
					}
					if (General.GetStringLength(newname) > 20) {
						Mytoast.show(context, context.getResources().getString(R.string.act_add_name_length_limit_warning));
						return;
					}
					if (mSceneManager.GetScene(newname).size() > 0) {
						Mytoast.show(context, context.getResources().getString(R.string.name_exist));
						return;
					}
					if (showDialog != null) {
						showDialog.dismiss();
					}
					//执行新建
					mEntity.newname=newname;
					
					//场景表插入新的场景
					int sceneid=mSceneManager.GetMaxId();
					scene = new Scene();
					scene.setName(newname);
					scene.setAddr(XuniKaiguanTools.getVirtualAddr());
					scene.setDisplay(true);
					scene.setId(sceneid+1);
					mSceneManager.AddScene(scene);
				}else {
					scene=mSceneManager.GetScene(position);
					int sid=scene.getId();
					if (sid==0) {
						Mytoast.show(context, context.getResources().getString(R.string.StrHebingChangjing));
						return;
					}
					//查询是否已存在，存在不能合并
					int ddd=mSceneChannelItemManager.GetAllSceneChannelItemsANDchannelID(scene.getId(), beiguang.getChannelId()).size();
					// Merging refuses a scene that already holds four or more actions of this
					// backlight.
					if (ddd>=4) {
						Mytoast.show(context, context.getResources().getString(R.string.StrYiCunzaiGuanxi));
						return;
					}
					//删除之前的所有动作
					mSceneChannelItemManager.DeleteSceneChannelItemByChannel(beiguang.getChannelId(), scene.getId());
					//执行合并
					if (showDialog != null) {
						showDialog.dismiss();
					}
				}
				//为场景添加动作
				int channelitemid = mSceneChannelItemManager.GetMaxItemId();
				for (int i = 0; i < finalZude.length; i++) {
					SceneChannelItem mSceneChannelItem = new SceneChannelItem();
					mSceneChannelItem.setSceneId(scene.getId());
					mSceneChannelItem.setItemId(channelitemid + 1 + i);
					mSceneChannelItem.setState(finalZude[i]);
					mSceneChannelItem.setChannelId(beiguang.getChannelId());
					mSceneChannelItem.setPassage((i+finalA+1)+"");
					DebugLog.E_Z("sceneChannelItem=="+mSceneChannelItem.toString());
					mSceneChannelItemManager.AddSceneChannelItem(mSceneChannelItem);
				}
				
				int itemid2 = mSceneSensorItemManager.GetMaxItemId();
				String[]  bb=new String[] { "10", "30", "50", "70", "90", "B0" };
				// The trigger is the slot's key from the table, so slot 2 uses "50"; a slot beyond
				// the table falls back to "10".
				String[]  cc=new String[] { bb[0]};
				if (sendnum<6) {
					cc = new String[] {  bb[sendnum] };
				}
				for (int j = 0; j < cc.length; j++) {
					SceneSensorItem  mSceneSensorItem=new SceneSensorItem();
					mSceneSensorItem.setItemId(itemid2+1+j);
					mSceneSensorItem.setSensorId(sensor.getSensorId());
					mSceneSensorItem.setParam(cc[j]);
					mSceneSensorItem.setSceneId(scene.getId());
					mSceneSensorItem.setEventLogic("01");
					mSceneSensorItem.setGroupId(0);
					List<SceneSensorItem> arr=mSceneSensorItemManager.GetAllSceneSensorsBySceneSensorItem(mSceneSensorItem);
					if (arr.size() == 0) {
						mSceneSensorItemManager.AddSceneSensorItem(mSceneSensorItem);
					}
				}
				sensor.setModle(2);
				mSensorManager.UpdateSensor(sensor);
				if (sendnum<sce.length) {
					sce[sendnum]=scene.getId();
				}
				if (sendnum+1<sce.length) {
					for (int i2 = sendnum+1; i2 < sce.length; i2++) {
						if (sce[i2]==0) {
							xinjianChangjing2(context, mEntity, i2, sce);
							return;
						}
					}
				}
				if (mEntity.beiguangTishiTianjiaListener != null) {
					mEntity.beiguangTishiTianjiaListener.toFankuan(0, null);
				}
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}

		});
		showDialog.setView(view);
		
	}

	public static void TixiangZhuanHuan(Context context, BeiguangZhuanhuanAnjianListener ZhuanhuanAnjianListener) {
		// Reports through ZhuanhuanTishi: 1 when the advanced backlight flag is non-zero, and 0
		// when it is zero and the stored preference is false.
		if (ConfigManager.GetBeiguangGaojiFlag() != 0) {
			DebugLog.E_Z("开启高级");
			if (ZhuanhuanAnjianListener != null) {
				ZhuanhuanAnjianListener.ZhuanhuanTishi(1);
			}
		} else {
			boolean isshifouZidong = SharedPreferencesTool.getBoolean(context, "ZIDONGCHAXUNPEIZHIBANBEN", true);
			if (isshifouZidong) {
				new ShowDialog(context);
				YuyanUtil.GetIsZhong(context);
				return;
			}
			if (ZhuanhuanAnjianListener != null) {
				ZhuanhuanAnjianListener.ZhuanhuanTishi(0);
			}
		}
	}

	/**
	 * Runs Zhuanhuan over every stored sensor whose type is a backlight type.
	 */
	public static void ZongZhuanhuan(Context context) {
		SensorManager  mSensorManager=new SensorManager(context);
		List<Sensor> allsensors = new ArrayList<Sensor>();
		List<Sensor> allsensors_w = mSensorManager.GetAllSensors();
		for (int i = 0; i < allsensors_w.size(); i++) {
			if (SensorType.isBeiguang(allsensors_w.get(i).getType())) {
				allsensors.add(allsensors_w.get(i));
			}
		}
		Zhuanhuan(context, allsensors);
	}
	/**
	 * Converts each backlight key that has exactly one binding into the passage-based form: a
	 * control-match channel becomes a channel group through putChannelGroup, a scene gets the
	 * backlight passage through AddScenes, and an area through AddAreas. Afterwards each converted
	 * scene receives every other converted passage with state 0, and when a sleep scene is known,
	 * old-type backlights are added to it.
	 */
	public static void Zhuanhuan(Context context, List<Sensor> allsensors) {
		if (allsensors==null) {
			return;
		}
		ControlMatchManager mControlMatchManager=new ControlMatchManager(context);
		SceneManager mSceneManager=new SceneManager(context);
		AreaManager mAreaManager=new AreaManager(context);
		// The sleep scene is resolved only when no new-type backlight exists; otherwise shuimianid
		// stays 0 and the sleep step at the end is skipped.
		int shuimianid=0;
		if (!BeiguangTypeUtil.IsNewBeiguangExistence(context)) {
			shuimianid=setShuiMianScenes(context);
		}
		List<SceneChannelItem>  mSceneChannelItems=new ArrayList<SceneChannelItem>();
		for (int i = 0; i < allsensors.size(); i++) {
			Sensor  sensor=allsensors.get(i);
			if (!SensorType.isBeiguang(sensor.getType())) {
				//如果不是背光，直接不进行处理
				return;
			}
			String []ss={"10", "30", "50", "70", "90", "B0" };
			HashMap<String, List<Scene>> mscenemap_All = mSceneManager.GetSensorsOnSensorId(sensor.getSensorId());
			HashMap<String, List<Area>> mareamap_All = mAreaManager.GetSensorsOnSensorId(sensor.getSensorId());
			HashMap<String, List<Channel>> mchannelmap_All = mControlMatchManager.GetControlMatchChannelItemMapBySensorId(sensor.getSensorId());
			for (int j = 0; j < ss.length; j++) {
				// zongshu counts the scenes, areas and channels bound to this key; one scene plus
				// one channel gives 2, and such a key is left unchanged.
				int passage=GetJianweiPassage(sensor, ss[j]);
				int zongshu=0;
				List<Scene>  mscenes=null;
				if (mscenemap_All!=null&&mscenemap_All.containsKey(ss[j])) {
					mscenes=mscenemap_All.get(ss[j]);
					for (int j2 = 0; j2 < mscenes.size(); j2++) {
						DebugLog.E_Z(mscenes.get(j2).getId()+"--sceneMap-"+ss[j]);
						zongshu++;
					}
				}
				List<Area> mAreas=null;
				if (mareamap_All!=null&&mareamap_All.containsKey(ss[j])) {
					mAreas=mareamap_All.get(ss[j]);
					for (int j2 = 0; j2 < mAreas.size(); j2++) {
						DebugLog.E_Z(mAreas.get(j2).getState()+"="+mAreas.get(j2).getAreaId()+"--areaMap-"+ss[j]);
						zongshu++;
					}
				}
				List<Channel> mChannels=null;
				if (mchannelmap_All!=null&&mchannelmap_All.containsKey(ss[j])) {
					mChannels=mchannelmap_All.get(ss[j]);
					for (int j2 = 0; j2 < mChannels.size(); j2++) {
						Channel c=mChannels.get(j2);
						DebugLog.E_Z(c.getState()+"="+c.getChannelId()+"--map-"+ss[j]);
						zongshu++;
					}
				}
				//一个通道只存在一种控制关系的时候，才进行抽象处理
				if (zongshu!=1) {
					continue;
				}
				Channel beiguang = HongwaiYuyinUtil.getChannel(context, sensor);
				if (mChannels != null && mChannels.size() > 0) {
					Channel channel=mChannels.get(0);
					//这些类型及背光通道不处理
					if (4106 == channel.getChannelType()||4105 == channel.getChannelType() || 4110 == channel.getChannelType()||4111 == channel.getChannelType()
							||4112 == channel.getChannelType()||SensorType.isBeiguang(channel.getChannelType())) {
						continue;
					}
					int []xuanze=new int[] {passage};
					BeiguangKongzhiEntity mEntity=new BeiguangKongzhiEntity();
					mEntity.beiguang=beiguang;
					mEntity.channel=channel;
					mEntity.passage=xuanze[0];
					mEntity.keypassages=xuanze;
					// A one-element keypassages makes putChannelGroup handle only this passage and
					// report once.
					putChannelGroup(context, mEntity);
					gengxinId(context,  channel);
				}
				boolean isxingbeiguang=SensorType.isNewBeiguang(sensor.getType());
				if (mscenes != null && mscenes.size() > 0) {
					// Scene action state: the configured backlight state parsed as hex, or 1 for
					// new types; 0xFF when nothing is configured. A new-type scene whose
					// description is "T" uses 2, and an old-type key bound to the sleep scene uses
					// 1.
					String state=ConfigManager.GetBeiguangState();
					int statuse=0XFF;
					if (!StringTool.getIsNull(state)) {
						statuse=Integer.parseInt(state, 16);
						if (isxingbeiguang) {
							statuse=1;
						}
					}else {
						statuse=0XFF;
					}
					if (isxingbeiguang) {
						Scene scenea = mSceneManager.GetScene(mscenes.get(0).getId());
						if("T".equalsIgnoreCase(scenea.getDescription())){
							statuse=2;
						}
					}else {
						if (shuimianid==mscenes.get(0).getId()) {
							statuse=1;
						}
					}
					beiguang.setState(statuse);
					AddScenes(context, beiguang, mscenes.get(0), passage);
					// Each converted scene passage is remembered with its channel type so the
					// cross-linking loop below can tell new types apart.
					SceneChannelItem mSceneChannelItem=new SceneChannelItem();
					mSceneChannelItem.setChannelId(beiguang.getChannelId());
					mSceneChannelItem.setChannelType(beiguang.getChannelType());
					mSceneChannelItem.setPassage(String.valueOf(passage));
					mSceneChannelItem.setSceneId(mscenes.get(0).getId());
					mSceneChannelItems.add(mSceneChannelItem);
				}
				if (mAreas != null && mAreas.size() > 0) {
					AddAreas(context, beiguang, mAreas.get(0), passage);
				}
			}
		}
		// Cross-linking: for record j2's scene, every record from a different scene is added with
		// state 0, or 2 for new types when this scene's description is "T". Example: passage 5 in
		// scene A and passage 6 in scene B give A an item for 6 and B an item for 5. Records
		// sharing a scene are skipped.
		for (int j2 = 0; j2 < mSceneChannelItems.size(); j2++) {
			Scene scene=new Scene();
			scene.setId(mSceneChannelItems.get(j2).getSceneId());
			for (int i = 0; i < mSceneChannelItems.size(); i++) {
				if (scene.getId()==mSceneChannelItems.get(i).getSceneId()) {
					continue;
				}
				boolean isxingbeiguang=SensorType.isNewBeiguang(mSceneChannelItems.get(i).getChannelType());
				Channel  channel=new Channel();
				channel.setChannelId(mSceneChannelItems.get(i).getChannelId());
				channel.setState(0);
				if (isxingbeiguang) {
					Scene scenea = mSceneManager.GetScene(scene.getId());
					if("T".equalsIgnoreCase(scenea.getDescription())){
						channel.setState(2);
					}
				}
				// A passage that does not parse as a number only logs the exception and skips that
				// item.
				try {
					if (!StringTool.getIsNull(mSceneChannelItems.get(i).getPassage())) {
						AddScenes(context, channel, scene, Integer.parseInt(mSceneChannelItems.get(i).getPassage()));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		//设置睡眠模式
		if (shuimianid!=0) {
			Scene shuiMianScene = mSceneManager.GetScene(shuimianid);
			for (int i = 0; i < allsensors.size(); i++) {
				Sensor  sensor=allsensors.get(i);
				if (SensorType.isBeiguang(sensor.getType()) && !SensorType.isNewBeiguang(sensor.getType())) {
					Channel beiguang = HongwaiYuyinUtil.getChannel(context, sensor);
					// Offset for the sleep step: 1 for 7-button devices; otherwise sensors with
					// the text flag set are skipped and the rest use half their buttons.
					int maxnum = BeiguangTypeUtil.GetAnjianNum(sensor.getType());
					int Maxnum_bei=maxnum/2;
					int a=Maxnum_bei;
					if (maxnum==7) {
						a=1;
					}else {
						if(ConfigManager.GetisBeiguanWenziFlag()){
							continue;
						}else {
							a=Maxnum_bei;
						}
					}
					ChannelGroupManager mChannelGroupManager=new ChannelGroupManager(context);
					ChannelGroupItemManager mChannelGroupItemManager=new ChannelGroupItemManager(context);
					ChannelGroupItem mChannelGroupItem=mChannelGroupItemManager.GetChannelGroupItem(beiguang.getChannelId(), "1");
					
					// A group counts as existing when the backlight's passage 1 belongs to a group
					// with exactly a rows, none with a passage above a. Example a = 2: rows for
					// passages 1 and 2 qualify, a row for passage 3 does not.
					boolean shifoucunzaizu=false;
					if (mChannelGroupItem!=null&&mChannelGroupItem.getChannelGroupId()!=0) {
						ChannelGroup mChannelGroup=mChannelGroupManager.GetChannelGroup(mChannelGroupItem.getChannelGroupId());
						List<ChannelGroupItem> mChannelGroupItems = mChannelGroupItemManager.GetAllChannelGroupItems(mChannelGroup.getChannelGroupId());
						if (mChannelGroupItems.size()==a) {
							boolean youhuilu=false;
							for (int j = 0; j < mChannelGroupItems.size(); j++) {
								if (!StringTool.getIsNull(mChannelGroupItems.get(j).getPassage())) {
									try {
										int passage=Integer.parseInt(mChannelGroupItems.get(j).getPassage());
										if (passage>=a+1) {
											youhuilu=true;
											break;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
							if (!youhuilu) {
								shifoucunzaizu=true;
							}
						}
					}
					
					// With such a group, the group itself (channel id set to the group id, channel
					// type 1) is put into the sleep scene with state "00" once; otherwise each
					// passage 1 to a is added to the sleep scene with state 0.
					if (shifoucunzaizu) {
						SceneChannelItemManager mSceneChannelItemManager=new SceneChannelItemManager(context);
						//控制组尚未加入睡眠场景时才添加
						if (mChannelGroupItem.getChannelGroupId()!=0) {
							List<SceneChannelItem> mSceneChannelItems2=mSceneChannelItemManager.GetAllSceneChannelItemsANDchannelID(shuiMianScene.getId(), mChannelGroupItem.getChannelGroupId());
							if (mSceneChannelItems2==null||mSceneChannelItems2.size()==0) {
								int id=mSceneChannelItemManager.GetMaxItemId();
								SceneChannelItem mSceneChannelItem=new SceneChannelItem();
								mSceneChannelItem.setChannelId(mChannelGroupItem.getChannelGroupId());
								mSceneChannelItem.setSceneId(shuiMianScene.getId());
								mSceneChannelItem.setChannelType(1);
								mSceneChannelItem.setItemId(id+1);
								mSceneChannelItem.setState("00");
								mSceneChannelItemManager.AddSceneChannelItem(mSceneChannelItem);
							}
						}
					}else {
						for (int j = 0; j < a; j++) {
							beiguang.setState(0);
							AddScenes(context, beiguang, shuiMianScene, j+1);
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Looks up the group holding the channel's current passage and, if there is one, passes the
	 * channel's id and passage together with that group id to the scene, area and control-match
	 * update calls. Without a membership nothing is changed.
	 */
	private static void gengxinId(Context context, Channel beiguang) {
		ChannelGroupItem mChannelGroupItem=new ChannelGroupItemManager(context).GetChannelGroupItem(beiguang.getChannelId(), beiguang.getPassage());
		SceneChannelItemManager mSceneChannelItemManager=new SceneChannelItemManager(context);
		AreaChannelItemManager mAreaChannelItemManager=new AreaChannelItemManager(context);
		ControlMatchChannelItemManager mControlMatchChannelItemManager=new ControlMatchChannelItemManager(context);
		if (mChannelGroupItem!=null&&mChannelGroupItem.getChannelGroupId()!=0) {
			SceneChannelItem mSceneChannelItem=new SceneChannelItem();
			mSceneChannelItem.setPassage(beiguang.getPassage());
			mSceneChannelItem.setChannelId(beiguang.getChannelId());
			mSceneChannelItemManager.updateSceneChannelItemByChannelId(mSceneChannelItem, mChannelGroupItem.getChannelGroupId());
			AreaChannelItem mAreaChannelItem=new AreaChannelItem();
			mAreaChannelItem.setPassage(beiguang.getPassage());
			mAreaChannelItem.setChannelId(beiguang.getChannelId());
			mAreaChannelItemManager.updateChannelItemByChannelId(mAreaChannelItem, mChannelGroupItem.getChannelGroupId());
			ControlMatchChannelItem mControlMatchChannelItem =new ControlMatchChannelItem();
			mControlMatchChannelItem.setPassage(beiguang.getPassage());
			mControlMatchChannelItem.setChannelId(beiguang.getChannelId());
			mControlMatchChannelItemManager.updateChannelItemByChannelId(mControlMatchChannelItem, mChannelGroupItem.getChannelGroupId());
		}
	}

	/**
	 * Turns a key parameter into a passage: starts from the offset (half the buttons for old
	 * types, 0 with the text flag or for new types, 1 for old 7-button devices) and adds one per
	 * table entry until the key matches or the button count is reached. Example, old 4-button with
	 * the flag off: offset 2, "30" gives 4, and "70" also stops at 4 because of the cap.
	 */
	private static int GetJianweiPassage( Sensor sensor, String string) {
		int keyvalue=BeiguangTypeUtil.GetAnjianNum(sensor.getType());
		String [] str = new String[] { "10", "30", "50", "70", "90", "B0" };
		int jianwei=keyvalue/2;
		
		if (SensorType.isNewBeiguang(sensor.getType())) {
			jianwei=0;
		}else{
			if(ConfigManager.GetisBeiguanWenziFlag()){
				jianwei=0;
			}
			if (keyvalue==7) {
				jianwei=1;
			}
		}
		for (int i = 0; i < str.length; i++) {
			jianwei++;
			if (str[i].equalsIgnoreCase(string)) {
				break;
			}else if(jianwei>=keyvalue){
				break;
			}
		}
		return jianwei;
	}
	
	/**
	 * Lists, per backlight key, the virtual target when that key has exactly one binding: a
	 * control match to a channel group (channel type 1) or an area. Keys are taken from the table
	 * up to the button count for new types, 6 for old 7-button devices and half the buttons for
	 * other old types. Non-backlight sensors give an empty list.
	 */
	public static List<BeiguangXuniEntity> GetBeiguangXuniDizhi(Context context, Sensor sensor) {
		List<BeiguangXuniEntity> beiguangXuniEntities = new ArrayList<BeiguangXuniEntity>();
		if (!SensorType.isBeiguang(sensor.getType())) {
			return beiguangXuniEntities;
		}
		
		new ControlMatchManager(context);
		SceneSensorItemManager mSceneSensorItemManager = new SceneSensorItemManager(context);
		AreaSensorItemManager mAreaSensorItemManager = new AreaSensorItemManager(context);
		ChannelGroupManager mChannelGroupManager = new ChannelGroupManager(context);
		int maxnum = BeiguangTypeUtil.GetAnjianNum(sensor.getType());
		String str[] = { "10", "30", "50", "70", "90", "B0" };
		int Maxnum_bei=maxnum/2;
		if (!SensorType.isNewBeiguang(sensor.getType())) {
			if (maxnum==7) {
				maxnum=6;
			}else {
				maxnum=Maxnum_bei;
			}
		}
		ControlMatchChannelItemManager mControlMatchChannelItemManager=new ControlMatchChannelItemManager(context);
		ControlMatchSensorItemManager mControlMatchSensorItemManager = new ControlMatchSensorItemManager(context);
		for (int i = 0; i < maxnum; i++) {
			String Param = str[i];
			List<ControlMatchChannelItem> controlMatchs = new ArrayList<ControlMatchChannelItem>();
			String state2=null;
			List<ControlMatchSensorItem> items = mControlMatchSensorItemManager.GetControlMatchSensorItem(sensor.getSensorId(), Param);
			// Only sensor items in state F0, F2 or F7 contribute channel items, and state2 keeps
			// the value of the last such item.
			for (int j = 0; j < items.size(); j++) {
				ControlMatchSensorItem controlMatchSensorItem = items.get(j);
				String state = controlMatchSensorItem.getState();
				if ("F0".equalsIgnoreCase(state)||"F2".equalsIgnoreCase(state)||"F7".equalsIgnoreCase(state)) {
					state2=controlMatchSensorItem.getState2();
					List<ControlMatchChannelItem> vecItems = mControlMatchChannelItemManager.GetControlMatchChannelItemsByMatchId(controlMatchSensorItem.getControlMatchId());
					controlMatchs.addAll(vecItems);
				}
			}
			List<SceneSensorItem> mSceneSensorItems = mSceneSensorItemManager.GetAllSceneSensorsBySensorIdByParam(sensor.getSensorId(), Param);
			List<AreaSensorItem> areaSensorItems = mAreaSensorItemManager.GetAreaSensorsBySensorIdandParam(sensor.getSensorId(), Param);
			//这里需要判断有且仅有一条数据
			int qunshu = controlMatchs.size() + mSceneSensorItems.size() + areaSensorItems.size();
			if (qunshu != 1) {
				continue;
			}
			if (controlMatchs.size() == 1 && controlMatchs.get(0).getChannelType()==1) {
				// 查询出虚拟场景地址
				ControlMatchChannelItem controlMatchChannelItem = controlMatchs.get(0);
				ChannelGroup mChannelGroup = mChannelGroupManager.GetChannelGroup(controlMatchChannelItem.getChannelId());
				if (mChannelGroup==null||mChannelGroup.getChannelGroupId()==0) {
					continue;
				}
				BeiguangXuniEntity mBeiguangXuniEntity = new BeiguangXuniEntity();
				mBeiguangXuniEntity.setBeiguang_changjingid(controlMatchChannelItem.getChannelId());
				mBeiguangXuniEntity.setParam(Param);
				mBeiguangXuniEntity.setSceneaddr(mChannelGroup.getAddress());
				
				int channeltpe = mChannelGroup.getChannelType();
				// Groups of types 4103, 4113 and 8194 get FA and FB; others default to FF and 00,
				// with addParam replaced by state2 for groups MY_Seguan_Tools.isSeGuang accepts,
				// when state2 is set and not "25".
				if (channeltpe != 4103 && channeltpe != 4113 && channeltpe != 8194) {
					mBeiguangXuniEntity.setAddParam("FF");
					mBeiguangXuniEntity.setSpare1("00");
					if  (MY_Seguan_Tools.isSeGuang(Integer.toHexString(mChannelGroup.getChannelType()))
							&& !StringTool.getIsNull(state2) && !"25".equalsIgnoreCase(state2)) {
						mBeiguangXuniEntity.setAddParam(state2);
					}
					if (mChannelGroup.getChannelType() != 4101 && mChannelGroup.getChannelType() != 8449) {
						// Type 4104: the first byte of state2 as hex, minus 35, absolute value,
						// times 100, divided by 30. Example "4100": 0x41 = 65, |65-35| = 30,
						// 30*100/30 = 100, stored as "64".
						if (mChannelGroup.getChannelType() == 4104 && state2!=null&&!"null".equals(state2)&&!"25".equalsIgnoreCase(state2)&&state2.length()>2) {
							int kk= Math.abs(Integer.parseInt(state2.substring(0, 2), 16)-35)*100/30;
							mBeiguangXuniEntity.setAddParam(Integer.toHexString(kk));
						}
					} else if (state2!=null&&!"null".equals(state2)&&!"25".equalsIgnoreCase(state2)&&state2.length()>2) {
						int kk=Integer.parseInt(state2.substring(2), 16);
						if (kk>100) {
							kk=kk-100;
						}
						mBeiguangXuniEntity.setAddParam(Integer.toHexString(kk));
					}
				}else {
					mBeiguangXuniEntity.setAddParam("FA");
					mBeiguangXuniEntity.setSpare1("FB");
				}
				beiguangXuniEntities.add(mBeiguangXuniEntity);
			}
			// 区域
			if (areaSensorItems.size() == 1) {
				AreaSensorItem controlMatchSensorItem = areaSensorItems.get(0);
				String state = controlMatchSensorItem.getState();
				if ("F0".equalsIgnoreCase(state)||"F2".equalsIgnoreCase(state)||"F7".equalsIgnoreCase(state)) {
					Area mArea = new AreaManager(context).GetArea(controlMatchSensorItem.getAreaId());
					if (mArea!=null&&mArea.getAreaId()!=0) {
						BeiguangXuniEntity mBeiguangXuniEntity = new BeiguangXuniEntity();
						mBeiguangXuniEntity.setBeiguang_changjingid(mArea.getAreaId());
						mBeiguangXuniEntity.setParam(controlMatchSensorItem.getParam());
						mBeiguangXuniEntity.setSceneaddr(mArea.getAddr());
						mBeiguangXuniEntity.setAddParam("FF");
						mBeiguangXuniEntity.setSpare1("00");
						beiguangXuniEntities.add(mBeiguangXuniEntity);
					}
				}
			}
		}
		return beiguangXuniEntities;
	}

	/**
	 * 设置睡眠模式，返回睡眠模式的ID
	 */
	public static int setShuiMianScenes(Context context) {
		// Returns the sleep scene id, or 0 if none. A stored id whose scene no longer exists is
		// reset to 0 and saved. All scenes are then scanned for names containing "睡眠"; the last
		// such name wins unless one named exactly "睡眠场景" or "睡眠模式" appears, which stops the scan.
		// A found id is saved back to config.
		SceneManager mSceneManager=new SceneManager(context);
		int shuimianid=ConfigManager.GetBeiguangShuiMianID();
		Scene scene =mSceneManager.GetScene(shuimianid);
		if (scene==null||scene.getId()==0) {
			shuimianid=0;
			ConfigManager.SetBeiguangShuiMianID(shuimianid);
		}
		if (shuimianid==0) {
			List<Scene> scenes = mSceneManager.GetAllScenes();
			for (int i = 0; i < scenes.size(); i++) {
				Scene scene2=scenes.get(i);
				String name=scene2.getName();
				if (name.contains("睡眠")) {
					shuimianid = scene2.getId();
					if (name.equalsIgnoreCase("睡眠场景")||name.equalsIgnoreCase("睡眠模式")) {
						break;
					}
				}
			}
		}
		if(shuimianid != 0){
			ConfigManager.SetBeiguangShuiMianID(shuimianid);
		}
		return shuimianid;
	}
	public static void setQiyeScenes(Context context, Scene mScene) {
		// Adds to mScene the passages of old-type backlights that trigger the sleep scene, one per
		// trigger, with the passage taken from the trigger's key through GetJianweiPassage and the
		// state from the backlight channel. Passages of that channel already present in mScene are
		// skipped.
		SceneChannelItemManager mSceneChannelItemManager = new SceneChannelItemManager(context);
		SceneSensorItemManager mSceneSensorItemManager = new SceneSensorItemManager(context);
		ChannelManager mChannelManager = new ChannelManager(context);
		SensorManager mSensorManager = new SensorManager(context);
		int shuimianid = setShuiMianScenes(context);

		// 找出所有非背光通道
		List<Channel> mChannels = new ArrayList<Channel>();
		List<Channel> channels2 = mChannelManager.GetAllChannelsG();
		for (int j2 = 0; j2 < channels2.size(); j2++) {
			if (!SensorType.isBeiguang(channels2.get(j2).getChannelType())) {
				mChannels.add(channels2.get(j2));
			}
		}
		List<SceneSensorItem> mSceneSensorItems = mSceneSensorItemManager.GetAllSceneSensors(shuimianid);
		for (int j = 0; j < mSceneSensorItems.size(); j++) {
			SceneSensorItem mSceneSensorItem = mSceneSensorItems.get(j);
			Sensor sensor = mSensorManager.GetSensor(mSceneSensorItem.getSensorId());
			if (!SensorType.isBeiguang(sensor.getType())) {
				continue;
			}
			if (SensorType.isNewBeiguang(sensor.getType())) {
				continue;
			}
			int jianwei = GetJianweiPassage(sensor, mSceneSensorItem.getParam());
			Channel beiguang = HongwaiYuyinUtil.getChannel(context, sensor);

			List<SceneChannelItem> sceneChannelItems = mSceneChannelItemManager.GetAllSceneChannelItemsANDchannelID(mScene.getId(),
					beiguang.getChannelId(), jianwei + "");
			if (sceneChannelItems != null && sceneChannelItems.size() > 0) {
				continue;
			}else {
				AddScenes(context, beiguang, mScene, jianwei);
			}
		}
	
	}
	
	/**
	 * 得到所选中的按钮的名称
	 * 
	 * @param channelType
	 * @param passage
	 */
	public static String getXuanzeAnjian(int channelType, int passage) {
		// Maps a backlight channel type and passage to a fixed button label. Every default branch
		// returns the same label as the final fallback, so type 305 passage 7, type 324 passage 6
		// and any unknown type all receive it.
		if (channelType == 305) {
			switch (passage) {
			case 1:
				return "右上键背光文字";
			case 2:
				return "右下键背光文字";
			case 3:
				return "左上键背光文字";
			case 4:
				return "左下键背光文字";
			case 5:
				return "右上键灯";
			case 6:
				return "右下键灯";
			case 8:
				return "左下键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 306) {
			switch (passage) {
			case 1:
				return "背光文字";
			case 2:
				return "背光灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 307) {
			switch (passage) {
			case 1:
				return "右键背光文字";
			case 2:
				return "左键背光文字";
			case 3:
				return "右键灯";
			case 4:
				return "左键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 308) {
			switch (passage) {
			case 1:
				return "右键背光文字";
			case 2:
				return "中键背光文字";
			case 3:
				return "左键背光文字";
			case 4:
				return "右键灯";
			case 5:
				return "中键灯";
			case 6:
				return "左键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 324) {
			switch (passage) {
			case 1:
				return "背光文字";
			case 2:
				return "右上键灯";
			case 3:
				return "右下键灯";
			case 4:
				return "中上键灯";
			case 5:
				return "中下键灯";
			case 7:
				return "左下键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 336) {
			switch (passage) {
			case 1:
				return "背光灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 337) {
			switch (passage) {
			case 1:
				return "右键灯";
			case 2:
				return "左键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 338) {
			switch (passage) {
			case 1:
				return "右键灯";
			case 2:
				return "中键灯";
			case 3:
				return "左键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 339) {
			switch (passage) {
			case 1:
				return "右上键灯";
			case 2:
				return "右下键灯";
			case 4:
				return "左下键灯";
			default:
				return "左上键灯";
			}
		} else if (channelType == 340) {
			switch (passage) {
			case 1:
				return "右上键灯";
			case 2:
				return "右下键灯";
			case 3:
				return "中上键灯";
			case 4:
				return "中下键灯";
			case 6:
				return "左下键灯";
			default:
				return "左上键灯";
			}
		}
		return "左上键灯";
	}
}
