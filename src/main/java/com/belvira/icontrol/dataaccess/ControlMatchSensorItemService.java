/*
 * Reads and writes rows of the s_control_match_sensor_item table through the SQLiteHelper fetched
 * at construction, turning each row into a ControlMatchSensorItem entity. The query methods run a
 * parameterised select, step through the cursor, copy each column by name into a new entity, and
 * return the list ordered by Param descending. If a query fails, the stack trace is printed and
 * the caller gets whatever rows were read before the failure. The write methods pass positional
 * arguments to helper.execSQL and return its boolean result. Deletes match rows on ControlMatchId,
 * SensorId and Param in different combinations, while inserts take ItemId from the caller.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

//联动事件操作类
public class ControlMatchSensorItemService {
	private Context context = null;
	/**
	 * Every method uses this helper, which comes from the static SQLiteHelper.getHelper() and not
	 * from the passed context.
	 */
	private SQLiteHelper helper = null;
	
	public ControlMatchSensorItemService(Context context) {
		this.context = context;
		this.helper = SQLiteHelper.getHelper();
	}
	
	//按联动ID查询联动事件项，ID不大于0时查询全部
	public List<ControlMatchSensorItem> GetAllControlMatchSensorsByMatchId(int matchid){
		List<ControlMatchSensorItem> controlMatchSensorItems = new ArrayList<ControlMatchSensorItem>();
		Cursor myCursor = null;			
		try{
			// The array is built for both branches but is only bound when matchid is positive,
			// because the unfiltered query has no placeholder.
			String[] params = { String.valueOf(matchid) };
			if(matchid > 0){
				myCursor = helper.Query("select ItemId,ControlMatchId,SensorId,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState from s_control_match_sensor_item where ControlMatchId = ? order  by  Param  desc", params);
			}else{
				// This select leaves out ItemId, so the loop below must not read that column in
				// this branch.
				myCursor = helper.Query("select ControlMatchId,SensorId,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState from s_control_match_sensor_item order  by  Param  desc", null);
			}
			if(myCursor != null){
				while(myCursor.moveToNext()){
					ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
					// In the unfiltered branch the cursor has no ItemId column, and getColumnIndex
					// would return -1. Those entities keep whatever ItemId the
					// ControlMatchSensorItem constructor gives them.
					if(matchid > 0){
						controlMatchSensorItem.setItemId(myCursor.getInt(myCursor.getColumnIndex("ItemId")));
					}
					controlMatchSensorItem.setControlMatchId(myCursor.getInt(myCursor.getColumnIndex("ControlMatchId")));
					controlMatchSensorItem.setSensorId(myCursor.getInt(myCursor.getColumnIndex("SensorId")));
					controlMatchSensorItem.setGroupId(myCursor.getInt(myCursor.getColumnIndex("GroupId")));
					controlMatchSensorItem.setEventLogic(myCursor.getString(myCursor.getColumnIndex("EventLogic")));
					controlMatchSensorItem.setParam(myCursor.getString(myCursor.getColumnIndex("Param")));
					controlMatchSensorItem.setState(myCursor.getString(myCursor.getColumnIndex("State")));
					controlMatchSensorItem.setState2(myCursor.getString(myCursor.getColumnIndex("State2")));
					controlMatchSensorItem.setDelay(myCursor.getString(myCursor.getColumnIndex("Delay")));
					controlMatchSensorItem.setTriggerSensorId(myCursor.getInt(myCursor.getColumnIndex("TriggerSensorId")));
					controlMatchSensorItem.setTriggerSensorState(myCursor.getString(myCursor.getColumnIndex("TriggerSensorState")));
					controlMatchSensorItems.add(controlMatchSensorItem);
				}
				// This closes the cursor on the normal path. The finally block handles the case
				// where an exception is thrown partway through the loop.
				myCursor.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The isClosed check stops a second close after the in-try close has already run.
			if (myCursor != null && myCursor.isClosed() == false)
				myCursor.close();
		}
		return controlMatchSensorItems;
	}
	
	/**
	 * Returns the largest stored ItemId, for example 7 when the rows hold ItemIds 3, 5 and 7.
	 * Because there is no try block, an exception from the query reaches the caller here, unlike
	 * in the list queries.
	 */
	public int GetMaxItemId(){
		int maxItemId = 0;
		Cursor myCursor = helper.Query("select max(ItemId) as MaxItemId from s_control_match_sensor_item", null);
		if(myCursor != null){
			// An aggregate select gives a single row, so this loop runs at most once.
			while(myCursor.moveToNext()){
				maxItemId=myCursor.getInt(myCursor.getColumnIndex("MaxItemId"));
			}
			myCursor.close();
		}
		return maxItemId;
	}
	
	/**
	 * Returns every item for the sensor across all control matches and all Param values. Each
	 * column, including ItemId, is mapped.
	 */
	public List<ControlMatchSensorItem> GetControlMatchSensorItem(int sensorid){
		List<ControlMatchSensorItem> controlMatchSensorItems = new ArrayList<ControlMatchSensorItem>();
		Cursor myCursor = null;			
		try{
			String[] params = { String.valueOf(sensorid) };
			myCursor = helper.Query("select ItemId,ControlMatchId,SensorId,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState from s_control_match_sensor_item where SensorId = ? order  by  Param  desc", params);
			if(myCursor != null){
				while(myCursor.moveToNext()){
					ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
					controlMatchSensorItem.setItemId(myCursor.getInt(myCursor.getColumnIndex("ItemId")));
					controlMatchSensorItem.setControlMatchId(myCursor.getInt(myCursor.getColumnIndex("ControlMatchId")));
					controlMatchSensorItem.setSensorId(myCursor.getInt(myCursor.getColumnIndex("SensorId")));
					controlMatchSensorItem.setGroupId(myCursor.getInt(myCursor.getColumnIndex("GroupId")));
					controlMatchSensorItem.setEventLogic(myCursor.getString(myCursor.getColumnIndex("EventLogic")));
					controlMatchSensorItem.setParam(myCursor.getString(myCursor.getColumnIndex("Param")));
					controlMatchSensorItem.setState(myCursor.getString(myCursor.getColumnIndex("State")));
					controlMatchSensorItem.setState2(myCursor.getString(myCursor.getColumnIndex("State2")));
					controlMatchSensorItem.setDelay(myCursor.getString(myCursor.getColumnIndex("Delay")));
					controlMatchSensorItem.setTriggerSensorId(myCursor.getInt(myCursor.getColumnIndex("TriggerSensorId")));
					controlMatchSensorItem.setTriggerSensorState(myCursor.getString(myCursor.getColumnIndex("TriggerSensorState")));
					controlMatchSensorItems.add(controlMatchSensorItem);
				}
				myCursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (myCursor != null && myCursor.isClosed() == false)
				myCursor.close();
		}
		return controlMatchSensorItems;
	}
	
	//按传感器和参数获取联动事件项
	public List<ControlMatchSensorItem> GetControlMatchSensorItem(int sensorid,String eventType){
		List<ControlMatchSensorItem> controlMatchSensorItems = new ArrayList<ControlMatchSensorItem>();
		Cursor myCursor = null;			
		try{
			// eventType is bound to the Param column, so only items whose stored Param text equals
			// it are returned.
			String[] params = { String.valueOf(sensorid),eventType };
			myCursor = helper.Query("select ItemId,ControlMatchId,SensorId,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState from s_control_match_sensor_item where SensorId = ? and Param =? order  by  Param  desc", params);
			if(myCursor != null){
				while(myCursor.moveToNext()){
					ControlMatchSensorItem controlMatchSensorItem = new ControlMatchSensorItem();
					controlMatchSensorItem.setItemId(myCursor.getInt(myCursor.getColumnIndex("ItemId")));
					controlMatchSensorItem.setControlMatchId(myCursor.getInt(myCursor.getColumnIndex("ControlMatchId")));
					controlMatchSensorItem.setSensorId(myCursor.getInt(myCursor.getColumnIndex("SensorId")));
					controlMatchSensorItem.setGroupId(myCursor.getInt(myCursor.getColumnIndex("GroupId")));
					controlMatchSensorItem.setEventLogic(myCursor.getString(myCursor.getColumnIndex("EventLogic")));
					controlMatchSensorItem.setParam(myCursor.getString(myCursor.getColumnIndex("Param")));
					controlMatchSensorItem.setState(myCursor.getString(myCursor.getColumnIndex("State")));
					controlMatchSensorItem.setState2(myCursor.getString(myCursor.getColumnIndex("State2")));
					controlMatchSensorItem.setDelay(myCursor.getString(myCursor.getColumnIndex("Delay")));
					controlMatchSensorItem.setTriggerSensorId(myCursor.getInt(myCursor.getColumnIndex("TriggerSensorId")));
					controlMatchSensorItem.setTriggerSensorState(myCursor.getString(myCursor.getColumnIndex("TriggerSensorState")));
					controlMatchSensorItems.add(controlMatchSensorItem);
				}
				myCursor.close();
			}
		}catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (myCursor != null && myCursor.isClosed() == false)
				myCursor.close();
		}
		return controlMatchSensorItems;
	}
	
	/**
	 * The count comes from the number of rows in the cursor, so every column of each matching row
	 * is fetched only to be counted.
	 */
	public int GetControlMatchSensorItemCount(int controlmatchid){
		int counts = 0;
		Cursor myCursor = null;			
		try{
			// A non-positive id returns 0 without touching the database. This differs from
			// GetAllControlMatchSensorsByMatchId, which treats such an id as "all rows".
			if(controlmatchid > 0){
				String[] params = { String.valueOf(controlmatchid) };
				myCursor = helper.Query("select ItemId,ControlMatchId,SensorId,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState from s_control_match_sensor_item where ControlMatchId = ? order  by  Param  desc", params);
				if(myCursor != null){
					counts = myCursor.getCount();
					myCursor.close();
				}			
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (myCursor != null && myCursor.isClosed() == false)
				myCursor.close();
		}
		return counts;
	}
				
	/**
	 * The values in the array must stay in the same order as the column list in the insert,
	 * because the placeholders are positional. ItemId is inserted as given, so the caller must
	 * provide it, for example GetMaxItemId() + 1 for a value above every stored id.
	 */
	public boolean AddControlMatchSensorItem(ControlMatchSensorItem sensorItem){
		Object[] objects = { sensorItem.getItemId(),sensorItem.getControlMatchId(), sensorItem.getSensorId(), sensorItem.getGroupId(),sensorItem.getEventLogic(),sensorItem.getParam(),sensorItem.getState(),sensorItem.getState2(),sensorItem.getDelay(), 
				sensorItem.getTriggerSensorId(),sensorItem.getTriggerSensorState()				
		};
		return helper.execSQL("insert into s_control_match_sensor_item(ItemId,ControlMatchId,SensorId,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?)", objects);
	}
	
	/**
	 * Only ControlMatchId and SensorId are read from the entity, so every row for that pair is
	 * removed whatever its Param or ItemId. This matches the two-argument int overload below.
	 */
	public boolean DeleteCotrolMatchSensorItem(ControlMatchSensorItem sensorItem){		
		Object[] objects = {sensorItem.getControlMatchId(),sensorItem.getSensorId()};
		return helper.execSQL("delete from s_control_match_sensor_item where ControlMatchId = ? and SensorId = ?", objects);
	}
	
	/**
	 * Removes the sensor's items from every control match at once.
	 */
	public boolean DeleteControlMatchSensorItemBySensor(int sensorid){		
		Object[] objects = {sensorid};
		return helper.execSQL("delete from s_control_match_sensor_item where SensorId = ?", objects);
	}
	
	public boolean DeleteControlMatchSensorItemBySensor(int controlmatchid,int sensorid){		
		Object[] objects = {controlmatchid,sensorid};
		return helper.execSQL("delete from s_control_match_sensor_item where ControlMatchId = ? and SensorId = ?", objects);
	}
	
	/**
	 * This is the narrowest delete. It removes only the rows for one sensor in one match that also
	 * have the given Param value.
	 */
	public boolean DeleteControlMatchSensorItemBySensor(int controlmatchid,int sensorid,String param){		
		Object[] objects = {controlmatchid,sensorid,param};
		return helper.execSQL("delete from s_control_match_sensor_item where ControlMatchId = ? and SensorId = ? and Param = ?", objects);
	}
	
	/**
	 * Removes every item that belongs to the control match, whichever sensor it refers to.
	 */
	public boolean DeleteControlMatchSensorItem(int controlmatchid){		
		Object[] objects = {controlmatchid};
		return helper.execSQL("delete from s_control_match_sensor_item where ControlMatchId = ?", objects);
	}
	
	/**
	 * Empties the whole table through helper.ClearData rather than execSQL. An exception is
	 * printed and reported as false.
	 */
	public boolean DeleteControlMatchSensorItem(){		
		boolean returnbool = false;
		try {
			 returnbool = helper.ClearData("delete from s_control_match_sensor_item");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnbool;
	}
	
	/**
	 * Returns the sum of ControlMatchId over the rows that match the given id. Three rows with id
	 * 5 give 15, so the result grows with the number of matching rows. The id is passed as a
	 * String and bound as the query parameter.
	 */
	public int getControlMatchId(String ControlMatchId){
		int ControlMatchIdNum = 0;
		Cursor cursor = helper.Query("select sum(ControlMatchId) as Sum from s_control_match_sensor_item where ControlMatchId = ?", new String[]{ControlMatchId});
		if(cursor!=null){
			// moveToFirst is used because the aggregate select yields one row.
			if(cursor.moveToFirst()){
				ControlMatchIdNum = cursor.getInt(cursor.getColumnIndex("Sum"));
			}
		cursor.close();
		}
		return ControlMatchIdNum;
	}
				
	
}
