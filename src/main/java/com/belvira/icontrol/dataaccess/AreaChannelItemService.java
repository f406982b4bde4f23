/*
 * Reads and writes rows of s_area_channel_item, which link an area to a channel with a Passage
 * value, by building SQL with ? placeholders and passing it to the helper obtained from
 * SQLiteHelper. Most query methods walk the returned Cursor, copy each row's columns into a new
 * AreaChannelItem (or into one Area), and catch and print any exception. They still close the
 * cursor in a finally block. Write methods pass an Object[] of bind values to helper.execSQL and
 * return its boolean; the full wipe goes through helper.ClearData instead. New rows take an ItemId
 * from the caller, and GetMaxItemId reports the highest one stored.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;

import java.util.ArrayList;
import java.util.List;

public class AreaChannelItemService {
	private Context context = null;
	/**
	 * Obtained in the constructor from SQLiteHelper.getHelper() rather than built from the
	 * context; every query and update in this class runs through it.
	 */
	private SQLiteHelper helper = null;

	public AreaChannelItemService(Context context)
	{
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}

	/**
	 * 获取所有区域ChannelItem
	 * 
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaItems()
	{
		// Returns every row of the table. On an exception the stack trace is printed and any rows
		// read before the failure are still returned, so an empty list can mean either no rows or
		// an early error.
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select * from s_area_channel_item");

			cursor = helper.Query(sql.toString(), null);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaChannelItem Item = new AreaChannelItem();
					// Column indexes are looked up by name on each row, so the mapping does not
					// depend on the column order that select * produces.
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int ChannelIdIndex = cursor.getColumnIndex("ChannelId");// 获取列名称所对应的index
					int ChannelTypeIndex = cursor.getColumnIndex("ChannelType");// 获取列名称所对应的index
					int PassageIndex = cursor.getColumnIndex("Passage");// 获取列名称所对应的index
					int SpareIndex = cursor.getColumnIndex("Spare");// 获取列名称所对应的index
					Item.setItemId(cursor.getInt(ItemIdIndex));
					Item.setAreaId(cursor.getInt(AreaIdIndex));
					Item.setChannelId(cursor.getInt(ChannelIdIndex));
					Item.setChannelType(cursor.getInt(ChannelTypeIndex));
					Item.setPassage(cursor.getString(PassageIndex));
					Item.setSpare(cursor.getString(SpareIndex));
					list.add(Item);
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
			// Together with the close inside the try, this releases the cursor whether the loop
			// ends normally or throws; the isClosed check skips a second close.
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}

	/**
	 * 根据区域获取所有ChannelItem
	 * 
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByArea(int AreaId)
	{
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select * from s_area_channel_item where AreaId = ?");
			// The id is passed as a String because helper.Query takes a String[] of bind values;
			// AreaId 7 runs the statement with {"7"}.
			String[] args = { String.valueOf(AreaId) };
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaChannelItem Item = new AreaChannelItem();
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int ChannelIdIndex = cursor.getColumnIndex("ChannelId");// 获取列名称所对应的index
					int ChannelTypeIndex = cursor.getColumnIndex("ChannelType");// 获取列名称所对应的index
					int PassageIndex = cursor.getColumnIndex("Passage");// 获取列名称所对应的index
					int SpareIndex = cursor.getColumnIndex("Spare");// 获取列名称所对应的index
					Item.setItemId(cursor.getInt(ItemIdIndex));
					Item.setAreaId(cursor.getInt(AreaIdIndex));
					Item.setChannelId(cursor.getInt(ChannelIdIndex));
					Item.setChannelType(cursor.getInt(ChannelTypeIndex));
					Item.setPassage(cursor.getString(PassageIndex));
					Item.setSpare(cursor.getString(SpareIndex));
					list.add(Item);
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
	 * 根据灯组ID获取所有ChannelItem
	 * 
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByChannel(int ChannelId)
	{
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			// Only six columns are selected, with addr taken from the joined s_area row; Spare is
			// not selected, so items from this method never have Spare set.
			sql.append("select sc.ItemId,sc.AreaId,sc.ChannelId,sc.ChannelType,a.addr,sc.Passage from s_area_channel_item sc");
			// The LEFT JOIN keeps channel items whose AreaId has no matching s_area row; for those
			// rows addr comes back NULL.
			sql.append(" LEFT JOIN s_area a ON sc.AreaId=a.AreaId");
			sql.append(" where sc.ChannelId = ?");
			String[] args = { String.valueOf(ChannelId) };
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaChannelItem Item = new AreaChannelItem();
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int ChannelIdIndex = cursor.getColumnIndex("ChannelId");// 获取列名称所对应的index
					int ChannelTypeIndex = cursor.getColumnIndex("ChannelType");// 获取列名称所对应的index
					int channelAddrIndex = cursor.getColumnIndex("addr");// 获取列名称所对应的index
					int PassageIndex = cursor.getColumnIndex("Passage");// 获取列名称所对应的index
					Item.setItemId(cursor.getInt(ItemIdIndex));
					Item.setAreaId(cursor.getInt(AreaIdIndex));
					Item.setChannelId(cursor.getInt(ChannelIdIndex));
					Item.setChannelType(cursor.getInt(ChannelTypeIndex));
					String channelAddr = cursor.getString(channelAddrIndex);
					Item.setPassage(cursor.getString(PassageIndex));

					// A NULL addr from an unmatched area is skipped, leaving ChannelAddr at the
					// item's default.
					if (channelAddr != null)
						Item.setChannelAddr(channelAddr);

					list.add(Item);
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
	 * 根据灯组ID获取所有ChannelItem
	 * 
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByChannel(int ChannelId,String Passage)
	{
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select sc.ItemId,sc.AreaId,sc.ChannelId,sc.ChannelType,a.addr,sc.Passage from s_area_channel_item sc");
			sql.append(" LEFT JOIN s_area a ON sc.AreaId=a.AreaId");
			sql.append(" where sc.ChannelId = ?");
			// The Passage clause is appended only for a non-null Passage, and args1 is chosen to
			// match, so placeholders and bind values stay equal in count. ChannelId 5 with Passage
			// "2" runs with {"5","2"}; a null Passage runs with {"5"} and matches every passage,
			// while an empty string still adds the filter.
			sql.append(Passage==null ? "" :" and sc.Passage=?");
			String[] args = { String.valueOf(ChannelId) };
			String[] args1 = Passage==null ? args :new String[]{String.valueOf(ChannelId),Passage};
			cursor = helper.Query(sql.toString(), args1);
			if (cursor != null)
			{
				while (cursor.moveToNext())
				{
					AreaChannelItem Item = new AreaChannelItem();
					int ItemIdIndex = cursor.getColumnIndex("ItemId");// 获取列名称所对应的index
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int ChannelIdIndex = cursor.getColumnIndex("ChannelId");// 获取列名称所对应的index
					int ChannelTypeIndex = cursor.getColumnIndex("ChannelType");// 获取列名称所对应的index
					int channelAddrIndex = cursor.getColumnIndex("addr");// 获取列名称所对应的index
					int PassageIndex = cursor.getColumnIndex("Passage");// 获取列名称所对应的index
					Item.setItemId(cursor.getInt(ItemIdIndex));
					Item.setAreaId(cursor.getInt(AreaIdIndex));
					Item.setChannelId(cursor.getInt(ChannelIdIndex));
					Item.setChannelType(cursor.getInt(ChannelTypeIndex));
					String channelAddr = cursor.getString(channelAddrIndex);
					Item.setPassage(cursor.getString(PassageIndex));

					if (channelAddr != null)
						Item.setChannelAddr(channelAddr);

					list.add(Item);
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
	 * 获取最大区域ItemId
	 * 
	 * @return
	 */
	public int GetMaxItemId()
	{
		// Stays 0 when the cursor is null or no row is read.
		int maxId = 0;
		Cursor cursor = null;
		// There is no try block here, so an exception from Query or the cursor reaches the caller
		// instead of being printed.
		String sql = "select max(ItemId) as MaxItemId  from s_area_channel_item";
		cursor = helper.Query(sql, null);
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				int MaxItemIdIndex = cursor.getColumnIndex("MaxItemId");// 获取列名称所对应的index
				maxId = cursor.getInt(MaxItemIdIndex);
			}
			cursor.close();
		}

		if (cursor != null && !cursor.isClosed())
			cursor.close();

		return maxId;
	}

	/**
	 * 增加灯组区域ChannelItem
	 * 
	 * @return
	 */
	public boolean AddAreaChannelItem(AreaChannelItem item)
	{
		// ItemId is not generated here; the caller supplies it, and GetMaxItemId reports the
		// current highest value. Spare is not written by this insert.
		String sql = "insert into s_area_channel_item(ItemId,AreaId,ChannelId,ChannelType,Passage) values(?,?,?,?,?)";
		Object[] args = { item.getItemId(), item.getAreaId(), item.getChannelId(),
				item.getChannelType(),item.getPassage() };
		return helper.execSQL(sql, args);
	}

	/**
	 * 删除灯组区域ChannelItem
	 * 
	 * @return
	 */
	public boolean DeleteAreaChannelItem(AreaChannelItem item)
	{
		// Matches on AreaId and ChannelId only, so every row for that pair is removed whatever its
		// Passage or ItemId.
		String sql = "delete from s_area_channel_item where AreaId = ? and ChannelId = ?";
		Object[] args = { item.getAreaId(), item.getChannelId() };
		return helper.execSQL(sql, args);
	}
	
	/**
	 * 删除灯组区域ChannelItem
	 * 
	 * @return
	 */
	public boolean DeleteAreaChannelItemByChannel(int ChannelId)
	{
		// Removes the channel from all areas at once.
		String sql = "delete from s_area_channel_item where ChannelId = ?";
		Object[] args = {ChannelId};
		return helper.execSQL(sql, args);
	}
	
	
	/**
	 * 删除灯组区域ChannelItem
	 * 
	 * @return
	 */
	public boolean DeleteAreaChannelItemByChannel(int ChannelId,String Passage)
	{
		// Unlike the query overload, there is no null branch: Passage is always bound into Passage
		// = ?.
		String sql = "delete from s_area_channel_item where ChannelId = ? and Passage = ?";
		Object[] args = {ChannelId,Passage};
		return helper.execSQL(sql, args);
	}

	/**
	 * 删除灯组区域ChannelItem
	 * 
	 * @return
	 */
	public boolean DeleteAreaChannelItem(int AreaId)
	{
		String sql = "delete from s_area_channel_item where AreaId = ?";
		Object[] args = { AreaId };
		return helper.execSQL(sql, args);
	}

	/**
	 * 删除所有区域ChannelItem
	 * 
	 * @return
	 */
	public boolean DeleteAreaChannelItem()
	{
		// Deletes every row. Returns false if ClearData throws; otherwise it returns whatever
		// ClearData reports.
		boolean result = false;
		try 
		{
			StringBuilder sql = new StringBuilder();
			sql.append("delete from s_area_channel_item");
			result = helper.ClearData(sql.toString());
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 根据区域获取所有ChannelItem
	 * 
	 * @return
	 */
	public List<AreaChannelItem> GetAllAreaChannelItemByAreaAndName(int AreaId) 
	{
		List<AreaChannelItem> list = new ArrayList<AreaChannelItem>();
		Cursor cursor = null;
		try 
		{
			StringBuilder sql = new StringBuilder();
			// Joins d_channel for each channel's Address and Name. ItemId and AreaId are not
			// selected, so they stay unset on the returned items.
			sql.append("select c.ChannelId,c.Address,c.Name,sc.Passage from s_area_channel_item sc ");
			sql.append(" LEFT JOIN d_channel c ON sc.ChannelId=c.ChannelId");
			sql.append(" where sc.AreaId = ? ");
			// Rows with ChannelId 0 or below are left out and results are sorted by channel
			// Address ascending. ChannelId is read from c.ChannelId, so a row with no d_channel
			// match yields NULL ChannelId, Address and Name.
			sql.append(" and sc.ChannelId >0");
			sql.append(" order by c.Address ASC");
			String[] args = { String.valueOf(AreaId) };
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					AreaChannelItem Item = new AreaChannelItem();
					int ChannelIdIndex = cursor.getColumnIndex("ChannelId");// 获取列名称所对应的index
					int ChannelAddressIndex = cursor.getColumnIndex("Address");// 获取列名称所对应的index
					int ChannelNameIndex = cursor.getColumnIndex("Name");// 获取列名称所对应的index
					int passageIndex = cursor.getColumnIndex("Passage");// 获取列名称所对应的index
					Item.setChannelId(cursor.getInt(ChannelIdIndex));
					Item.setChannelAddr(cursor.getString(ChannelAddressIndex));
					Item.setName(cursor.getString(ChannelNameIndex));
					Item.setPassage(cursor.getString(passageIndex));
					list.add(Item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return list;
	}
	
	/**
	 * 根据灯组获取区域
	 * 
	 * @return
	 */
	public Area GetAreaByChannel(int ChannelId) 
	{
		// Created before the query, so a fresh Area with its default values is returned when no
		// row matches or an error occurs.
		Area Item = new Area();
		Cursor cursor = null;
		try 
		{
			StringBuilder sql = new StringBuilder();
			sql.append("select a.AreaId,a.addr,a.Name from s_area_channel_item sc ");
			sql.append(" LEFT JOIN s_area a ON sc.AreaId=a.AreaId");
			sql.append(" where sc.ChannelId = ?");
			String[] args = { String.valueOf(ChannelId) };
			cursor = helper.Query(sql.toString(), args);
			if (cursor != null) {
				// The same Area is overwritten for each row, so when the channel belongs to
				// several areas the last row read wins.
				while (cursor.moveToNext()) {
					int AreaIdIndex = cursor.getColumnIndex("AreaId");// 获取列名称所对应的index
					int addrIndex = cursor.getColumnIndex("addr");// 获取列名称所对应的index
					int NameIndex = cursor.getColumnIndex("Name");// 获取列名称所对应的index
					Item.setAreaId(cursor.getInt(AreaIdIndex));
					Item.setName(cursor.getString(NameIndex));
					String addr = cursor.getString(addrIndex);
					// A NULL addr, as from a LEFT JOIN with no s_area row, leaves the addr from an
					// earlier row or the default in place.
					if (addr != null) {
						Item.setAddr(addr);
					}
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return Item;
	}

	/**
	 * 将item所属灯组的ChannelItem改为新的灯组ID
	 * @param item
	 * @param to_Channel_id
	 * @return
	 */
	public boolean updateChannelItemByChannelId(AreaChannelItem item, int to_Channel_id)
	{
		String sql = "";
		Object[] args ;
		// When StringTool.getIsNull flags the passage, every row of the old channel is moved;
		// otherwise only rows with that passage are. Both branches also set ChannelType to 1. With
		// ChannelId 3, Passage "1" and to_Channel_id 8, rows (3, "1") become ChannelId 8.
		if (StringTool.getIsNull(item.getPassage())) {
			sql = "update s_area_channel_item set ChannelId=?, ChannelType=1 where ChannelId =?";
			args = new Object[] { to_Channel_id,item.getChannelId()};
		}else {
			sql = "update s_area_channel_item set ChannelId=?, ChannelType=1 where ChannelId =? and Passage=?";

			
			args = new Object[] { to_Channel_id,item.getChannelId(),item.getPassage()};
		}
		return helper.execSQL(sql, args);
	}
	
	
	/** 更新item Passage
	 * @param item
	 * @return
	 */
	public boolean updateChannelItemByPassage(AreaChannelItem item)
	{
		String sql = "";
		Object[] args ;
		// Keyed on ItemId, so only rows with that id get the item's Passage; the item's other
		// fields are ignored.
		sql = "update s_area_channel_item set Passage=? where ItemId =? ";
		args = new Object[] { item.getPassage(),item.getItemId()};
		return helper.execSQL(sql, args);

	}
}
