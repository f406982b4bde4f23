/*
 * Reads and writes rows of s_ctarea_channel_item, each linking an AreaId to a ChannelId with its
 * own ItemId and a ChannelType. The read methods run a query through SQLiteHelper.Query, copy each
 * cursor row into an AreaChannelItem and return the list. The write methods pass a statement and a
 * positional parameter array to SQLiteHelper.execSQL and return its boolean. No state is kept
 * between calls apart from the fields set at construction. ItemId is never generated here:
 * AddAreaChannelItem stores whatever the entity carries, and GetMaxItemId reports the current
 * highest value.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class CTAreaChannelItemService {
	private Context context = null;
	private SQLiteHelper helper = null;

	public CTAreaChannelItemService(Context context) {
		this.context = context;
		this.helper = SQLiteHelper.getHelper();
	}

	/**
	 * Returns every link row. On any exception the stack trace is printed and the rows read so far
	 * are returned, so a failure yields a partial or empty list rather than an exception.
	 */
	public List<AreaChannelItem> GetAllAreaItems() {
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try {
			String strsql = "select ItemId,AreaId,ChannelId,ChannelType from s_ctarea_channel_item";
			cursor = helper.Query(strsql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					AreaChannelItem interAreaChannel = new AreaChannelItem();
					interAreaChannel.setItemId(cursor.getInt(cursor
							.getColumnIndex("ItemId")));
					interAreaChannel.setAreaId(cursor.getInt(cursor
							.getColumnIndex("AreaId")));
					interAreaChannel.setChannelId(cursor.getInt(cursor
							.getColumnIndex("ChannelId")));
					interAreaChannel.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					list.add(interAreaChannel);
				}
				// The cursor is closed here and again in finally, where an isClosed check guards
				// the second close, so it is released both on the normal path and when a getter
				// throws mid-loop.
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
	 * 获取指定区域的项目信息
	 * 
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByArea(int areaId) {
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try {
			// The int is bound as its decimal string, e.g. 7 becomes "7", because Query takes
			// String arguments.
			String[] params = new String[] { String.valueOf(areaId) };
			String strsql = "select ItemId,AreaId,ChannelId,ChannelType from s_ctarea_channel_item where AreaId = ?";
			cursor = helper.Query(strsql, params);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					AreaChannelItem interAreaChannel = new AreaChannelItem();
					interAreaChannel.setItemId(cursor.getInt(cursor
							.getColumnIndex("ItemId")));
					interAreaChannel.setAreaId(cursor.getInt(cursor
							.getColumnIndex("AreaId")));
					interAreaChannel.setChannelId(cursor.getInt(cursor
							.getColumnIndex("ChannelId")));
					interAreaChannel.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					list.add(interAreaChannel);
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
	 * 获取指定通道的所有区域项目信息
	 * @param channelId 
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByChannel(int channelId) {
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try {
			String[] params = new String[] { String.valueOf(channelId) };
			String strsql = "select ItemId,AreaId,ChannelId,ChannelType from s_ctarea_channel_item where ChannelId = ?";
			cursor = helper.Query(strsql, params);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					AreaChannelItem interAreaChannel = new AreaChannelItem();
					interAreaChannel.setItemId(cursor.getInt(cursor
							.getColumnIndex("ItemId")));
					interAreaChannel.setAreaId(cursor.getInt(cursor
							.getColumnIndex("AreaId")));
					interAreaChannel.setChannelId(cursor.getInt(cursor
							.getColumnIndex("ChannelId")));
					interAreaChannel.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					list.add(interAreaChannel);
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
	 * 获取区域项目的最大Id
	 * 
	 * @return
	 */
	public int GetMaxItemId() {
		// maxId stays 0 when the cursor is null or returns no row. Unlike the list readers there
		// is no try block, so a query or column error reaches the caller.
		int maxId = 0;
		Cursor cursor = null;
		String strSql = "select max(ItemId) as MaxItemId  from s_ctarea_channel_item";
		cursor = helper.Query(strSql, null);

		if (cursor != null) {
			while (cursor.moveToNext()) {
				maxId = cursor.getInt(cursor.getColumnIndex("MaxItemId"));
			}
			cursor.close();
		}

		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return maxId;
	}

	// 添加区域项目
	public boolean AddAreaChannelItem(AreaChannelItem areaChannelItem) {
		boolean isok = false;
		// All four columns come from the entity, ItemId included, and nothing here checks whether
		// that ItemId already exists.
		String strsql = "insert into s_ctarea_channel_item(ItemId,AreaId,ChannelId,ChannelType) values(?,?,?,?)";
		Object[] params = new Object[] { areaChannelItem.getItemId(),
				areaChannelItem.getAreaId(), areaChannelItem.getChannelId(),
				areaChannelItem.getChannelType() };
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	// 根据区域Id和通道Id删除项目
	public boolean DeleteAreaChannelItem(AreaChannelItem areaChannelItem) {
		boolean isok = false;
		// The match is on AreaId and ChannelId only, so every link between that area and that
		// channel is removed, whatever its ItemId or ChannelType.
		String strsql = "delete from s_ctarea_channel_item where AreaId = ? and ChannelId = ?";
		Object[] params = new Object[] { areaChannelItem.getAreaId(),
				areaChannelItem.getChannelId() };
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	// 删除指定通道的所有项目
	public boolean DeleteAreaChannelItemByChannel(int channelId) {
		boolean isok = false;
		String strsql = "delete from s_ctarea_channel_item where ChannelId = ?";
		Object[] params = new Object[] { channelId };
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	// 根据区域Id删除项目
	public boolean DeleteAreaChannelItem(int areaId) {
		boolean isok = false;
		// Removes all links of one area. CTAreaService.DeleteArea touches only s_ctarea, so both
		// calls are needed to remove an area and its links.
		String strsql = "delete from s_ctarea_channel_item where AreaId = ?";
		Object[] params = new Object[] { areaId };
		isok = helper.execSQL(strsql, params);
		return isok;
	}

	// 清空项目信息
	public boolean DeleteAreaChannelItem() {
		boolean isOk = false;
		try {
			String strSql = "delete from s_ctarea_channel_item";
			// The unconditional delete goes through ClearData rather than execSQL. An exception
			// from it is printed and reported as false.
			isOk = helper.ClearData(strSql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isOk;
	}
}
