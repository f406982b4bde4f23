/*
 * Reads and writes rows of s_area_sensor_item, each tying a sensor to an area with GroupId,
 * EventLogic, Param, State and TriggerSensorId values, through the helper from SQLiteHelper. Query
 * methods build SQL with ? placeholders, walk the Cursor and copy rows into new AreaSensorItem
 * objects. They catch and print exceptions and close the cursor in finally; GetMaxItemId is the
 * exception, with no try block. Write methods return the boolean from helper.execSQL or, for the
 * full wipe, from helper.ClearData. New rows need an ItemId from the caller, and GetMaxItemId
 * exposes the current highest one.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域传感器CRUD: Create, Retrieve, Update, Delete
 * 
 */
public class AreaSensorItemService
{
	private Context context = null;
	/**
	 * Obtained in the constructor from SQLiteHelper.getHelper(); all reads and writes below go
	 * through it.
	 */
	private SQLiteHelper helper = null;

	/**
	 * 区域传感器逻辑
	 * 
	 * @param context
	 */
	public AreaSensorItemService(Context context)
	{
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}

	/**
	 * 获取所有传感器
	 * 
	 * @return
	 */
	public List<AreaSensorItem> GetAllAreaSensorsByArea(int areaId)
	{
		// Returns the area's rows with all eight columns mapped by name. If an error occurs
		// mid-loop, the rows already read are still returned.
		List<AreaSensorItem> list = new ArrayList<AreaSensorItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select ItemId,AreaId,SensorId,GroupId,EventLogic,Param,State,TriggerSensorId from s_area_sensor_item where AreaId = ?");
			String[] args = { String.valueOf(areaId) };

			cursor = helper.Query(sql.toString(), args);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaSensorItem areaSensor = new AreaSensorItem();
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int SensorIdIndex = cursor.getColumnIndex("SensorId");// 获取列名称所对应的index
					int GroupIdIndex = cursor.getColumnIndex("GroupId");// 获取列名称所对应的index
					int EventLogicIndex = cursor.getColumnIndex("EventLogic");// 获取列名称所对应的index
					int ParamIndex = cursor.getColumnIndex("Param");// 获取列名称所对应的index
					int StateIndex = cursor.getColumnIndex("State");// 获取列名称所对应的index
					int TriggerSensorIdIndex = cursor.getColumnIndex("TriggerSensorId");// 获取列名称所对应的index

					areaSensor.setItemId(cursor.getInt(ItemIdIndex));
					areaSensor.setAreaId(cursor.getInt(AreaIdIndex));
					areaSensor.setSensorId(cursor.getInt(SensorIdIndex));
					areaSensor.setGroupId(cursor.getInt(GroupIdIndex));
					areaSensor.setEventLogic(cursor.getString(EventLogicIndex));
					areaSensor.setParam(cursor.getString(ParamIndex));
					areaSensor.setState(cursor.getString(StateIndex));
					areaSensor.setTriggerSensorId(cursor.getInt(TriggerSensorIdIndex));
					list.add(areaSensor);
				}
				cursor.close();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}

	/**
	 * 获取所有传感器关联的区域
	 * 
	 * @return
	 */
	public List<AreaSensorItem> GetAllAreaSensorsBySensorId(int sensorId, String eventLogic)
	{
		List<AreaSensorItem> list = new ArrayList<AreaSensorItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select ItemId,AreaId,SensorId,GroupId,EventLogic,Param,State,TriggerSensorId from s_area_sensor_item where SensorId = ? ");
			String[] args = { String.valueOf(sensorId) };
			// The EventLogic clause and its second bind value are added together only when
			// StringTool.getIsNull(eventLogic) is false, so placeholders and args stay in step.
			// Sensor 4 with "A" runs with {"4","A"}; a flagged eventLogic runs with {"4"} and
			// returns rows of every EventLogic.
			if (!StringTool.getIsNull(eventLogic))
			{
				sql.append(" and EventLogic = ?");
				String[] args2 = { String.valueOf(sensorId), eventLogic };
				args = args2;
			}
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaSensorItem areaSensor = new AreaSensorItem();
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int SensorIdIndex = cursor.getColumnIndex("SensorId");// 获取列名称所对应的index
					int GroupIdIndex = cursor.getColumnIndex("GroupId");// 获取列名称所对应的index
					int EventLogicIndex = cursor.getColumnIndex("EventLogic");// 获取列名称所对应的index
					int ParamIndex = cursor.getColumnIndex("Param");// 获取列名称所对应的index
					int StateIndex = cursor.getColumnIndex("State");// 获取列名称所对应的index
					int TriggerSensorIdIndex = cursor.getColumnIndex("TriggerSensorId");// 获取列名称所对应的index

					areaSensor.setItemId(cursor.getInt(ItemIdIndex));
					areaSensor.setAreaId(cursor.getInt(AreaIdIndex));
					areaSensor.setSensorId(cursor.getInt(SensorIdIndex));
					areaSensor.setGroupId(cursor.getInt(GroupIdIndex));
					areaSensor.setEventLogic(cursor.getString(EventLogicIndex));
					areaSensor.setParam(cursor.getString(ParamIndex));
					areaSensor.setState(cursor.getString(StateIndex));
					areaSensor.setTriggerSensorId(cursor.getInt(TriggerSensorIdIndex));
					list.add(areaSensor);
				}
				cursor.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}

	/**
	 * 获取最大区域传感器ID
	 * 
	 * @return
	 */
	public int GetMaxItemId()
	{
		// Stays 0 when the cursor is null or no row is read. Without try or finally, an exception
		// from Query or getInt reaches the caller and the cursor is not closed here.
		int maxId = 0;
		Cursor cursor = null;
		String sql = "select max(ItemId) as MaxItemId from s_area_sensor_item";
		cursor = helper.Query(sql, null);

		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int IntegrationIDIndex = cursor.getColumnIndex("MaxItemId");// 获取列名称所对应的index
				maxId = cursor.getInt(IntegrationIDIndex);
			}
			cursor.close();
		}
		return maxId;
	}

	/**
	 * 是否设置过传感器
	 * 
	 * @return
	 */
	public boolean IsSetSensor(int areaId)
	{
		boolean result = false;
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select ItemId,AreaId,SensorId,GroupId,EventLogic,Param,State,TriggerSensorId from s_area_sensor_item where AreaId = ?");
			String[] args = { String.valueOf(areaId) };
			cursor = helper.Query(sql.toString(), args);

			if (cursor != null)
			{
				// Only the row count is used: the result becomes true when the area has at least
				// one sensor row, and stays false on a null cursor or an exception.
				int count = cursor.getCount();
				if (count > 0)
					result = true;
				cursor.close();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return result;
	}

	/**
	 * 增加区域传感器
	 * 
	 * @return
	 */
	public boolean AddAreaSensorItem(AreaSensorItem item)
	{
		String sql = "insert into s_area_sensor_item(ItemId,AreaId,SensorId,GroupId,EventLogic,Param,State,TriggerSensorId) values(?,?,?,?,?,?,?,?)";
		// Bind values follow the column list order exactly; changing one list without the other
		// writes values into the wrong columns.
		Object[] obj = { item.getItemId(), item.getAreaId(), item.getSensorId(), item.getGroupId(), item.getEventLogic(), item.getParam(), item.getState(), item.getTriggerSensorId() };
		return helper.execSQL(sql, obj);
	}

	/**
	 * 更新区域传感器
	 * 
	 * @return
	 */
	public boolean UpdateAreaSensorItem(AreaSensorItem item)
	{
		// Only State changes, on rows with the item's ItemId; every other field of the item is
		// ignored.
		String sql = "update  s_area_sensor_item set State = ? where ItemId=?";
		Object[] obj = { item.getState(), item.getItemId() };
		return helper.execSQL(sql, obj);
	}
	
	/**
	 * 删除区域传感器
	 * 
	 * @return
	 */
	public boolean DeleteAreaSensorItem(AreaSensorItem item)
	{
		// Removes every row for the area and sensor pair whatever its Param;
		// DeleteAreaSensorItemByParam narrows this to one Param.
		String sql = "delete from s_area_sensor_item where AreaId = ? and SensorId = ?";
		Object[] args = { item.getAreaId(), item.getSensorId() };
		return helper.execSQL(sql, args);
	}
	
	/**
	 * 删除区域传感器
	 * 
	 * @return
	 */
	public boolean DeleteAreaSensorItemByParam(AreaSensorItem item)
	{
		String sql = "delete from s_area_sensor_item where AreaId = ? and SensorId = ? and Param = ?";
		Object[] args = { item.getAreaId(), item.getSensorId(),item.getParam() };
		return helper.execSQL(sql, args);
	}

	/**
	 * 删除区域传感器
	 * 
	 * @return
	 */
	public boolean DeleteAreaSensorItemBySensor(int SensorId)
	{
		// Removes the sensor from every area.
		String sql = "delete from s_area_sensor_item where SensorId = ?";
		Object[] args = { SensorId };
		return helper.execSQL(sql, args);
	}
	
	/**
	 * 删除区域传感器
	 * 
	 * @return
	 */
	public boolean DeleteAreaSensorItem(int areaId)
	{
		String sql = "delete from s_area_sensor_item where AreaId = ?";
		Object[] args = { areaId };
		return helper.execSQL(sql, args);
	}
	

	/**
	 * 删除区域传感器
	 * 
	 * @return
	 */
	public boolean DeleteAreaSensorItem()
	{
		// Deletes every row. Returns false if ClearData throws; otherwise it returns whatever
		// ClearData reports.
		boolean result = false;
		try 
		{
			StringBuilder sql = new StringBuilder();
			sql.append("delete from s_area_sensor_item");
			result = helper.ClearData(sql.toString ());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据传感器ID和参数获取状态
	 * 
	 * @return
	 */
	public String GetAreaSensorsBySensorIdAndParam(int sensorId, String param)
	{
		// Stays null when no row matches or an error occurs.
		String state = null;
		Cursor cursor = null;
		try 
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select State from s_area_sensor_item where SensorId = ? and Param = ?");
			String[] args = { String.valueOf(sensorId),param };
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int index = cursor.getColumnIndex("State");// 获取列名称所对应的index
					state = cursor.getString(index);

					// The loop stops at the first State that StringTool.getIsNull does not flag.
					// If none qualifies, the State of the last row read is returned, which is one
					// that getIsNull flagged.
					if (!StringTool.getIsNull(state))
						break;
				}
				cursor.close();
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		} 
		finally 
		{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return state;
	}
	
	
	/**
	 * 获取所有传感器
	 * 
	 * @return
	 */
	public List<AreaSensorItem> GetAreaSensorsBySensorIdandParam(int sensorId, String param)
	{
		List<AreaSensorItem> list = new ArrayList<AreaSensorItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			// Uses select *, but columns are still found by name. The Param clause is added only
			// when StringTool.getIsNull(param) is false, so sensor 4 with a flagged param returns
			// all of that sensor's rows. Unlike GetAreaSensorsBySensorIdAndParam, it returns whole
			// items rather than one State.
			sql.append("select * from s_area_sensor_item where SensorId = ? ");
			String[] args = { String.valueOf(sensorId) };
			if (!StringTool.getIsNull(param))
			{
				sql.append(" and Param = ?");
				String[] args2 = { String.valueOf(sensorId), param };
				args = args2;
			}
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaSensorItem areaSensor = new AreaSensorItem();
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int SensorIdIndex = cursor.getColumnIndex("SensorId");// 获取列名称所对应的index
					int GroupIdIndex = cursor.getColumnIndex("GroupId");// 获取列名称所对应的index
					int EventLogicIndex = cursor.getColumnIndex("EventLogic");// 获取列名称所对应的index
					int ParamIndex = cursor.getColumnIndex("Param");// 获取列名称所对应的index
					int StateIndex = cursor.getColumnIndex("State");// 获取列名称所对应的index
					int TriggerSensorIdIndex = cursor.getColumnIndex("TriggerSensorId");// 获取列名称所对应的index

					areaSensor.setItemId(cursor.getInt(ItemIdIndex));
					areaSensor.setAreaId(cursor.getInt(AreaIdIndex));
					areaSensor.setSensorId(cursor.getInt(SensorIdIndex));
					areaSensor.setGroupId(cursor.getInt(GroupIdIndex));
					areaSensor.setEventLogic(cursor.getString(EventLogicIndex));
					areaSensor.setParam(cursor.getString(ParamIndex));
					areaSensor.setState(cursor.getString(StateIndex));
					areaSensor.setTriggerSensorId(cursor.getInt(TriggerSensorIdIndex));
					list.add(areaSensor);
				}
				cursor.close();
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		} 
		finally
		{
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}
}
