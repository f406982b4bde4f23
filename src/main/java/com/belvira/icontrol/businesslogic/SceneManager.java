/*
 * Loads scenes from SceneService, attaches channel and sensor items through the two item managers,
 * and turns stored item states into display text. GetAllScenes and GetScenes attach the item lists
 * to each scene. GetScenesByname instead concatenates item addresses, states and one sentence per
 * item into each scene's channelids, channelidsBystate and message fields, naming each state with
 * GetstateNmae. For channel ids 1 and 2, GetSensorsBysnesorid builds one record per isDengguang
 * channel when no scene item references the id.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.R;
import com.belvira.icontrol.dataaccess.SceneService;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.chanxunEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneManager {
	private Context context = null;
	private SceneService sceneService = null;
	private SceneChannelItemManager sceneChannelItemManager = null;
	private SceneSensorItemManager sceneSensorItemManager = null;
	private ChannelManager channelManager;

	public SceneManager(Context context) {
		this.context = context;
		this.sceneService = new SceneService(this.context);
		this.sceneChannelItemManager = new SceneChannelItemManager(this.context);
		this.sceneSensorItemManager = new SceneSensorItemManager(this.context);
		this.channelManager=new ChannelManager(this.context);
	}

	// 获取所有场景信息
	public List<Scene> GetAllScenes(int flag) {
		List<Scene> scenes = this.sceneService.GetAllScenes(flag);
		for (int i = 0; i < scenes.size(); i++) {
			List<SceneChannelItem> sceneChannelItems = this.sceneChannelItemManager
					.GetAllSceneChannelItems(scenes
							.get(i).getId());
			scenes.get(i).setSceneChannelItems(sceneChannelItems);
			List<SceneSensorItem> sceneSensorItems = this.sceneSensorItemManager
					.GetAllSceneSensors(scenes.get(i).getId());
			scenes.get(i).setSceneSensorItems(sceneSensorItems);
		}
		return scenes;
	}
	
	// 获取所有场景信息
	public List<Scene> GetAllScenes() {
		return GetAllScenes(0);
	}

	// 获取场景信息
	public List<Scene> GetScenes() {
		return GetScenes(0);
	}
	
	// 获取场景信息
	public List<Scene> GetScenes(int flag) {
		List<Scene> scenes = this.sceneService.GetScenes(flag);
		for (int i = 0; i < scenes.size(); i++) {
			List<SceneChannelItem> sceneChannelItems = this.sceneChannelItemManager
					.GetAllSceneChannelItems(scenes.get(i).getId());
			scenes.get(i).setSceneChannelItems(sceneChannelItems);
			List<SceneSensorItem> sceneSensorItems = this.sceneSensorItemManager
					.GetAllSceneSensors(scenes.get(i).getId());
			scenes.get(i).setSceneSensorItems(sceneSensorItems);
		}
		return scenes;
	}

	// 更新场景显示属性
	public boolean UpdateDisplay(int id, int display) {
		return this.sceneService.UpdateDisplay(id, display);
	}

	// 获取单个场景
	public Scene GetScene(int id) {
		// The scene must exist: a null from SceneService.GetScene makes the setters below throw
		// NullPointerException.
		Scene scene = this.sceneService.GetScene(id);
		List<SceneChannelItem> sceneChannelItems = this.sceneChannelItemManager
				.GetAllSceneChannelItems(id);
		List<SceneSensorItem> sceneSensorItems = this.sceneSensorItemManager
				.GetAllSceneSensors(id);
		scene.setSceneSensorItems(sceneSensorItems);
		scene.setSceneChannelItems(sceneChannelItems);
		return scene;
	}

	// 根据场景名称获取场景
	public List<Scene> GetScene(String name) {
		return this.sceneService.GetScene(name);
	}

	// 获取最大ID
	public int GetMaxId() {
		return this.sceneService.GetMaxId();
	}

	// 添加场景
	public boolean AddScene(Scene scene) {
		return this.sceneService.AddScene(scene);
	}

	// 更新场景
	public boolean UpdateScene(Scene scene) {
		return this.sceneService.UpdateScene(scene);
	}

	// 删除场景
	public boolean DeleteScene(int sceneId) {
		return this.sceneService.DeleteScene(sceneId);
	}

	// 删除场景
	public boolean DeleteScene() {
		return this.sceneService.DeleteScene();
	}
	// 删除场景
	public boolean DeleteScene_ALL() {
		return this.sceneService.DeleteScene_ALL();
	}

	// 添加默认场景
	public void AddDefaultScene() {
		this.sceneService.AddDefaultScene();
	}

	// 判断情景是否存在该传感器
	public boolean SensorIsExistScene(int sensorId, String addr) {
		return this.sceneService.SensorIsExistScene(sensorId, addr);
	}

	// 获取情景所设置的传感器
	public HashMap<Integer, HashMap<String, String>> GetSensors(int sceneId) {
		return this.sceneService.GetSensors(sceneId);
	}
	
	// 触动情景详情
		public HashMap<String, List<Scene>> GetSensorsOnSensorId(int sceneId) {
			return this.sceneService.GetSensorsOnSensorId(sceneId);
		}
	
	//获取场景内通道的状态
	public int getStateNum(int sceneId,int channelId){
	// Adds the two service results: one for the channel within this scene, and one from
	// getStateNumByQuankai, which takes no scene id; e.g. 2 and 1 give 3.
	int a=0;
	a+=this.sceneService.getStateNum(sceneId, channelId);
		
		a+=this.sceneService.getStateNumByQuankai(channelId);
		return a;
	}
	
	public List<Scene> GetScenesByname() {
		// Loads scenes with flag 1 and uses GetAllSceneChannelItemsAndName, because each item's
		// name goes into the message text; the item lists themselves are not attached.
		List<Scene> scenes = this.sceneService.GetScenes(1);
		for (int i = 0; i < scenes.size(); i++) {
			List<SceneChannelItem> sceneChannelItems = this.sceneChannelItemManager.GetAllSceneChannelItemsAndName(scenes.get(i).getId());
			StringBuffer str=new StringBuffer();
			StringBuffer states=new StringBuffer();
			
			StringBuffer message=new StringBuffer();
			
			// A null item list leaves all three fields as empty strings rather than null.
			if(sceneChannelItems!=null){
				for(int m=0;m<sceneChannelItems.size();m++ ){
					// Addresses and states are appended with no separator, so items with addresses
					// "A1" and "B2" give channelids "A1B2".
					str.append(sceneChannelItems.get(m).getChannelAddr());
					states.append(sceneChannelItems.get(m).getState());
					String st=GetstateNmae(sceneChannelItems.get(m).getState());
					
					// Each item adds one line: the actuator label, the item name in curly quotes,
					// the StrChufa label, a space, the state name and a newline; a state that
					// GetstateNmae returns null for appears as "null".
					message.append(context.getResources().getString(R.string.actuator)+"“"+sceneChannelItems.get(m).getName()+"”"+context.getResources().getString(R.string.StrChufa)+" "+st+"\n");
				}
				
			}
			scenes.get(i).channelids=str.toString();
			scenes.get(i).channelidsBystate=states.toString();
			scenes.get(i).message=message.toString();
		}
		return scenes;
	}
	
	public List<chanxunEntity> GetSensorsBysnesorid(int  channelID){
		// Only ids 1 and 2 can take the path that builds records here. Every other id, and ids 1
		// or 2 that a scene item already references, go straight to
		// SceneService.GetSensorsBysnesorid.
		if(channelID>0&&channelID<=2){
			List<SceneChannelItem> sceneChannelItems=sceneChannelItemManager.getAllSceneChannelItemsByChannelId(channelID);
			if(sceneChannelItems==null||sceneChannelItems.size()==0){
				// 无场景子项时，为每个灯光通道生成一条记录
				List<Channel>channel=this.channelManager.GetAllChannels();
				List<chanxunEntity> checkData=	this.sceneService.GetSensorsBysnesorid2(channelID);
				List<chanxunEntity> data=new ArrayList<chanxunEntity>();
				
				// Builds every pairing of a service row with a channel accepted by
				// ChannelType.isDengguang; e.g. 2 rows and 3 such channels give 6 records. Each
				// record copies scene id, param, delay, eventLogic and type from its row, and
				// name, type and address from its channel.
				for(chanxunEntity n:checkData){
					for(Channel li2:channel){
						if(ChannelType.isDengguang(li2.getChannelType())){
							chanxunEntity c1=new chanxunEntity();
							c1.SceneId=n.SceneId;
							c1.param=n.param;
							c1.Delay=n.Delay;
							c1.eventLogic=n.eventLogic;
							c1.type=n.type;
							// The state is fixed per id: "FF" for id 1 and "00" for id 2, which
							// GetstateNmae maps to R.string.open and R.string.close.
							if(channelID==1){
								c1.state="FF";
							}else {
								c1.state="00";
							}
							
							c1.ChannelName=li2.getName();
							c1.ChannelType=li2.getChannelType();
							c1.ChannelAddress=li2.getAddress();
							data.add(c1);
						}
					}
				}
				return data;
			}else {
				return this.sceneService.GetSensorsBysnesorid(channelID);
			}
		}
	
		return this.sceneService.GetSensorsBysnesorid(channelID);
	};
	
	//获取所有场景map
	public Map<String,String> GetAllScenesMap(){
		return sceneService.GetAllScenesMap();
	}
	
	public String GetstateNmae(String state){
		if(!StringTool.getIsNull(state)){
			String str="";
			// Only the last two characters are examined, so "01FF" is treated as "FF"; the fixed
			// codes match regardless of case.
			if(state.length()>2){
				str=(String) state.subSequence(state.length()-2, state.length());
			}else {
				str=state;
			}
			if("00".equalsIgnoreCase(str)||"0".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.close);
			}else if("FF".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.open);
			}else if("FA".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.curtain_button_open);
			}else if("FB".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.curtain_button_close);
			}else if("FC".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.UI_tishi_zhuangtai_tiaoliang);
			}else if("FD".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.UI_tishi_zhuangtai_tiaoan);
			}else if("F0".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.UI_tishi_kaiguanqufan);
			}else if("F7".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.UI_tishi_sewenxunhuan);
			}else if("F8".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.UI_tishi_sewenzengjia);
			}else if("F9".equalsIgnoreCase(str)){
				return context.getResources().getString(R.string.UI_tishi_sewenjianshao);
			}else if(str.length()<4){
				int r= Integer.parseInt(str, 16);
				if (r<0) {
					r = 0;
				}
				if (r>100&&r<=200) {
					r = r-100;
				} else if (r>200) {
					r = 100;
				}
				return context.getResources().getString(R.string.StrTiaojie)+" "+r+"%";
			}
		}
		
		return null;
	};
	
	public void UpdateSceneByaddr(Scene scene){
		this.sceneService.UpdateSceneByaddr(scene);
		
	}
	
	public Scene GetSceneByaddr(int Id){
		// Looks up by id through SceneService.GetScene and, unlike GetScene(int), attaches no
		// channel or sensor items.
		return this.sceneService.GetScene(Id);
	}
	public List<Scene> GetSceneByaddr2(String addr){
		DebugLog.E_Z("addr=="+addr);
		// A null address returns an empty list without any query; the address is logged before
		// this check, so a null is logged too.
		if(addr==null){
			return new ArrayList<Scene>();
		}
		return this.sceneService.GetSceneByaddr2(addr);
	};
	
}
