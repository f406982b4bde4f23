/*
 * Stores scenes in the s_scene table and reads which sensors each scene uses through the
 * v_scene_sensor view. Reads map each row into a Scene and turn the integer Enabled and Display
 * columns into booleans. Writes turn them back into 1 and 0 and bind values by position through
 * the SQLiteHelper. Scene ids 1 and 2 are the all-on and all-off scenes that AddDefaultScene
 * inserts, and GetAllScenes shows them with names from the app resources. New ids come from the
 * caller, and GetMaxId gives the current highest one.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.R;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GroupService {
	/**
	 * Used to read string resources for scene names.
	 */
	private Context context = null;
	private SQLiteHelper helper = null;

	public GroupService(Context context) {
		this.context = context;
		this.helper = SQLiteHelper.getHelper();
	}

	/**
	 * Returns every scene, including hidden ones. Exceptions are printed and the scenes read so
	 * far are returned.
	 */
	public List<Scene> GetAllScenes() {
		List<Scene> list = new ArrayList<Scene>();
		Cursor cursor = null;
		try {
			cursor = helper
					.Query("select SceneId,Name,Description,Enabled,Display,Orders from s_scene",
							null);

			String lan = context.getResources().getConfiguration().locale
					.getLanguage();

			if (cursor != null) {
				while (cursor.moveToNext()) {

					Scene scene = new Scene();
					int tempId = 0;
					// For ids 1 and 2 the name is taken from R.string.all_on and R.string.all_off
					// in the device language, so a stored Name for these two never appears in this
					// list.
					tempId = cursor.getInt(cursor.getColumnIndex("SceneId"));
					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					if (tempId == 1) {
						scene.setName(context.getString(R.string.all_on));
					} else if (tempId == 2) {
						scene.setName(context.getString(R.string.all_off));
					} else {
						scene.setName(cursor.getString(cursor
								.getColumnIndex("Name")));
					}
					// A null Description becomes an empty string here. The GetScene overloads
					// below pass the stored value through unchanged.
					if (cursor.getString(cursor.getColumnIndex("Description")) != null) {
						scene.setDescription(cursor.getString(cursor
								.getColumnIndex("Description")));
					} else {
						scene.setDescription("");
					}
					// Only 1 and 0 are mapped. Any other stored value leaves display, and likewise
					// enabled below, as a new Scene holds it.
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1)
						scene.setDisplay(true);

					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0)
						scene.setDisplay(false);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 1)
						scene.setEnabled(true);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 0)
						scene.setEnabled(false);

					scene.setOrders(cursor.getInt(cursor
							.getColumnIndex("Orders")));
					list.add(scene);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;

	}

	/**
	 * Returns only scenes with Display = 1, using the stored Name even for ids 1 and 2.
	 * AddDefaultScene saves those two with Display false, so they appear here only if their
	 * display flag is later set to 1.
	 */
	public List<Scene> GetScenes() {
		List<Scene> list = new ArrayList<Scene>();
		Cursor cursor = null;
		try {
			cursor = helper
					.Query("select SceneId,Name,Description,Enabled,Display,Orders from s_scene where Display = 1",
							null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Scene scene = new Scene();
					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					scene.setName(cursor.getString(cursor
							.getColumnIndex("Name")));
					if (cursor.getString(cursor.getColumnIndex("Description")) != null) {
						scene.setDescription(cursor.getString(cursor
								.getColumnIndex("Description")));
					} else {
						scene.setDescription("");
					}
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1)
						scene.setDisplay(true);

					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0)
						scene.setDisplay(false);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 1)
						scene.setEnabled(true);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 0)
						scene.setEnabled(false);

					scene.setOrders(cursor.getInt(cursor
							.getColumnIndex("Orders")));
					list.add(scene);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;

	}

	/**
	 * Returns a new Scene even when no row matches, so a miss gives an unfilled Scene rather than
	 * null. Each row overwrites the same object, so if several rows matched, the last one would
	 * win.
	 */
	public Scene GetScene(int sceneId) {
		Scene scene = new Scene();
		Cursor cursor = null;
		try {
			String[] param = { String.valueOf(sceneId) };

			cursor = helper.Query(
					"select SceneId,Name,Description,Enabled,Display,Orders from s_scene where SceneId = ?",
					param);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					scene.setName(cursor.getString(cursor
							.getColumnIndex("Name")));
					scene.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));

					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1)
						scene.setDisplay(true);

					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0)
						scene.setDisplay(false);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 1)
						scene.setEnabled(true);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 0)
						scene.setEnabled(false);

					scene.setOrders(cursor.getInt(cursor
							.getColumnIndex("Orders")));
				}

				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return scene;

	}

	/**
	 * Returns all scenes whose Name equals the argument. A non-empty list shows that the name is
	 * already taken.
	 */
	public List<Scene> GetScene(String name) {
		List<Scene> list = new ArrayList<Scene>();
		Cursor cursor = null;
		try {
			String[] param = { name };

			cursor = helper
					.Query("select SceneId,Name,Description,Enabled,Display,Orders from s_scene where Name = ?",
							param);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Scene scene = new Scene();
					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					scene.setName(cursor.getString(cursor
							.getColumnIndex("Name")));
					scene.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));

					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1)
						scene.setDisplay(true);

					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0)
						scene.setDisplay(false);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 1)
						scene.setEnabled(true);

					if (cursor.getInt(cursor.getColumnIndex("Enabled")) == 0)
						scene.setEnabled(false);

					scene.setOrders(cursor.getInt(cursor
							.getColumnIndex("Orders")));

					list.add(scene);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return list;
	}

	/**
	 * Takes max(SceneId) over the table; for example, ids 1, 2 and 5 give 5. If the query throws,
	 * the exception is printed and 0 is returned.
	 */
	public int GetMaxId() {
		int maxId = 0;
		Cursor cursor = null;
		try {
			cursor = helper.Query("select max(SceneId) as MaxId from s_scene",
					null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					maxId = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}

				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if ((cursor != null) && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return maxId;
	}

	/**
	 * Inserts the scene with the id already set on it. For Enabled and Display, true becomes 1 and
	 * false becomes 0, and the array follows the order of the column list. Only the six scene
	 * columns are written; the channel and sensor items on the Scene are not stored here.
	 */
	public boolean AddScene(Scene scene) {
		boolean result = false;
		int flag, flag1;
		if (scene.getEnabled() == true) {
			flag = 1;
		} else
			flag = 0;
		if (scene.getDisplay() == true) {
			flag1 = 1;
		} else
			flag1 = 0;
		Object param[] = { scene.getId(), scene.getName(),
				scene.getDescription(), flag, flag1, scene.getOrders() };

		result = helper
				.execSQL(
						"insert into s_scene(SceneId,Name,Description,Enabled,Display,Orders) values(?,?,?,?,?,?)",
						param);

		return result;
	}

	/**
	 * SceneId comes last in the array because it binds the where clause after the five set values.
	 * All five fields are overwritten, so the Scene must be fully filled in first.
	 */
	public boolean UpdateScene(Scene scene) {
		boolean result = false;
		int flag, flag1;
		if (scene.getEnabled() == true) {
			flag = 1;
		} else
			flag = 0;
		if (scene.getDisplay() == true) {
			flag1 = 1;
		} else
			flag1 = 0;
		Object param[] = { scene.getName(), scene.getDescription(), flag, flag1,
				scene.getOrders(), scene.getId() };

		result = helper
				.execSQL(
						"update s_scene set Name = ?, Description = ?, Enabled = ?,Display = ?, Orders = ? where SceneId = ?",
						param);

		return result;
	}

	/**
	 * display is written exactly as given. The readers in this class treat only 1 as shown and 0
	 * as hidden.
	 */
	public boolean UpdateDisplay(int sceneId,int display) {
		boolean result = false;

		Object param[] = { display, sceneId };

		result = helper.execSQL(
				"update s_scene set Display = ? where SceneId = ?",
				param);

		return result;
	}

	/**
	 * Removes only the s_scene row for this id; this method does not touch other tables.
	 */
	public boolean DeleteScene(int id) {
		boolean result = false;

		Object param[] = { id };

		result = helper.execSQL("delete from s_scene where SceneId = ?", param);

		return result;
	}

	/**
	 * 刪除所有的场景
	 */
	public boolean DeleteScene() {
		boolean result = false;

		try {
			// If ClearData throws, the exception is printed and false is returned.
			result = helper.ClearData("delete from s_scene");

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}

	/**
	 * 检验场景中是否存在相同的传感器收藏项
	 * 
	 * @param sensorId
	 *            当前传感器的Id
	 * @param param
	 *            当前传感器的param参数
	 */
	public boolean SensorIsExistScene(int sensorId, String param) {
		// Set to true when the view has at least one row for this sensor id and param, in any
		// scene.
		boolean exists = false;
		Cursor cursor = null;
		try {
			String[] params = { String.valueOf(sensorId), param };

			cursor = helper.Query(
					"select * from v_scene_sensor where SensorId = ? and Param = ?",
					params);

			if (cursor != null) {
				if (cursor.getCount() > 0) {
					exists = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return exists;
	}

	/**
	 * Builds a map from sensor id to the Param values the scene uses, each stored as a key with an
	 * empty string value. For example, rows (5,"a"), (5,"b") and (7,"a") give {5: {a, b}, 7: {a}},
	 * and a repeated pair collapses into one key.
	 */
	public HashMap<Integer, HashMap<String, String>> GetSensors(int sceneId) {
		HashMap<Integer, HashMap<String, String>> hashMap = new HashMap<Integer, HashMap<String, String>>();
		String[] param = { String.valueOf(sceneId) };

		Cursor cursor = null;
		try {
			cursor = helper.Query(
					"select * from v_scene_sensor where SceneId = ?", param);

			while (cursor.moveToNext()) {
				HashMap<String, String> tmp = null;

				int sensorId = cursor
						.getInt(cursor.getColumnIndex("SensorId"));

				if (hashMap.containsKey(sensorId)) {
					tmp = hashMap.get(sensorId);

				} else {
					tmp = new HashMap<String, String>();
				}

				// When the sensor id is already present, tmp is the same object held in hashMap,
				// so this put updates the map without a second put below.
				tmp.put(cursor.getString(cursor.getColumnIndex("Param")), "");

				if (!hashMap.containsKey(sensorId)) {
					hashMap.put(sensorId, tmp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return hashMap;
	}

	/**
	 * 添加默认场景
	 */
	public void AddDefaultScene() {
		// Id 1 is the all-on scene: enabled, hidden from the Display = 1 list, order 0, and named
		// from resources in the current language.
		Scene defaultOpenScene = new Scene();
		defaultOpenScene.setId(1);
		defaultOpenScene.setName(context.getString(R.string.all_on));
		defaultOpenScene.setDescription("");
		defaultOpenScene.setEnabled(true);
		defaultOpenScene.setOrders(0);
		defaultOpenScene.setDisplay(false);
		ArrayList<SceneChannelItem> sceneChannelItems = new ArrayList<SceneChannelItem>();
		ArrayList<SceneSensorItem> sceneSensorItems = new ArrayList<SceneSensorItem>();
		defaultOpenScene.setSceneChannelItems(sceneChannelItems);
		defaultOpenScene.setSceneSensorItems(sceneSensorItems);

		Scene defaultCloseScene = new Scene();
		// Id 2 is the all-off scene, with the same settings as id 1.
		defaultCloseScene.setId(2);
		defaultCloseScene.setName(context.getString(R.string.all_off));
		defaultCloseScene.setDescription("");
		defaultCloseScene.setEnabled(true);
		defaultCloseScene.setOrders(0);
		defaultCloseScene.setDisplay(false);
		defaultCloseScene.setSceneChannelItems(sceneChannelItems);
		defaultCloseScene.setSceneSensorItems(sceneSensorItems);

		// 添加默认场景
		this.AddScene(defaultOpenScene);
		// AddScene writes only the scene columns, so the empty channel and sensor lists set above
		// are not stored.
		this.AddScene(defaultCloseScene);
	}
}
