/*
 * Manages areas stored in s_ctarea and answers sensor questions from the view v_area_sensor. The
 * constructor takes the SQLiteHelper and builds a CTAreaChannelItemService and a ChannelManager,
 * which only GetArea uses: it reads the area's row, then loads that area's links from
 * s_ctarea_channel_item and resolves each ChannelId to a Channel. Reads copy cursor rows into Area
 * objects or maps, catch and print exceptions, and fall back to empty or default results. Writes
 * map fields to positional parameters for execSQL and return its boolean. Deleting an area here
 * leaves its link rows in place, so those are removed separately.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CTAreaService {
	private Context context = null;
	private SQLiteHelper helper = null;
	private CTAreaChannelItemService ctAreaChannelItemService;
	private ChannelManager channelManager;

	public CTAreaService(Context context) {
		this.context = context;
		helper = SQLiteHelper.getHelper();
		// Both collaborators are built once per service and reused by every GetArea call.
		ctAreaChannelItemService = new CTAreaChannelItemService(context);
		channelManager = new ChannelManager(context);
	}

	/*
	 * 系统Cts区域关系
	 */
	/**
	 * 获取所有的区域信息
	 * 
	 * @return 存放区域信息的List
	 */
	public List<Area> GetAllAreas() {
		// Areas come back sorted by Orders. Their channel lists are not loaded; only GetArea fills
		// them.
		List<Area> list = new ArrayList<Area>();
		Cursor cursor = null;
		try {
			String strSql = "select AreaId,Name,Description,Display,Orders,CtAreatype,initialct from s_ctarea order by Orders";
			cursor = helper.Query(strSql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Area area = new Area();
					area.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					area.setName(cursor.getString(cursor.getColumnIndex("Name")));
					area.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					// Display is stored as an integer: 1 maps to true, 0 to false, and any other
					// value leaves the Area's default untouched.
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1)
						area.setDisplay(true);
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0)
						area.setDisplay(false);
					area.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					area.setCtAreatype(cursor.getInt(cursor
							.getColumnIndex("CtAreatype")));
					area.setInitialct(cursor.getString(cursor
							.getColumnIndex("initialct")));
					list.add(area);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 获取指定区域信息
	 * 
	 * @param areaId
	 *            区域Id
	 * @return 指定的区域
	 */
	public Area GetArea(int areaId) {
		// A fresh Area is returned even when no row matches, so an unknown id gives default field
		// values rather than null.
		Area area = new Area();
		Cursor cursor = null;
		try {
			String[] params = new String[] { String.valueOf(areaId) };
			String strSql = "select AreaId,Name,Description,Display,Orders,CtAreatype,initialct from s_ctarea where AreaId = ?";
			cursor = helper.Query(strSql, params);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					area.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					area.setName(cursor.getString(cursor.getColumnIndex("Name")));
					area.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1)
						area.setDisplay(true);
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0)
						area.setDisplay(false);
					area.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					area.setCtAreatype(cursor.getInt(cursor
							.getColumnIndex("CtAreatype")));
					area.setInitialct(cursor.getString(cursor
							.getColumnIndex("initialct")));
					// Each link of this area has its ChannelId passed to
					// ChannelManager.GetChannel, so the channel list follows the link rows. An
					// area with no links gets an empty list.
					List<Channel> channels = new ArrayList<Channel>();
					List<AreaChannelItem> list = ctAreaChannelItemService
							.GetAllAreaChannelItemByArea(area.getAreaId());
					for (AreaChannelItem interAreaChannel : list) {
						channels.add(channelManager.GetChannel(interAreaChannel
								.getChannelId()));
					}
					area.setChannels(channels);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return area;
	}

	/**
	 * 根据区域名称判断当前区域是否已经存在
	 * 
	 * @param areaName
	 *            区域名
	 * @return
	 */
	public boolean AreaContainAreaName(String areaName) {
		boolean isExist = false;
		Cursor cursor = null;
		try {
			// A null or empty name counts as absent without querying. The return inside try still
			// runs finally, where the cursor is still null.
			if (areaName == null || areaName.length() <= 0) {
				return false;
			}
			String[] params = new String[] { areaName };
			String strSql = "select AreaId,Name,Description,Display,Orders from s_ctarea where Name = ?";
			cursor = helper.Query(strSql, params);

			if (cursor != null) {
				// Only the row count matters; e.g. two areas with that name give 2, which still
				// means true.
				int count = cursor.getCount();
				if (count > 0)
					isExist = true;
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExist;
	}

	/**
	 * 获取区域的最大Id
	 * 
	 * @return
	 */
	public int GetMaxId() {
		int maxId = 0;
		Cursor cursor = null;
		try {
			// maxId stays 0 if the cursor is null or yields no row, and also when an exception is
			// caught before a value is read.
			String strSql = "select max(AreaId) as MaxId from s_ctarea";

			cursor = helper.Query(strSql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					maxId = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return maxId;
	}

	/**
	 * 获取最大的排序
	 * 
	 * @return
	 */
	public int GetMaxOrders() {
		int areaOrder = 0;
		Cursor cursor = null;
		try {
			// Same pattern for Orders: 0 is returned when nothing is read or the query fails.
			String strSql = "select max(Orders) as MaxOrder from s_ctarea";
			cursor = helper.Query(strSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					areaOrder = cursor.getInt(cursor.getColumnIndex("MaxOrder"));
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return areaOrder;
	}

	/**
	 * 添加区域
	 * 
	 * @param area
	 * @return
	 */
	public boolean AddArea(Area area) {
		boolean isok = false;
		String strsql = "insert into s_ctarea(AreaId,Name,Description,Display,Orders,CtAreatype,initialct) values(?,?,?,?,?,?,?)";
		// Display is written back as 1 or 0, matching how GetAllAreas and GetArea read it.
		int display = 0;
		if (area.getDisplay()) {
			display = 1;
		}
		Object[] params = new Object[] { area.getAreaId(), area.getName(),
				area.getDescription(), display, area.getOrders(),area.getCtAreatype(),area.getInitialct()};
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	/**
	 * 更新区域信息
	 * 
	 * @param area
	 * @return
	 */
	public boolean UpdateArea(Area area) {
		boolean isok = false;
		int display = 0;
		if (area.getDisplay()) {
			display = 1;
		}
		// Every column except AreaId is overwritten, so the Area passed in must carry all current
		// values. AreaId only selects the row.
		String strsql = "update s_ctarea set Name = ?,Description = ?, Display = ?, Orders = ?,CtAreatype = ?,initialct= ? where AreaId = ?";
		Object[] params = new Object[] { area.getName(),
				area.getDescription(), display, area.getOrders(),area.getCtAreatype(),area.getInitialct(),
				area.getAreaId() };
		isok = helper.execSQL(strsql, params);
		return isok;
	}
	/**
	 * 更新区域的initialct信息
	 * 
	 * @param area
	 * @return
	 */
	public boolean UpdateAreaByinitialct(Area area) {
		boolean isok = false;
		// Touches only initialct, leaving name, description, order, display and type as stored.
		String strsql = "update s_ctarea set initialct= ? where AreaId = ?";
		Object[] params = new Object[] { area.getInitialct(), area.getAreaId()};
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	/**
	 * 根据区域Id删除区域
	 * 
	 * @param areaId
	 * @return
	 */
	public boolean DeleteArea(int areaId) {
		boolean isok = false;
		// Only the s_ctarea row goes. Links in s_ctarea_channel_item for this area stay until
		// CTAreaChannelItemService.DeleteAreaChannelItem(int) removes them.
		String strsql = "delete from s_ctarea where AreaId = ?";
		Object[] params = new Object[] { areaId };
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	/**
	 * 清空区域信息
	 * 
	 * @return
	 */
	public boolean DeleteArea() {
		boolean isOk = false;
		try {
			String strSql = "delete from s_ctarea";
			// Clears the whole table through ClearData. An exception is printed and reported as
			// false.
			isOk = helper.ClearData(strSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}
	
	/**
	 * 根据传感器Id，参数，状态判断当前所有配置信息中是否在存在该配置
	 * @param sensorId
	 * @param param
	 * @param state
	 * @return
	 */
	public boolean SensorIsExistArea(int sensorId,String param,String state)
	{
		boolean isExist = false;
		Cursor cursor = null;
		try {
			// The sensor id is bound as a string alongside Param and State. The result is true
			// when at least one row of v_area_sensor has all three values.
			String[] params = new String[] { String.valueOf(sensorId),param,state};
			String strSql = "select * from v_area_sensor where SensorId = ? and Param = ? and State = ?";
			cursor = helper.Query(strSql, params);

			if (cursor != null) {
				int count = cursor.getCount();
				if (count > 0)
					isExist = true;
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return isExist;
	}
	
	/**
	 * Groups every v_area_sensor row of the area by SensorId into a map from Param to State. For
	 * example, rows (5,"a","on") and (5,"b","off") give {5={a=on, b=off}}. A repeated Param for
	 * the same sensor keeps the last State read. On an exception the map built so far is returned.
	 */
	public HashMap<Integer,HashMap<String,String>> GetSensors(int areaId) {
		HashMap<Integer,HashMap<String,String>> list = new HashMap<Integer,HashMap<String,String>>();
		String[] params = new String[] { String.valueOf(areaId) };
		String strSql = "select * from v_area_sensor where AreaId = ?";
		Cursor cursor = null;
		try {
			cursor = helper.Query(strSql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorId = cursor.getInt(cursor.getColumnIndex("SensorId"));
					HashMap<String,String> params_ = null;
					if(list.containsKey(sensorId))
					{
						params_ = list.get(sensorId);
					}
					else
						params_ = new HashMap<String,String>();
					params_.put(cursor.getString(cursor.getColumnIndex("Param")), cursor.getString(cursor.getColumnIndex("State")));
					// The inner map is registered only the first time a sensor appears. Later rows
					// for that sensor change the same map object already held in list.
					if(!list.containsKey(sensorId))
						list.put(sensorId, params_);
				}
				cursor.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
}
