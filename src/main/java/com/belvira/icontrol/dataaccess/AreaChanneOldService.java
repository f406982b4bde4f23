/*
 * Reads and writes s_area_channel, which pairs ChannelId with AreaId, through the helper from
 * SQLiteHelper.getHelper(). The read methods catch and print any exception, return the items
 * collected so far, and close the cursor in finally. Inserts and deletes return the helper's
 * result.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class AreaChanneOldService {
	private Context context = null;
	private SQLiteHelper helper = null;
	public AreaChanneOldService(Context context) {		
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}
	public List<AreaChannelItem> GetAllAreaItems()
	{
		List<AreaChannelItem> areaitems = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;

		try
		{
			// The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
			cursor = helper.Query("select ChannelId,AreaId from s_area_channel", null);
			if(cursor != null)
			{
				while(cursor.moveToNext()){
					AreaChannelItem areaitem = new AreaChannelItem();
					areaitem.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					areaitem.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					areaitems.add(areaitem);
				}
				cursor.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			// On the normal path the cursor is already closed, so this only closes it when an
			// exception skipped that step.
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}
		return areaitems;
	}

	public boolean AddAreaChannelItem(int channelId, int areaId)
	{
		// Inserts the pair without checking whether it already exists.
		Object[] args = new Object[]{channelId, areaId};
		String sql = "insert into s_area_channel(ChannelId,AreaId) values(?,?)";
		boolean ret = helper.execSQL(sql, args);
		return ret;
	}

	/**
	 * Removes every channel link of one area; the channels themselves are not touched.
	 */
	public boolean DeleteAreaChannelByArea(int areaId)
	{
		Object[] args =  new Object[]{areaId};
		String sql = "delete from s_area_channel where AreaId = ?";
		boolean ret = helper.execSQL(sql, args);
		return ret;
	}

	/**
	 * Removes the channel from every area it is linked to.
	 */
	public boolean DeleteAreaChannelByChannel(int channel)
	{
		Object[] args =  new Object[]{channel};
		String sql = "delete from s_area_channel where ChannelId = ?";
		boolean ret = helper.execSQL(sql, args);
		return ret;
	}
	/**
	 * Lists the links of one area, passing the id as a text argument.
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByArea(int areaid)
	{
		List<AreaChannelItem> areachanneltems = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;

		try
		{
			String[] args = new String[]{String.valueOf(areaid)};
			String sql = "select ChannelId,AreaId from s_area_channel where AreaId = ?";
			cursor = helper.Query(sql, args);
			if(cursor != null)
			{
				while(cursor.moveToNext()){
					AreaChannelItem areachanneltem = new AreaChannelItem();
					areachanneltem.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					areachanneltem.setAreaId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					areachanneltem.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					areachanneltems.add(areachanneltem);
				}

				cursor.close();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			if (cursor != null)
			{
				if (!cursor.isClosed())
				{
					cursor.close();
				}
			}
		}

		return areachanneltems;
	}

	/**
	 * Clears the whole table through ClearData rather than execSQL, and returns false if that call
	 * throws.
	 */
	public boolean DeleteAreaChannelItem()
	{
		boolean ret = false;
		try
		{
			String sql = "delete from s_area_channel";
			ret = helper.ClearData(sql);
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return ret;
	}
}
