/*
 * Forwards public-scene reads, adds and deletes to ScenePublicService, and assigns an id on add
 * when the scene has none.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;

import com.belvira.icontrol.dataaccess.ScenePublicService;
import com.belvira.icontrol.entities.Scene;

import java.util.List;

public class ScenePublicManager {
	private Context context = null;
	private ScenePublicService sceneService = null;
	
	public ScenePublicManager(Context context) {
		this.context = context;
		this.sceneService = new ScenePublicService(this.context);
	}

	// 获取所有公共场景信息
		public List<Scene> GetAllScenes() {
			List<Scene> scenes = this.sceneService.GetAllScenes();
			return scenes;
		}


		// 根据场景ID获取场景
		public Scene GetScene(int id) {
			return this.sceneService.GetScene(id);
		}
		
		// 获取最大ID
		public int GetMaxId() {
			return this.sceneService.GetMaxId();
		}

		// 添加场景，ID为0时自动分配
		public boolean AddScene(Scene scene) {
			// A zero id becomes the current maximum plus one, e.g. a maximum of 7 gives 8; the
			// passed Scene is modified in place, and any nonzero id is kept as given.
			if (scene.getId()==0) {
				scene.setId(this.sceneService.GetMaxId()+1);
			}
			return this.sceneService.AddScene(scene);
		}
		
		// 删除所有公共场景
		public boolean DeleteScene() {
			return this.sceneService.DeleteScene();
		}
}
