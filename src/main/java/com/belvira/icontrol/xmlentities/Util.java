/*
 * Singleton over the private SharedPreferences file Environment, which holds a registry of
 * databases: each dbNameKey<n> key maps to a database name, that name maps to a location label,
 * and db, dbNum and dbSum hold the current name, the highest index used and the live count. The
 * registry methods edit these keys and commit each change at once; deleteDBName also removes the
 * database itself. Further helpers build device name arrays and comma-joined strings.
 */
package com.belvira.icontrol.xmlentities;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.belvira.icontrol.businesslogic.BlockingSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Util {
	private static Util _instance;
	/**
	 * Static and set only on the first getInstance call, so contexts passed in later are ignored.
	 */
	private static SharedPreferences sharedPreferences;
	
	/**
	 * 获取单例，首次调用时初始化SharedPreferences
	 */
	public static Util getInstance(Context context) {
		if (_instance == null) {
			_instance = new Util();
			if(context==null){
				System.out.println("^^^^ context is null");
			}else{
				System.out.println("^^^^ context is not null");
			}
			sharedPreferences = context.getSharedPreferences("Environment", Context.MODE_PRIVATE);
		}
		return _instance;
	}
	
	/**
	 * 获取数据库名字list
	 * @return
	 */
	public List<Map<String, String>> GetDBNameList(){
		List<Map<String, String>> list = new ArrayList<Map<String,String>>();
		//判断是否为没有sharedPreferences文件的状态
		if(sharedPreferences.getInt("dbSum", -1)==-1){
			setDefaultLocation();
		}
		Iterator<String> iterator =  sharedPreferences.getAll().keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next().toString();
			// The prefix filter skips db, dbNum, dbSum and the location entries; after seeding,
			// dbNameKey1 gives db_name iControl and location_name default. List order follows
			// getAll's map, not the numbers.
			if (key.startsWith("dbNameKey")) {
				Map<String, String> map = new HashMap<String, String>();
				String db_name =  sharedPreferences.getString(key, "iControl");
				String location_name =  sharedPreferences.getString(db_name, "default");
				map.put("db_name", db_name);
				map.put("location_name", location_name);
				map.put("dbNameKey", key);
				list.add(map);
			}
		}
		return list;
	}
	
	/**
	 * 设置默认location
	 */
	public void setDefaultLocation(){
		Editor editor = sharedPreferences.edit();
		editor.putString("db", "iControl");
		editor.putInt("dbNum", 1);
		editor.putInt("dbSum", 1);
		editor.putString("dbNameKey1", "iControl");
		editor.putString("iControl", "default");
		editor.commit();
	}
	
	/**
	 * 添加 一个sharedPreferences 变量
	 * @param location_name
	 */
	public void AddLocation(String location_name){
		//创建一个新的
		Editor editor = sharedPreferences.edit();
		int dbNum = sharedPreferences.getInt("dbNum", -1);
		int dbSum = sharedPreferences.getInt("dbSum", -1);
		// dbNum only grows, so indices are never reused: with dbNum 2 and dbSum 1 after a delete,
		// this adds dbNameKey3 mapped to iControl3 and ends with dbNum 3, dbSum 2.
		editor.putInt("dbNum", dbNum+1);
		editor.putInt("dbSum", dbSum+1);
		//为新的键对应的数据库名添加地区描述
		editor.putString("dbNameKey" + (dbNum+1), "iControl" + (dbNum+1));
		editor.putString("iControl" + (dbNum+1), location_name);
		editor.commit();
	}
	
	/**
	 * 根据sharedPreferences相应键对应的值 更新location_name
	 * @param dbKey
	 * @param location_name
	 */
	public void updateLocation(String dbKey,String location_name){
		Editor editor = sharedPreferences.edit();
		// Resolves the key to its database name, falling back to iControl, then overwrites that
		// name's location entry.
		String db_name = sharedPreferences.getString(dbKey, "iControl");
		editor.putString(db_name, location_name);
		editor.commit();
	}
	
	/**
	 * 设置当前数据库名字
	 * @param index
	 */
	public void setDBName(String index){
		Editor editor = sharedPreferences.edit();
		editor.putString("db", index);
		editor.commit();
	}
	
	/**
	 * 获取数据库名字Property
	 * @return
	 */
	public String getDBName(){
		String db_name = sharedPreferences.getString("db", "iControl");
		return db_name;
	}
	
	/**
	 * 删除该数据库名字对应的SharedPreferences变量和database
	 * @param db_key
	 */
	public void deleteDBName(Context context,String db_key){
		Editor editor = sharedPreferences.edit();
		String db_value = sharedPreferences.getString(db_key, null);
		//删除该配置中的该db
		editor.remove(db_key);
		// Removes both the key and its name-to-location entry, and lowers dbSum but not dbNum,
		// which keeps deleted indices from coming back in AddLocation.
		editor.remove(db_value);
		int dbSum = sharedPreferences.getInt("dbSum", -1);
		editor.putInt("dbSum", dbSum-1);
		editor.commit();
		//删除该index所对应的数据库
		context.deleteDatabase(db_value);
	}
	
	/**
	 * 获取数据库条数
	 * @return
	 */
	public int getDBSum(){
		// Defaults to 0 here, while the other methods read a missing dbSum as -1.
		return  sharedPreferences.getInt("dbSum", 0);
	}
	
	
	
	
	
	/**
	 * 逻辑关联页面获取设备名字
	 * 类型为4102的主机不显示
	 * @param channels
	 * @param sensors
	 * @return
	 */
	public String[] getDeviceNameArray(List<Channel> channels,List<com.belvira.icontrol.entities.Sensor> sensors){
		int  numOfChannels = channels.size();
		// Removes type 4102 channels from the caller's own list, walking backwards so a removal
		// never shifts an index not yet visited.
		for (int i = numOfChannels - 1; i >= 0; i--) {
			if (channels.get(i).getChannelType()==4102) {
				channels.remove(i);
			}
		}
		
		int numOfMainControl = channels.size();
		// Channel names fill the front and sensor names follow: three channels with one of type
		// 4102 plus two sensors give length 4, channels at 0–1 and sensors at 2–3.
		String[] form=new String[numOfMainControl + sensors.size()];
		for(int i=0;i<numOfMainControl;i++){
			form[i]=channels.get(i).getName();
		}
		for(int i=0;i<sensors.size();i++){
			form[i+numOfMainControl]= sensors.get(i).getName();
		}
		return form;		
	}
	
	
	/**
	 * 将屏蔽设备组装成字符串，以","相隔
	 * @param shildDeviceList
	 * @return
	 */
	public String getShieldDeviceString(List<String> shildDeviceList){
		// A comma goes before every item but the first: [a, b] gives a,b and an empty list gives
		// an empty string.
		StringBuilder builder=new StringBuilder();
		for(int i=0;i<shildDeviceList.size();i++){
			if(i!=0){
				builder.append(",");
			}
			builder.append(shildDeviceList.get(i));
		}
		return builder.toString();		
	}
	
	/**
	 * 获取与该传感器相关的屏蔽传感器名字，以","相隔
	 * @param blockingId
	 */
	private String getBlockSensorNames(Context context,int blockingId){
	
			SensorManager sensorManager = new SensorManager(context);
			List<com.belvira.icontrol.entities.Sensor> sensorList = new ArrayList<com.belvira.icontrol.entities.Sensor>();
			BlockingSensorItemManager blockingSensorItemManager = new BlockingSensorItemManager(context);
			List<String> sensorIds;
			
		
			List<String> blockingIds = new ArrayList<String>();
			// Passes the id as a string and gets back blocking ids; each is then expanded into its
			// sensor ids.
			blockingIds = blockingSensorItemManager.getBlockingMatchSensorItemsBySensorId(blockingId+"");
			//获取sensorIds
			
			List<String> tempSensorIds = new ArrayList<String>();
			sensorIds = new ArrayList<String>();
			Boolean isAddToSensorList;
			for(int i = 0 ; i < blockingIds.size(); i++){
				tempSensorIds = blockingSensorItemManager.getAllBlockingMatchSensorsByblockingID(blockingIds.get(i));	
				
				if(tempSensorIds != null){
					
					for(int j = 0 ;j < tempSensorIds.size(); j++){
						
						isAddToSensorList = true;//用以判断是否需要添加进sensorId的列表中，防止相同id重复出现
						// Linear scan against the ids kept so far, so duplicates across blockings
						// are dropped while first-seen order stays.
						for(int k = 0 ; k < sensorIds.size(); k++){
							String sensorId1 = tempSensorIds.get(j);
							
							if(sensorId1.equals(sensorIds.get(k))){
								isAddToSensorList = false;
								break;
							}
						}
						if(isAddToSensorList){
							sensorIds.add(tempSensorIds.get(j));
						}
						
						
					}
					
				}
				
				
				
			}
			for(int i = 0 ; i < sensorIds.size() ;i++){
				// Each id is parsed with Integer.valueOf and loaded one by one, and the names are
				// then joined in the same order, as getShieldDeviceString does.
				sensorList.add(sensorManager.GetSensor(Integer.valueOf(sensorIds.get(i))));
			}
			StringBuilder builder=new StringBuilder();
			for(int i=0;i<sensorList.size();i++){
				if(i!=0){
					builder.append(",");
				}
				builder.append(sensorList.get(i).getName());
			}
			
			return builder.toString();
		
	}
}
