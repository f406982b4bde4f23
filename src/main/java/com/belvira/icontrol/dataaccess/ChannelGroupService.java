/*
 * Reads and writes rows of the d_channel_group table, turning each result row into a ChannelGroup
 * whose six fields map one-to-one to the columns ChannelGroupId, ControllerId, Name, Description,
 * ChannelType and Address. Every query goes through the SQLiteHelper obtained at construction: it
 * walks the returned Cursor, then closes it in the normal path and again in finally if an
 * exception left it open. Read methods catch exceptions and return whatever was built so far, so
 * callers see a partial or empty list, a default object, false or 0 instead of an error. Write
 * methods pass positional parameters to helper.execSQL and return its boolean result unchanged.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupService {

	private Context context = null;
	/**
	 * Shared database helper taken from SQLiteHelper.getHelper(); every query and statement in
	 * this class runs through it.
	 */
	private SQLiteHelper helper = null;

	// 构造函数
	public ChannelGroupService(Context context) {
		this.context = context;
		// 初始化数据连接
		helper = SQLiteHelper.getHelper();
	}

	/**
	 * 获取所有通道组配置信息
	 * 
	 * @return List
	 */
	public List<ChannelGroup> GetAllChannelGroups() {
		List<ChannelGroup> lstChannelGroup = new ArrayList<ChannelGroup>();
		Cursor cursor = null;
		try {
			// Rows whose ChannelType equals 12289 are left out. The column is compared with a
			// quoted literal, so a group of that type never appears in this list even though it is
			// still in the table.
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType,Address from d_channel_group where ChannelType !='12289'";
			cursor = helper.Query(strSql, null);
			if (cursor != null) {
				// Each row becomes a new ChannelGroup. A zero-row result leaves the list empty
				// rather than null.
				while (cursor.moveToNext()) {
					ChannelGroup item = new ChannelGroup();
					item.setChannelGroupId(cursor.getInt(cursor
							.getColumnIndex("ChannelGroupId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					item.setControllerId(cursor.getInt(cursor
							.getColumnIndex("ControllerId")));
					item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					lstChannelGroup.add(item);
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			// The exception is only printed, so the caller gets the rows read before the failure
			// and cannot tell it from a shorter result.
			e.printStackTrace();
		} finally {
			// Covers the path where an exception skipped the close inside try. The isClosed check
			// avoids closing a cursor twice after a normal run.
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return lstChannelGroup;
	}

	/**
	 * 获取通道组配置信息(不包含区域的通道组)
	 * 
	 * @return List
	 */
	public List<ChannelGroup> GetChannelGroupsNotExistArea() {
		List<ChannelGroup> lstChannelGroup = new ArrayList<ChannelGroup>();
		Cursor cursor = null;
		try {
			// A group is excluded if any s_area_channel_item row with AreaId other than 1 lists it
			// as ChannelId. For example, a group linked only to area 1 is still returned, but one
			// also linked to area 2 is not.
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType,Address from d_channel_group where ChannelGroupId not in "
					+ "(select ChannelId from s_area_channel_item where AreaId !=1)";
			cursor = helper.Query(strSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroup item = new ChannelGroup();
					item.setChannelGroupId(cursor.getInt(cursor
							.getColumnIndex("ChannelGroupId")));
					item.setControllerId(cursor.getInt(cursor
							.getColumnIndex("ControllerId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					item.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					lstChannelGroup.add(item);
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return lstChannelGroup;
	}
	
	/**
	 * 获取通道组配置信息(不包含定时区域的通道组)
	 * 
	 * @return List
	 */
	public List<ChannelGroup> GetChannelGroupsNotExisCTArea() {
		List<ChannelGroup> lstChannelGroup = new ArrayList<ChannelGroup>();
		Cursor cursor = null;
		try {
			// Unlike the query above, this subquery has no AreaId filter, so any row in
			// s_ctarea_channel_item excludes its ChannelId.
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType,Address from d_channel_group where ChannelGroupId not in "
					+ "(select ChannelId from s_ctarea_channel_item)";
			cursor = helper.Query(strSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroup item = new ChannelGroup();
					item.setChannelGroupId(cursor.getInt(cursor
							.getColumnIndex("ChannelGroupId")));
					item.setControllerId(cursor.getInt(cursor
							.getColumnIndex("ControllerId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					item.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					lstChannelGroup.add(item);
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return lstChannelGroup;
	}

	/**
	 * 获取某个控制器下的通道组配置信息
	 * 
	 * @param controllerId
	 *            控制器ID
	 * @return List
	 */
	public List<ChannelGroup> GetChannelGroupsByController(int controllerId) {
		List<ChannelGroup> lstChannelGroup = new ArrayList<ChannelGroup>();
		Cursor cursor = null;
		try {
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType,Address from d_channel_group where ControllerId = ?";
			// The controller id is passed as a string bind argument because the query parameters
			// are a String array. SQLite still matches it against the integer column.
			cursor = helper.Query(
					strSql,
					new String[] { (Integer.toString(controllerId)) });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroup item = new ChannelGroup();
					item.setChannelGroupId(cursor.getInt(cursor
							.getColumnIndex("ChannelGroupId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					item.setControllerId(cursor.getInt(cursor
							.getColumnIndex("ControllerId")));
					item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
					lstChannelGroup.add(item);
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return lstChannelGroup;
	}

	/**
	 * 获取某个通道组配置信息
	 * 
	 * @param channelGroupId
	 *            通道组ID
	 * @return ChannelGroup
	 */
	public ChannelGroup GetChannelGroup(int channelGroupId) {
		// Created before the query, so the method never returns null. If no row matches, the
		// caller gets this object with whatever defaults ChannelGroup's constructor sets.
		ChannelGroup item = new ChannelGroup();
		Cursor cursor = null;
		try {
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType,Address from d_channel_group where ChannelGroupId = ?";
			cursor = helper.Query(
					strSql,
					new String[] { (Integer.toString(channelGroupId)) });
			if (cursor != null) {
				// The same object is overwritten on each row. If several rows matched, the last
				// one read would win, but ChannelGroupId is used as a single-row key here.
				while (cursor.moveToNext()) {
					item.setChannelGroupId(cursor.getInt(cursor
							.getColumnIndex("ChannelGroupId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					item.setControllerId(cursor.getInt(cursor
							.getColumnIndex("ControllerId")));
					item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return item;
	}
	
	/**
	 * 根据地址获取某个通道组配置信息
	 * 
	 * @param Address
	 *            通道组地址
	 * @return ChannelGroup
	 */
	public ChannelGroup GetChannelGroupbyaddr(String Address) {
		// Same pattern as GetChannelGroup but keyed on Address: no match yields the default
		// object, and duplicate addresses leave the fields of the last row read.
		ChannelGroup item = new ChannelGroup();
		Cursor cursor = null;
		try {
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType,Address from d_channel_group where Address = ?";
			cursor = helper.Query(strSql,
					new String[] { Address });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					item.setChannelGroupId(cursor.getInt(cursor
							.getColumnIndex("ChannelGroupId")));
					item.setName(cursor.getString(cursor.getColumnIndex("Name")));
					item.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					item.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					item.setControllerId(cursor.getInt(cursor
							.getColumnIndex("ControllerId")));
					item.setAddress(cursor.getString(cursor.getColumnIndex("Address")));
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return item;
	}
	/**
	 * 判断数据库中是否存在指定名称的通道组
	 * 
	 * @param name
	 *            名称
	 * @return
	 */
	public boolean IsExist(String name) {
		boolean flag = false;
		Cursor cursor = null;
		try {
			// Only the row count matters here; the selected columns are never read.
			String strSql = "select ChannelGroupId,ControllerId,Name,Description,ChannelType from d_channel_group where Name = ?";
			cursor = helper.Query(strSql, new String[] { name });
			// Any row with an exactly equal Name sets true. Duplicates still give true, and a
			// failed query leaves false.
			if (cursor.getCount() > 0) {
				flag = true;
			}
			// 关闭连接
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return flag;
	}

	// 获取最大的通道组id
	public int GetMaxId() {
		int id = 0;
		Cursor cursor = null;
		try {
			// The aggregate returns one row even for an empty table, so the loop below runs once
			// at most.
			String strSql = "select max(ChannelGroupId) as MaxId from d_channel_group";
			cursor = helper.Query(strSql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// The value is read through the MaxId alias. With ids 3, 7 and 5 in the table,
					// this reads 7.
					id = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				// 关闭连接
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && cursor.isClosed() == false)
				cursor.close();
		}
		return id;
	}

	/**
	 * 添加通道组配置信息
	 * 
	 * @param obj
	 *            实体对象
	 * @return
	 */
	public boolean AddChannelGroup(ChannelGroup obj) {
		boolean flag = false;
		// The order must match the column list in the insert below. ChannelGroupId is supplied by
		// the caller, not generated by the table.
		Object[] params = new Object[] { obj.getChannelGroupId(),
				obj.getControllerId(), obj.getName(), obj.getDescription(),
				obj.getChannelType(), obj.getAddress() };
		String strSql = "insert into d_channel_group(ChannelGroupId,ControllerId,Name,Description,ChannelType,Address) "
				+ "values(?,?,?,?,?,?)";
		// The result reflects helper.execSQL only; no uniqueness check such as IsExist is made
		// here first.
		flag = helper.execSQL(strSql, params);
		return flag;
	}

	/**
	 * 更新通道组配置信息
	 * 
	 * @param obj
	 *            实体对象
	 * @return
	 */
	public boolean UpdateChannelGroup(ChannelGroup obj) {
		boolean flag = false;
		// ChannelGroupId comes last because it binds to the where clause placeholder, after the
		// five set placeholders.
		Object[] params = new Object[] { obj.getControllerId(), obj.getName(),
				obj.getDescription(), obj.getChannelType(),obj.getAddress(),obj.getChannelGroupId() };
		String strSql = "update d_channel_group set ControllerId = ?, Name = ?, Description = ?, ChannelType = ?" +
				",Address=?  where ChannelGroupId = ?";
		flag = helper.execSQL(strSql, params);
		return flag;
	}

	/**
	 * 将通道组的控制器ID由旧值改为新值
	 * 
	 * @param oldcid
	 *            原控制器ID
	 * @param newcid
	 *            新控制器ID
	 * @return
	 */
	public boolean UpdateChannelGroup(int oldcid, int newcid) {
		boolean flag = false;
		// New id first, old id second, to match the placeholder order. For example, oldcid 3 and
		// newcid 5 move every group of controller 3 to controller 5 in one statement.
		Object[] params = new Object[] { newcid, oldcid };
		String strSql = "update d_channel_group set ControllerId = ?  where ControllerId = ?";
		flag = helper.execSQL(strSql, params);
		return flag;
	}

	/**
	 * 删除通道组配置信息
	 * 
	 * @param channelGroupId
	 *            id
	 * @return
	 */
	public boolean DeleteChannelGroup(int channelGroupId) {
		boolean flag = false;
		Object[] params = new Object[] { channelGroupId };
		// Removes at most the row with this id. An id with no row still runs the statement without
		// error.
		String strSql = "delete from d_channel_group where ChannelGroupId = ?";
		flag = helper.execSQL(strSql, params);
		return flag;
	}

	/**
	 * 删除通道组配置信息
	 * 
	 * @param controllerId
	 *            控制器ID
	 * @return
	 */
	public boolean DeleteChannelGroupByCID(int controllerId) {
		boolean flag = false;
		Object[] params = new Object[] { controllerId };
		// Removes every group belonging to the controller, which may be zero, one or many rows.
		String strSql = "delete from d_channel_group where ControllerId = ?";
		flag = helper.execSQL(strSql, params);
		return flag;
	}

	/**
	 * 删除所有通道组配置信息
	 * 
	 * @return
	 */
	public boolean DeleteChannelGroup() {
		boolean flag = false;
		try {
			String strSql = "delete from d_channel_group";
			// Uses helper.ClearData instead of execSQL and has no where clause, so every row in
			// d_channel_group is removed.
			flag = helper.ClearData(strSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// False if ClearData reported false or threw. In the second case the exception is printed
		// and swallowed.
		return flag;
	}
}
