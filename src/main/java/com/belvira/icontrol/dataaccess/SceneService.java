/*
 * Reads and writes scene rows in the s_scene table, plus the scene–sensor links in v_scene_sensor
 * and the channel items in s_scene_channel_item, through one shared SQLiteHelper. Each query
 * method opens a cursor, copies each row into a Scene, chanxunEntity or map, and closes the cursor
 * in a finally block; exceptions are printed and an empty or partly filled result is returned
 * instead of thrown. Scene ids 1 and 2 are the two default scenes made by AddDefaultScene. Several
 * methods treat them apart: GetAllScenes relabels them, DeleteScene_ALL keeps them, getStateNum
 * excludes them and getStateNumByQuankai counts only them.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.R;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.chanxunEntity;
import com.belvira.tuisong.tools.XuniKaiguanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no cached rows, so every call goes back to the database and sees the latest data.
 */
public class SceneService {
	
	/**
	 * Used only to look up localized names for scenes 1 and 2.
	 */
	private Context context = null;
	/**
	 * Taken from the static SQLiteHelper.getHelper() in the constructor, so every instance works
	 * on whatever helper that call returns.
	 */
	private SQLiteHelper helper = null;
		
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public SceneService(Context context) {
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}
	
	/**
	 * 获取所有场景信息
	 */
	public List<Scene> GetAllScenes(int is) {
		
		List<Scene> scenes = new ArrayList<Scene>();
		Cursor cursor = null;
		
		try {
			
			cursor = helper.Query("select SceneId,Name,Description,Enabled,Display,Orders,addr,PublicData from s_scene", null);
			
			if(cursor != null) {
				while(cursor.moveToNext()) {
					Scene item = new Scene();

					// The id is read first so the two default scenes can get their display names
					// from string resources rather than from the stored Name column.
					int scenes_id = cursor.getInt(cursor.getColumnIndex("SceneId"));
					item.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					if (scenes_id == 1) {
						item.setName(context.getString(R.string.all_on));
					}else if (scenes_id == 2) {
						item.setName(context.getString(R.string.all_off));
					}else {
						item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					}
					
					// A null Description becomes an empty string here, unlike GetScene, which
					// passes null through.
					if(cursor.getString(cursor.getColumnIndex("Description")) != null) {
						item.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					}else {
						item.setDescription("");
						}

					// Only the values 0 and 1 are mapped; any other stored value leaves the flag
					// as the new Scene object had it.
					if(cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						item.setDisplay(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						item.setDisplay(false);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 1) {
						item.setEnabled(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 0) {
						item.setEnabled(false);
					}
					
					item.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					String pub = cursor.getString(cursor.getColumnIndex("PublicData"));
					item.setPublicData(pub);
					
					// The is argument filters on PublicData: 0 keeps only rows that
					// StringTool.getIsNull accepts, 2 keeps only rows it rejects, and any other
					// value keeps every row. For example, with is = 2, a row that getIsNull
					// accepts is skipped by continue before it is added.
					if(is == 0) {
						if(!StringTool.getIsNull(item.getPublicData())) {
							continue;
						}
					}
					if(is == 2) {
						if(StringTool.getIsNull(item.getPublicData())) {
							continue;
						}
					}
					// addr is set only when non-null, so a null column leaves the Scene's own
					// default.
					String addr = cursor.getString(cursor.getColumnIndex("addr"));
					if(addr != null) {
						item.setAddr(addr);
						}
					scenes.add(item);
				}
				// Closing here as well as in finally is harmless, since the finally block checks
				// isClosed first.
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		return scenes;
	}

	/**
	 * 获取所有显示的场景信息
	 */
	public List<Scene> GetScenes(int is) {
		
		List<Scene> scenes = new ArrayList<Scene>();
		Cursor cursor = null;
		
		try {
			
			// Same mapping and is filter as GetAllScenes, but only rows with Display = 1 are read,
			// and scenes 1 and 2 keep their stored Name instead of the localized text.
			cursor = helper.Query("select SceneId,Name,Description,Enabled,Display,Orders,addr,PublicData from s_scene where Display = 1", null);
			
			if(cursor != null) {
				while(cursor.moveToNext()) {
					Scene item = new Scene();

					item.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					
					if(cursor.getString(cursor.getColumnIndex("Description")) != null) {
						item.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					}else {
						item.setDescription("");
						}

					if(cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						item.setDisplay(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						item.setDisplay(false);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 1) {
						item.setEnabled(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 0) {
						item.setEnabled(false);
					}
					
					item.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					String pub = cursor.getString(cursor.getColumnIndex("PublicData"));
					item.setPublicData(pub);
					
					if(is == 0) {
						if(!StringTool.getIsNull(item.getPublicData())) {
							continue;
						}
					}
					if(is == 2) {
						if(StringTool.getIsNull(item.getPublicData())) {
							continue;
						}
					}
					String addr = cursor.getString(cursor.getColumnIndex("addr"));
					if(addr != null) {
						item.setAddr(addr);
						}
					scenes.add(item);
				}
				
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		return scenes;
	}
	
	/**
	 * 获取场景信息
	 * @param idx Id值
	 */
	public Scene GetScene(int idx) {
		
		// A Scene is returned even when no row matches; the caller then gets a fresh object with
		// its default fields, not null.
		Scene scene = new Scene();
		Cursor cursor = null;
		
		try {
			
			String[] params = {String.valueOf(idx)};			

			cursor = helper.Query("select SceneId,Name,Description,Enabled,Display,Orders,addr,PublicData from s_scene where SceneId = ?", params);
			
			if(cursor != null) {
				// SceneId is matched exactly, so at most the rows with that id are read; if
				// several matched, the last one's values would win because the same object is
				// overwritten.
				while(cursor.moveToNext()) {
					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					scene.setName(cursor.getString(cursor.getColumnIndex("Name")));
					// Unlike the list methods, a null Description is stored as null here.
					scene.setDescription(cursor.getString(cursor.getColumnIndex("Description")));

					if(cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						scene.setDisplay(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						scene.setDisplay(false);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 1) {
						scene.setEnabled(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 0) {
						scene.setEnabled(false);
					}
					
					scene.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					String pub = cursor.getString(cursor.getColumnIndex("PublicData"));
					scene.setPublicData(pub);
					
					String addr = cursor.getString(cursor.getColumnIndex("addr"));
					if(addr != null) {
						scene.setAddr(addr);
						}
				}
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		return scene;
	}
	
	/**
	 * 获取场景信息
	 * @param name 场景名称
	 */
	public List<Scene> GetScene(String name) {
		
		List<Scene> scenes = new ArrayList<Scene>();
		Cursor cursor = null;
		
		try {
			
			String[] params = {name};			

			// Names are matched exactly and may repeat, so this returns a list; scenes 1 and 2 are
			// matched by their stored Name, not the localized one.
			cursor = helper.Query("select SceneId,Name,Description,Enabled,Display,Orders,addr,PublicData from s_scene where Name = ?", params);
			
			if(cursor != null) {
				while(cursor.moveToNext()) {
					Scene scene = new Scene();

					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					scene.setName(cursor.getString(cursor.getColumnIndex("Name")));
					scene.setDescription(cursor.getString(cursor.getColumnIndex("Description")));

					if(cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						scene.setDisplay(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						scene.setDisplay(false);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 1) {
						scene.setEnabled(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 0) {
						scene.setEnabled(false);
					}
					
					scene.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					String pub = cursor.getString(cursor.getColumnIndex("PublicData"));
					scene.setPublicData(pub);
					String addr = cursor.getString(cursor.getColumnIndex("addr"));
					if(addr != null) {
						scene.setAddr(addr);
						}
					scenes.add(scene);
				}
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		return scenes;
	}
	
	/**
	 * 获取最大Id值
	 */
	public int GetMaxId() {
		
		// Stays 0 if the query fails or returns no row.
		int max_id = 0;
		Cursor cursor = null;
		
		try {
			
			cursor = helper.Query("select max(SceneId) as MaxId from s_scene", null);
			
			if(cursor != null) {
				while(cursor.moveToNext()) {
					max_id = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		// The result is raised to at least 2, so max + 1 never collides with the two default
		// scenes. For example, an empty table or a highest id of 1 both yield 2.
		if(max_id < 2) {
			max_id = 2;
		}
		
		return max_id;
	}
	
	/**
	 * 添加场景信息
	 * @param item 场景实体
	 */
	public boolean AddScene(Scene item) {

		// Booleans are stored as 0 or 1 in the Enabled and Display columns, matching how the read
		// methods decode them.
		int enabled = 0;
		int display = 0;
		
		if(item.getEnabled() == true) {
			enabled = 1;
		}
		if(item.getDisplay() == true) {
			display = 1;
		}
		// The array order must match the placeholders in the insert. The id is taken from the
		// item, not generated, so the caller picks it, for example from GetMaxId() + 1.
		Object[] params = {item.getId(),item.getName(),item.getDescription(),enabled,display,item.getOrders(),item.getAddr(),item.getPublicData()};
		// Returns whatever helper.execSQL reports; a duplicate SceneId depends on the table's
		// constraints.
		return helper.execSQL("insert into s_scene(SceneId,Name,Description,Enabled,Display,Orders,addr,PublicData) values(?,?,?,?,?,?,?,?)", params);
	}
	
	/**
	 * 修改场景信息
	 * @param item 场景实体
	 */
	public boolean UpdateScene(Scene item) {

		int enabled = 0;
		int display = 0;
		
		if(item.getEnabled() == true) {
			enabled = 1;
		}
		if(item.getDisplay() == true) {
			display = 1;
		}

		// SceneId is last because it fills the where placeholder. addr is not part of this update;
		// UpdateSceneByaddr changes it separately.
		Object[] params = {item.getName(),item.getDescription(),enabled,display,item.getOrders(),item.getPublicData(),item.getId()};
		return helper.execSQL("update s_scene set Name = ?, Description = ?, Enabled = ?,Display = ?, Orders = ? ,PublicData=? where SceneId = ?", params);
	}
	
	/**
	 * 更新指定场景显示状态
	 * @param idx Id值
	 * @param display 显示状态
	 */
	public boolean UpdateDisplay(int idx,int display) {
		
		// display is written as given, so the caller must pass 0 or 1 for the read methods to map
		// it to a boolean.
		Object[] params = {display,idx};
		return helper.execSQL("update s_scene set Display = ? where SceneId = ?", params);
	}
	
	/**
	 * 删除指定场景
	 * @param idx Id值
	 */
	public boolean DeleteScene(int idx) {
		
		Object[] params = {idx};
		// Only the s_scene row is removed; rows in other tables that carry this SceneId are left
		// as they are.
		return helper.execSQL("delete from s_scene where SceneId = ?", params);
	}
	
	/**
	 * 删除所有场景
	 */
	public boolean DeleteScene() {
		
		boolean result = false;
		
		try {
			// Removes every scene, including the default scenes 1 and 2; AddDefaultScene can add
			// them back.
			result = helper.ClearData("delete from s_scene");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * 删除所有场景,除了全开 和全关的
	 */
	public boolean DeleteScene_ALL() {
		
		boolean result = false;
		
		try {
			// Keeps the two default scenes and removes all others.
			result = helper.ClearData("delete from s_scene where SceneId != 1 and SceneId !=2");
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		return result;
	}
	
	/**
	 * 判断指定场景感应器输入值是否存在
	 * @param sensorId 感应器Id值
	 * @param param 输入值
	 */
	public boolean SensorIsExistScene(int sensorId,String param) {
		
		boolean result = false;
		Cursor cursor = null;
		
		try {
			
			// The sensor id is passed as a string bind value, and param must match the stored
			// Param text exactly.
			String[] params = {String.valueOf(sensorId),param};
			
			cursor = helper.Query("select * from v_scene_sensor where SensorId = ? and Param = ?", params);
			
			// Any matching row counts; the rows themselves are not read.
			if(cursor != null && cursor.getCount() > 0) {
					result = true;
			}
		}catch(Exception ex) {
			if(ex!=null){
				ex.printStackTrace();
			}
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		return result;
	}
	
	/**
	 * 根据场景Id值获取感应器信息
	 * @param scene_id 场景Id值
	 */
	public HashMap<Integer,HashMap<String,String>> GetSensors(int scene_id) {
		
		// Maps each SensorId to a map whose keys are that sensor's Param values. The values are
		// always empty strings, so the inner map works as a set and repeated Params collapse into
		// one key.
		HashMap<Integer,HashMap<String,String>> items = new HashMap<Integer,HashMap<String,String>>();
		
		String[] params = {String.valueOf(scene_id)};
		Cursor cursor = null;
		
		try {
			
			cursor = helper.Query("select * from v_scene_sensor where SceneId = ?", params);

			while(cursor.moveToNext()) {
				
				int sensor_id = cursor.getInt(cursor.getColumnIndex("SensorId"));
				
				HashMap<String,String> parameters = null;
				
				// The inner map is fetched or made new, then stored only the first time a sensor
				// id is seen; later rows add to the same map by reference.
				if(items.containsKey(sensor_id)) {
					parameters = items.get(sensor_id);
				}else {
					parameters = new HashMap<String,String>();
				}
				
				String param = cursor.getString(cursor.getColumnIndex("Param"));
				
				parameters.put(param, "");
				
				if(!items.containsKey(sensor_id)) {
					items.put(sensor_id, parameters);
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		return items;
	}
	
	/**
	 * 创建默认场景
	 */
	public void AddDefaultScene() {
		
		// Scene 1 is the all-on scene and scene 2 is the all-off scene; both get Orders 0, are
		// enabled and shown, and have empty channel and sensor lists.
		Scene mode1 = new Scene();
		//全开场景
		mode1.setId(1);
		mode1.setName(context.getString(R.string.all_on));
		mode1.setDescription("");
		mode1.setEnabled(true);
		mode1.setOrders(0);
		mode1.setDisplay(true);
		// The address is the text form of XuniKaiguanTools.getVirtualAddr(), read separately for
		// each scene.
		mode1.setAddr(""+ XuniKaiguanTools.getVirtualAddr());
		ArrayList<SceneChannelItem> channelitems = new ArrayList<SceneChannelItem>();
		ArrayList<SceneSensorItem> sceneSensorItems = new ArrayList<SceneSensorItem>();	

		mode1.setSceneChannelItems(channelitems);
		mode1.setSceneSensorItems(sceneSensorItems);

		Scene mode2 = new Scene();
		//全关场景
		mode2.setId(2);
		mode2.setName(context.getString(R.string.all_off));
		mode2.setDescription("");
		mode2.setEnabled(true);
		mode2.setOrders(0);
		mode2.setDisplay(true);
		mode2.setAddr(""+ XuniKaiguanTools.getVirtualAddr());
		
		// Both scenes receive the same two list objects.
		mode2.setSceneChannelItems(channelitems);
		mode2.setSceneSensorItems(sceneSensorItems);
		
		// Written through AddScene, so the ids 1 and 2 are inserted as given and the item lists
		// are not stored by that insert.
		this.AddScene(mode1);
		this.AddScene(mode2);
	}
	
	/**
	 * 查询通道信息(get包含此通道的场景)
	 * @param channelId 通道Id值
	 * @param sensorid 传感器Id值,-1 表示不限
	 */
	public int getStateNum(int channelId,int sensorid){
		int stateNum=0;
		Cursor cursor = null;
		// Counts channel-item rows for the channel outside the default scenes. Because of the left
		// join, a scene item yields one row per linked sensor row, or one row if the scene has
		// none. For example, an item in a scene with two sensor rows counts 2 when sensorid is -1.
		String stateString="SELECT ic.* FROM s_scene_channel_item ic LEFT JOIN v_scene_sensor s ON ic.SceneId=s.SceneId WHERE ic.ChannelId=? and ic.SceneId !=1 and ic.SceneId !=2";
		String[] params ={String.valueOf(channelId)};
		try{
		// With a sensor filter, the where clause on s drops the rows from the left join that have
		// no sensor, and the bind array grows to hold both values in placeholder order.
		if(sensorid!=-1){
			stateString+=" and s.SensorId = ?";
			params=new String[] { String.valueOf(channelId),String.valueOf(sensorid)};
		}
		cursor =helper.Query(stateString,params);
		if(cursor!=null){
			// Rows are counted by stepping through the cursor; no column is read.
			while(cursor.moveToNext()){
				stateNum++;
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return stateNum;
	}

	/**
	 * 场景 全开 全关查询情景模式的个数
	 *
	 * @param sensorid
	 *            传感器Id值,-1 表示不限
	 *
	 * @return 查询count
	 */
	public int getStateNumByQuankai(int sensorid) {
		int stateNum = 0;
		Cursor cursor = null;
		// The parentheses keep the appended sensor condition applying to both ids; without them
		// the and would bind only to SceneId == 2. SQLite accepts == as equality.
		String stateString = "SELECT * FROM v_scene_sensor WHERE (SceneId ==1 or SceneId ==2 )";
		// Starts as an empty bind array so the unfiltered query has no placeholders to fill.
		String[] params = {};
		try {
			if (sensorid != -1) {
				stateString += " and SensorId = ?";
				params = new String[] { String.valueOf(sensorid) };
			}
			cursor = helper.Query(stateString, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					stateNum++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return stateNum;

	}
	/**
	 * 根据传感器id 获取场景信息 param
	 * 
	 * @param sensorId
	 *            传感器Id值
	 */
	public List<chanxunEntity> GetSensorsBysnesorid(int sensorId) {

		List<chanxunEntity> items = new ArrayList<chanxunEntity>();
		String[] params = { String.valueOf(sensorId) };
		Cursor cursor = null;

		try {

			// Joins each channel item of a scene to the scene's sensor rows and to its channel
			// row; the where clause on s keeps only scenes linked to this sensor. One entity is
			// made per joined row, so a scene with three channel items linked twice to the sensor
			// gives six entries.
			cursor = helper
					.Query("SELECT ic.SceneId,ic.State,s.Param,s.EventLogic,s.SensorId,c.Address,c.ChannelType,c.Name AS ChannelName FROM s_scene_channel_item ic LEFT JOIN v_scene_sensor s ON ic.SceneId=s.SceneId  LEFT JOIN d_channel c ON ic.ChannelId=c.ChannelId WHERE s.SensorId=? ",
							params);

			while (cursor.moveToNext()) {

				String param = cursor.getString(cursor.getColumnIndex("Param"));
				String eventLogic = cursor.getString(cursor
						.getColumnIndex("EventLogic"));
				String state = cursor.getString(cursor.getColumnIndex("State"));
				String channelName = cursor.getString(cursor.getColumnIndex("ChannelName"));
				// ChannelType is read with getInt, so a missing channel row from the left join is
				// read as whatever getInt returns for null.
				int chanelType = cursor.getInt(cursor.getColumnIndex("ChannelType"));
				String chanelAddress = cursor.getString(cursor.getColumnIndex("Address"));
				int sceneId = cursor.getInt(cursor.getColumnIndex("SceneId"));

				
				chanxunEntity chanxunentity =new chanxunEntity();
				chanxunentity.param = param;
				chanxunentity.eventLogic = eventLogic;
				chanxunentity.state = state;
				chanxunentity.ChannelName= channelName;
				chanxunentity.ChannelType=chanelType;
				chanxunentity.ChannelAddress=chanelAddress;
				chanxunentity.SceneId=sceneId;
				
				// AreaId is always set to 0, since the query does not select an area.
				chanxunentity.AreaId=0;
				items.add(chanxunentity);
			

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return items;
	}

	/**
	 * 根据传感器id 获取场景信息
	 * 
	 * @param sensorId
	 *            传感器Id值
	 */
	public List<chanxunEntity> GetSensorsBysnesorid2(int sensorId) {

		List<chanxunEntity> items = new ArrayList<chanxunEntity>();
		String[] params = { String.valueOf(sensorId) };
		Cursor cursor = null;

		try {

			// A lighter form of GetSensorsBysnesorid: it reads only the scene–sensor link rows, so
			// channel fields of each entity are left unset and one entity is made per link row.
			cursor = helper
					.Query("SELECT s.SceneId,s.Param,s.EventLogic,s.SensorId FROM  v_scene_sensor s WHERE s.SensorId=? ",
							params);

			while (cursor.moveToNext()) {

				String param = cursor.getString(cursor.getColumnIndex("Param"));
				String eventLogic = cursor.getString(cursor
						.getColumnIndex("EventLogic"));
				int sceneId = cursor.getInt(cursor.getColumnIndex("SceneId"));

				
				chanxunEntity chanxunentity =new chanxunEntity();
				chanxunentity.param = param;
				chanxunentity.eventLogic = eventLogic;
				
				chanxunentity.SceneId=sceneId;
				chanxunentity.AreaId=0;
				items.add(chanxunentity);
			

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return items;
	}
	
	
	/**
	 * 获取所有场景名称
	 */
	public Map<String, String> GetAllScenesMap() {
		
		// Keys are the scene id as a decimal string, for example 5 becomes "5". Values are the
		// stored Name, so scenes 1 and 2 keep their stored names rather than the localized ones
		// used by GetAllScenes.
		Map<String,String> scenes = new HashMap<String,String>();
		Cursor cursor = null;
		
		try {
			
			cursor = helper.Query("select SceneId,Name from s_scene", null);
			
			if(cursor != null) {

				
				while(cursor.moveToNext()) {

					String SceneName= cursor.getString(cursor.getColumnIndex("Name"));
				
					int SceneId = cursor.getInt(cursor.getColumnIndex("SceneId"));
					// Rows with a null Name are skipped, so those ids are absent from the map.
					if(SceneName != null) {
						scenes.put(SceneId+"", SceneName);
					}
					
				}
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		return scenes;
	}

	/**
	 * 修改场景的addr地址
	 * @param item 场景实体
	 */
	public void UpdateSceneByaddr(Scene item) {

		// Only addr is changed; the id comes last to fill the where placeholder. The boolean from
		// execSQL is discarded.
		Object[] params = {item.getAddr(),item.getId()};
		helper.execSQL("update s_scene set  addr = ? where SceneId = ?", params);
	}

	/**
	 * 获取场景信息
	 * @param addr addr地址
	 */
	public List<Scene> GetSceneByaddr2(String addr) {
		
		List<Scene> scenes = new ArrayList<Scene>();
		Cursor cursor = null;
		
		try {
			
			String[] params = {addr};			

			// Same row mapping as GetScene(String), but matched on the addr column.
			cursor = helper.Query("select SceneId,Name,Description,Enabled,Display,Orders,addr,PublicData from s_scene where addr = ?", params);
			
			if(cursor != null) {
				while(cursor.moveToNext()) {
					Scene scene = new Scene();

					scene.setId(cursor.getInt(cursor.getColumnIndex("SceneId")));
					scene.setName(cursor.getString(cursor.getColumnIndex("Name")));
					scene.setDescription(cursor.getString(cursor.getColumnIndex("Description")));

					if(cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						scene.setDisplay(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						scene.setDisplay(false);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 1) {
						scene.setEnabled(true);
					}
					if(cursor.getInt(cursor.getColumnIndex("Enabled")) == 0) {
						scene.setEnabled(false);
					}
					
					scene.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					String pub = cursor.getString(cursor.getColumnIndex("PublicData"));
					scene.setPublicData(pub);
					// A separate name is used so the method argument addr is not shadowed.
					String addr2 = cursor.getString(cursor.getColumnIndex("addr"));
					if(addr2 != null) {
						scene.setAddr(addr2);
						}
					scenes.add(scene);
				}
				cursor.close();
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		return scenes;
	}
	
	/**
	 * 根据传感器Id值获取场景信息
	 * @param sensor_id 传感器Id值
	 */
	public HashMap<String,List<Scene>> GetSensorsOnSensorId(int sensor_id) {
		
		// Groups the scenes linked to this sensor by their Param value. Each Scene in the lists
		// carries only its id; other fields are not read.
		HashMap<String,List<Scene>> items = new HashMap<String,List<Scene>>();
		
		String[] params = {String.valueOf(sensor_id)};
		Cursor cursor = null;
		
		try {
			
			cursor = helper.Query("select * from v_scene_sensor where SensorId = ?", params);

			while(cursor.moveToNext()) {

				String param = cursor.getString(cursor.getColumnIndex("Param"));
				
				List<Scene> parameters = null;
				
				// The list is fetched or made new, and put runs on every row; for an existing key
				// this stores the same list again, so nothing is lost.
				if(items.containsKey(param)) {
					parameters = items.get(param);
				}else {
					parameters = new ArrayList<Scene>();
				}
				
				int SceneId = cursor.getInt(cursor.getColumnIndex("SceneId"));

				Scene scene = new Scene();
						
				scene.setId(SceneId);
				
				parameters.add(scene);
				items.put(param,parameters);
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}finally {
			if(cursor!=null && !cursor.isClosed()){  
	            cursor.close();  
	            }  
		}
		
		return items;
	}

	
}
