/*
 * Reads and edits scenes through SceneService. GetAllScenes, GetScenes and GetScene(int) fill each
 * scene with its channel items and sensor items from the two item managers. Both list methods pass
 * flag 0 to the service and issue two item queries per scene, so a list of n scenes costs 2n+1
 * reads. Every other method forwards its arguments and returns the service result unchanged.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.SceneService;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;

import java.util.HashMap;
import java.util.List;

public class GroupManager {
	private Context context = null;
	private SceneService sceneService = null;
	private SceneChannelItemManager sceneChannelItemManager = null;
	private SceneSensorItemManager sceneSensorItemManager = null;
	
	/**
	 * Each instance creates its own SceneService and item managers on the given context.
	 */
	public GroupManager(Context context) {
		this.context = context;
		this.sceneService = new SceneService(this.context);
		this.sceneChannelItemManager = new SceneChannelItemManager(
				this.context);
		this.sceneSensorItemManager = new SceneSensorItemManager(
				this.context);
	}
	
	// 获取所有场景信息
		public List<Scene> GetAllScenes() {
			// The flag 0 here and in GetScenes is fixed; SceneManager offers overloads that take
			// the flag as a parameter.
			List<Scene> scenes = this.sceneService.GetAllScenes(0);
			for (int i = 0; i < scenes.size(); i++) {
				List<SceneChannelItem> sceneChannelItems = 
						this.sceneChannelItemManager.GetAllSceneChannelItems(scenes
								.get(i).getId());
				// Items are set on the Scene objects inside the returned list, so callers receive
				// populated scenes without a second lookup.
				scenes.get(i).setSceneChannelItems(sceneChannelItems);
				List<SceneSensorItem> sceneSensorItems = this.sceneSensorItemManager
						.GetAllSceneSensors(scenes.get(i).getId());
				scenes.get(i).setSceneSensorItems(sceneSensorItems);
			}
			return scenes;
		}

		// 获取场景信息
		public List<Scene> GetScenes() {
			List<Scene> scenes = this.sceneService.GetScenes(0);
			for (int i = 0; i < scenes.size(); i++) {
				List<SceneChannelItem> sceneChannelItems = 
						this.sceneChannelItemManager.GetAllSceneChannelItems(scenes
								.get(i).getId());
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
			// The scene must exist: if GetScene returns null, the setter calls below throw
			// NullPointerException. The items are looked up by the id argument, not read from the
			// loaded scene.
			Scene scene = this.sceneService.GetScene(id);
			List<SceneChannelItem> sceneChannelItems = 
					this.sceneChannelItemManager.GetAllSceneChannelItems(id);
			List<SceneSensorItem> sceneSensorItems = this.sceneSensorItemManager
					.GetAllSceneSensors(id);
			scene.setSceneSensorItems(sceneSensorItems);
			scene.setSceneChannelItems(sceneChannelItems);
			return scene;
		}
		
		// 根据场景名称获取场景
		public List<Scene> GetScene(String name) {
			// Unlike GetScene(int), scenes found by name come back without channel or sensor
			// items.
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
		
		// 添加默认场景
		public void AddDefaultScene() {
			this.sceneService.AddDefaultScene();
		}
		
		// 判断情景是否存在该传感器
		public boolean SensorIsExistScene(int sensorId,String addr){
			return this.sceneService.SensorIsExistScene(sensorId,addr);
		}
		
		// 获取情景所设置的传感器
		public HashMap<Integer, HashMap<String, String>>GetSensors(int sceneId){
			return this.sceneService.GetSensors(sceneId);
		}
}
