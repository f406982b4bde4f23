/*
 * Maps rows of the s_area table and the v_area_sensor view to Area objects, maps and counts, and
 * writes Area objects back through the SQLiteHelper from getHelper. Each read method runs one
 * parameterised query, walks the cursor row by row, and copies columns by name into fresh objects.
 * Most read methods catch and print exceptions, so their callers get an empty list, an empty map,
 * a default Area, zero or false instead of an exception. Writes return whatever execSQL reports,
 * and the Display flag is stored as 1 or 0.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tuisong.entity.chanxunEntity;
import com.belvira.tuisong.tools.XuniKaiguanTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaService {
	// 定义一个上下文对象，构造函数传入参数赋值；
	private Context context = null;
	// 定义一个SQLiteHelper类对象；
	private SQLiteHelper helper = null;

	// 构造函数中赋值；
	public AreaService(Context context) {
		this.context = context;
		// The helper comes from the static getHelper accessor, not from the context passed in.
		helper = SQLiteHelper.getHelper();
	}

	// 区域表中的所有信息，返回一个区域类的泛型；
	public List<Area> GetAllAreas() {
		List<Area> areas = new ArrayList<Area>();
		Cursor cursor = null;

		try {
			// Rows are sorted by Orders, so the returned list follows ascending Orders values.
			cursor = helper
					.Query("select AreaId,Name,Description,Display,Orders,CtAreatype,initialct,addr from s_area order by Orders",
							null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Area area = new Area();
					area.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					area.setName(cursor.getString(cursor.getColumnIndex("Name")));
					area.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					// Display is tested against 1 and 0 separately, so any other stored value
					// leaves the Area's own default for the flag unchanged.
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						area.setDisplay(true);
					}
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						area.setDisplay(false);
					}

					area.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));
					area.setCtAreatype(cursor.getInt(cursor.getColumnIndex("CtAreatype")));

					area.setInitialct(cursor.getString(cursor.getColumnIndex("initialct")));

					// 面板地址
					String areaaddr = cursor.getString(cursor.getColumnIndex("addr"));
					// A null addr column is skipped, so the Area keeps the addr it was built with
					// instead of being set to null.
					if (areaaddr != null) {
						area.setAddr(areaaddr);
					}

					// 将区域信息添加到列表中；
					areas.add(area);
				}
				// Closing here covers the normal path; the finally block closes only when an
				// exception left the cursor open, and the isClosed check stops a second close.
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// 关闭连接；
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return areas;
	}

	// 根据areaid获取区域的信息，返回一个区域对象；
	public Area GetArea(int areaId) {
		// A new Area is returned even when no row matches, so a missing ID shows up as default
		// field values, not as null.
		Area area = new Area();
		Cursor cursor = null;

		try {
			String[] args = { String.valueOf(areaId) };
			cursor = helper
					.Query("select AreaId,Name,Description,Display,Orders,CtAreatype,initialct,addr from s_area where AreaId = ?",
							args);

			if (cursor != null) {
				// If several rows share the ID, each one overwrites the same Area and the last
				// row's values are kept.
				while (cursor.moveToNext()) {

					area.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					area.setName(cursor.getString(cursor.getColumnIndex("Name")));
					area.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						area.setDisplay(true);
					}
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						area.setDisplay(false);
					}

					area.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));

					area.setCtAreatype(cursor.getInt(cursor.getColumnIndex("CtAreatype")));

					area.setInitialct(cursor.getString(cursor.getColumnIndex("initialct")));

					// 面板地址
					String areaaddr = cursor.getString(cursor.getColumnIndex("addr"));
					if (areaaddr != null) {
						area.setAddr(areaaddr);
					}

				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// 关闭连接；
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return area;
	}

	// 根据面板地址获取区域的信息，返回一个区域对象；
	public Area GetAreaByaddr(String addr) {
		// Same mapping as GetArea but keyed on the panel address; with no match the Area keeps its
		// constructor defaults, and with several matches the last row wins.
		Area area = new Area();
		Cursor cursor = null;

		try {
			String[] args = { addr };
			cursor = helper
					.Query("select AreaId,Name,Description,Display,Orders,CtAreatype,initialct,addr from s_area where addr = ?",
							args);

			if (cursor != null) {
				while (cursor.moveToNext()) {

					area.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					area.setName(cursor.getString(cursor.getColumnIndex("Name")));
					area.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 1) {
						area.setDisplay(true);
					}
					if (cursor.getInt(cursor.getColumnIndex("Display")) == 0) {
						area.setDisplay(false);
					}

					area.setOrders(cursor.getInt(cursor.getColumnIndex("Orders")));

					area.setCtAreatype(cursor.getInt(cursor.getColumnIndex("CtAreatype")));

					area.setInitialct(cursor.getString(cursor.getColumnIndex("initialct")));

					// 面板地址
					String areaaddr = cursor.getString(cursor.getColumnIndex("addr"));
					if (areaaddr != null) {
						area.setAddr(areaaddr);
					}
				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				// 关闭连接；
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return area;
	}

	// 区域表中的是否含有某区域的名字areaname,返回一个布尔值；
	public boolean AreaContainAreaName(String areaName) {
		boolean return_bool = false;
		Cursor cursor = null;
		try {
			// Null or empty names return false without a query; otherwise only the row count
			// matters, not the selected columns.
			if (areaName != null && areaName.length() > 0) {
				String args[] = { areaName };
				cursor = helper.Query("select AreaId,Name,Description,Display,Orders from s_area where Name = ?", args);
				if (cursor != null) {
					// cursor.getCount()是表中的条目数（行数）；
					if (cursor.getCount() > 0) {
						return_bool = true;
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return return_bool;
	}

	// 区域数据表中得到最大的ID；
	public int GetMaxId() {
		int id = 0;
		Cursor cursor = null;

		try {
			// MAX is an aggregate, so the query yields one row and the loop body runs once.
			cursor = helper.Query("select max(AreaId) as MaxId from s_area", null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					id = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return id;
	}

	// 得到区域的最大顺序；
	public int GetMaxOrders() {
		int maxOrder = 0;
		Cursor cursor = null;

		try {
			// 调用Query(String sql, String[] selectionArgs),返回一个Cursor数据集游标；
			cursor = helper.Query("select max(Orders) as MaxOrder from s_area", null);

			// 如果游标不为空的时候；
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// 游标字段下的“MaxOrder”列中的值，int类型；
					maxOrder = cursor.getInt(cursor.getColumnIndex("MaxOrder"));
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return maxOrder;
	}

	// 在区域表中添加某区域的信息；
	public boolean AddArea(Area area) {
		// Display以int类型存储；
		int display = area.getDisplay() ? 1 : 0;
		// The argument order must match the eight columns of the insert statement, one placeholder
		// each.
		Object args[] = { area.getAreaId(), area.getName(), area.getDescription(), display, area.getOrders(),
				area.getCtAreatype(), area.getInitialct(), area.getAddr() };
		String sql = "insert into s_area(AreaId,Name,Description,Display,Orders,CtAreatype,initialct,addr) values(?,?,?,?,?,?,?,?)";
		return helper.execSQL(sql, args);
	}

	// 更新区域表中某区域的信息；
	public boolean UpdateArea(Area area) {
		// Display以int类型存储；
		int display = area.getDisplay() ? 1 : 0;
		// AreaId goes last because it binds the WHERE placeholder; the other seven follow the SET
		// order.
		Object args[] = { area.getName(), area.getDescription(), display, area.getOrders(), area.getCtAreatype(),
				area.getInitialct(), area.getAddr(), area.getAreaId() };
		String sql = "update s_area set Name = ?,Description = ?, Display = ?, Orders = ?,CtAreatype = ?,initialct= ?,addr= ? where AreaId = ?";

		return helper.execSQL(sql, args);
	}

	// 在区域表中删除某区域的信息；
	public boolean DeleteArea(int areaId) {
		Object[] objs = { areaId };
		String sql = "delete from s_area where AreaId = ?";
		return helper.execSQL(sql, objs);
	}

	// 删除区域表中的所有信息；
	public boolean DeleteArea() {
		boolean b = false;
		String sql = "delete from s_area";
		try {
			// Clearing the whole table goes through ClearData instead of execSQL, and any
			// exception is caught so the method reports false.
			b = helper.ClearData(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}

	// 区域表中匹配里面是否有某个传感器；
	public boolean SensorIsExistArea(int sensorId, String param, String state) {
		boolean b = false;
		Cursor cursor = null;

		try {
			// True only when at least one view row matches all three values; the sensor ID is
			// bound as text like the other two.
			String args[] = { String.valueOf(sensorId), param, state };
			cursor = helper.Query("select * from v_area_sensor where SensorId = ? and Param = ? and State = ?", args);
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					b = true;
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return b;
	}

	// 根据区域信息表中的ID，返回某个区域ID下的所有传感器；
	public HashMap<Integer, HashMap<String, String>> GetSensors(int areaId) {
		HashMap<Integer, HashMap<String, String>> sensors = new HashMap<Integer, HashMap<String, String>>();
		String args[] = { String.valueOf(areaId) };
		Cursor cursor = null;

		try {
			// 得到视图v_area_sensor中含有某个区域ID的所有匹配的传感器；
			cursor = helper.Query("select * from v_area_sensor where AreaId = ?", args);

			if (cursor != null) {
				// Rows are grouped by SensorId into a Param-to-State map; e.g. rows (5,"a","01")
				// and (5,"b","02") give {5={a=01, b=02}}, and a repeated Param for one sensor
				// keeps the later State.
				while (cursor.moveToNext()) {
					int sensorId = cursor.getInt(cursor.getColumnIndex("SensorId"));
					HashMap<String, String> sensor = null;
					if (sensors.containsKey(sensorId)) {
						sensor = sensors.get(sensorId);
					} else {
						sensor = new HashMap<String, String>();
					}
					sensor.put(cursor.getString(cursor.getColumnIndex("Param")),
							cursor.getString(cursor.getColumnIndex("State")));
					// A map already stored is updated in place, so it only needs inserting the
					// first time a SensorId is seen.
					if (!sensors.containsKey(sensorId)) {
						sensors.put(sensorId, sensor);
					}
				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return sensors;
	}

	/**
	 * 获取传感器回路匹配数量。根据通道ID、传感器ID。参数：1、要查询的回路通道ID，
	 * 2、传感器ID,是否在区域中匹配（为-1时不限传感器）。此方法可判断回路和传感器是否匹配用。
	 * 
	 * @param channelid
	 *            回路ID
	 * @param deviceid
	 *            下位机ID
	 * @return int,返回匹配的数量
	 */
	public int getStateNum(int channelid, int deviceid) {
		int count = 0;

		Cursor cursor = null;
		try {
			// The LEFT JOIN yields one row per matching sensor row in the channel's area, or one
			// row when the area has none; e.g. a channel in two areas, one with three sensor rows
			// and one with none, counts 4 unfiltered.
			String sql = "SELECT ic.* FROM s_area_channel_item ic LEFT JOIN v_area_sensor s ON ic.AreaId=s.AreaId WHERE ic.ChannelId=?";
			String args[] = { String.valueOf(channelid) };
			// -1 means no sensor filter; otherwise a SensorId condition and a second argument are
			// added together so the placeholder count matches args, and rows without a sensor drop
			// out.
			if (deviceid != -1) {
				sql += " and SensorId = ?";
				String args1[] = { String.valueOf(channelid), String.valueOf(deviceid) };
				args = args1;
			}

			cursor = helper.Query(sql, args);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					count++;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return count;
	}

	/**
	 * 根据下位机ID查找到下位机下面所有的回路，该下位机是否和回路匹配。
	 * 
	 * @param deviceid
	 *            下位机ID
	 * @return 匹配的回路信息列表
	 */
	public List<chanxunEntity> GetSensorsBysnesorid(int deviceid) {
		List<chanxunEntity> result = new ArrayList<chanxunEntity>();
		String args[] = { String.valueOf(deviceid) };
		Cursor cursor = null;
		try {
			// 得到某个传感器ID所匹配的区域下的所有回路；
			String sql = "SELECT ic.AreaId,s.State,s.Param,s.EventLogic,s.SensorId,c.Address,c.ChannelType,c.Name AS ChannelName"
					+ " FROM s_area_channel_item ic LEFT JOIN v_area_sensor s ON ic.AreaId=s.AreaId "
					+ " LEFT JOIN d_channel c ON ic.ChannelId=c.ChannelId WHERE s.SensorId=? ";
			// Filtering on s.SensorId discards join rows without a sensor, so only areas holding
			// this device contribute; the channel join can still leave the channel columns null
			// when no d_channel row matches.
			cursor = helper.Query(sql, args);
			while (cursor.moveToNext()) {
				String param = cursor.getString(cursor.getColumnIndex("Param"));
				String eventLogic = cursor.getString(cursor.getColumnIndex("EventLogic"));
				String state = cursor.getString(cursor.getColumnIndex("State"));
				String ChannelName = cursor.getString(cursor.getColumnIndex("ChannelName"));
				int ChannelType = cursor.getInt(cursor.getColumnIndex("ChannelType"));
				String ChannelAddress = cursor.getString(cursor.getColumnIndex("Address"));
				int areaid = cursor.getInt(cursor.getColumnIndex("AreaId"));
				chanxunEntity b = new chanxunEntity();
				b.param = param;
				b.eventLogic = eventLogic;
				b.state = state;
				b.ChannelName = ChannelName;
				b.ChannelType = ChannelType;
				b.ChannelAddress = ChannelAddress;
				b.AreaId = areaid;
				// SceneId is always 0 for entries built here.
				b.SceneId = 0;
				result.add(b);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return result;
	}

	// 得到区域ID与区域名字的映射；
	public Map<String, String> GetAllAreasMap() {
		Map<String, String> map_areas = new HashMap<String, String>();
		Cursor cursor = null;

		try {
			cursor = helper.Query("select AreaId,Name from s_area", null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int _areaid = cursor.getInt(cursor.getColumnIndex("AreaId"));
					String _areaName = cursor.getString(cursor.getColumnIndex("Name"));
					if (_areaName != null) {
						// Keys are the AreaId as a decimal string, e.g. area 12 is stored under
						// "12"; rows with a null name are left out.
						map_areas.put("" + _areaid, _areaName);
					}
				}
				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return map_areas;
	}

	public boolean UpdateAreaByaddr(Area area) {
		// Only addr is rewritten; every other column of the row keeps its stored value.
		Object args[] = { area.getAddr(), area.getAreaId() };
		String sql = "update s_area set addr= ? where AreaId = ?";
		return helper.execSQL(sql, args);
	}

	public void AddDefaultArea() {
		// Builds area 1 bound to the virtual switch address; CtAreatype and initialct keep the
		// Area's defaults, and the boolean from AddArea is not passed on.
		Area area = new Area();
		// 默认区域ID为1；
		area.setAreaId((1));
		// 区域名字；
		area.setName("所有灯");
		// 区域描述；
		area.setDescription("");
		// 区域顺序；
		area.setOrders(0);
		area.setDisplay(true);
		// 用虚拟开关匹配区域。
		area.setAddr(XuniKaiguanTools.getVirtualAddr() + "");
		AddArea(area);
	}

	// 根据传感器ID查询匹配的所有的值。
	public HashMap<String, List<Area>> GetSensorsOnSensorId(int sensorId) {

		HashMap<String, List<Area>> sensors = new HashMap<String, List<Area>>();
		String args[] = { String.valueOf(sensorId) };
		Cursor cursor = null;

		try {
			// 得到视图v_area_sensor中含有某个传感器ID的所有匹配的区域；
			cursor = helper.Query("select * from v_area_sensor where SensorId = ?", args);

			if (cursor != null) {
				// Rows are grouped by Param, each list holding one Area per matching row that
				// carries only AreaId and State; e.g. rows (3,"p","0A") and (4,"p","1F") give
				// {p=[area 3 state 10, area 4 state 31]}.
				while (cursor.moveToNext()) {
					int areaId = cursor.getInt(cursor.getColumnIndex("AreaId"));
					String Param = cursor.getString(cursor.getColumnIndex("Param"));
					String State = cursor.getString(cursor.getColumnIndex("State"));

					List<Area> sensor = null;
					if (sensors.containsKey(Param)) {
						sensor = sensors.get(Param);
					} else {
						sensor = new ArrayList<Area>();
					}
					Area _area = new Area();
					_area.setAreaId(areaId);
					sensor.add(_area);

					try {
						// State is parsed as hexadecimal text; a value that fails to parse leaves
						// the Area's state at its default, but the Area is already in the list.
						_area.setState(Integer.parseInt(State, 16));
					} catch (Exception e) {
					}

					// Putting the list back every row is harmless: it is either the same list
					// already stored or a new one for a first-seen Param.
					sensors.put(Param, sensor);

				}

				cursor.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}

		return sensors;
	}
}
