/*
 * Reads and writes rows of the s_channel_group_item table, each of which links a ChannelId to a
 * ChannelGroupId with a Passage and a Spare column, and maps them to and from ChannelGroupItem
 * objects. Every read method follows one pattern: run a parameterised query through the helper,
 * copy the five columns of each row into a new ChannelGroupItem, then close the cursor. Read
 * errors are printed and swallowed, so callers get an empty list, a partial list, null or 0 rather
 * than an exception. Write methods pass Object parameters to helper.execSQL and return its boolean
 * result.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class ChannelGroupItemService
{
	private Context context = null;
	/**
	 * Obtained from the static SQLiteHelper.getHelper() rather than built from the context, so
	 * every query in this class goes through whatever database that helper holds.
	 */
	private SQLiteHelper helper = null;

	public ChannelGroupItemService(Context context){
		this.context = context;
		this.helper = SQLiteHelper.getHelper();
	}	
	/**
	 * Returns every row of one group, never null. If an exception is thrown partway through the
	 * cursor, the rows mapped before the failure are still returned.
	 */
	public List<ChannelGroupItem> GetAllChannelGroupItems(int channelGroupId){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			String sql = "select * from s_channel_group_item where ChannelGroupId = ?";
			String[] params = { String.valueOf(channelGroupId) };
			cursor = helper.Query(sql, params);
			// A null cursor skips the loop, and the caller gets an empty list.
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				// Closing here and again in finally is guarded by isClosed(). The finally block
				// matters when a column read throws mid-loop and this line is never reached.
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The finally block closes the cursor only if it exists and is still open, so a cursor
			// closed normally above is not closed twice.
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		return list;
	}
	/**
	 * Collects every row for the channel but returns only the first, or null when none match. With
	 * no ORDER BY, which row comes first is up to the database.
	 */
	public ChannelGroupItem GetChannelGroupItem(int channelId){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			String sql = "select * from s_channel_group_item where ChannelId = ?";
			String[] params = { String.valueOf(channelId) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		if(list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
		
	}
	/**
	 * A null passage drops the Passage filter. The placeholder text and the params array are both
	 * chosen by the same null test, so their counts stay equal. Example: channelId 5 and passage
	 * "2" give "... ChannelId = ? and Passage = ?" with {"5","2"}, while channelId 5 and null give
	 * only {"5"}.
	 */
	public ChannelGroupItem GetChannelGroupItem(int channelId,String passage){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			String sql = "select * from s_channel_group_item where ChannelId = ?";
			sql += null==passage ?"":" and Passage = ?";
			String[] params = { String.valueOf(channelId) };
			params = null==passage ? params : new String[] { String.valueOf(channelId),passage };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		if(list.size()>0){
			return list.get(0);
		}else{
			return null;
		}
		
	}
	public boolean AddChannelGroupItem(ChannelGroupItem item){
		// Spare is not inserted. ItemId must be supplied by the caller; GetMaxId reports the
		// largest one currently stored.
		String sql = "insert into s_channel_group_item(ItemId,ChannelGroupId,ChannelId,Passage) values(?,?,?,?)";
		Object[] params = { item.getItemId(), item.getChannelGroupId(), item.getChannelId(), item.getPassage() };
		return helper.execSQL(sql, params);
	}
	/**
	 * Removes every item of one group, whatever channel it refers to.
	 */
	public boolean DeleteChannelGroupItem(int channelGroupId){
		String sql = "delete from s_channel_group_item where ChannelGroupId = ?";
		Object[] params = { channelGroupId };
		return helper.execSQL(sql, params);
	}
	public boolean DeleteChannelGroupItemByChannelID(int ChannelId){
		String sql = "delete from s_channel_group_item where ChannelId = ?";
		Object[] params = { ChannelId };
		return helper.execSQL(sql, params);
	}
	public boolean DeleteChannelGroupItemByChannelID(int ChannelId,String passage){
		// Both conditions must match. A null passage is bound as SQL NULL, and "Passage = NULL"
		// matches no row under SQL comparison rules.
		String sql = "delete from s_channel_group_item where ChannelId = ? and Passage= ?";
		Object[] params = { ChannelId ,passage};
		return helper.execSQL(sql, params);
	}

	/**
	 * Empties the whole table through helper.ClearData instead of execSQL. An exception there is
	 * printed and leaves the result false.
	 */
	public boolean DeleteChannelGroupItem(){
		boolean flag = false;
		String sql = "delete from s_channel_group_item";
		try
	    {
	      flag = helper.ClearData(sql);
	    }
	    catch (Exception e)
	    {
	      e.printStackTrace();
	    }
	    
		return flag;
	}
	public int GetMaxId(){
		// Starts at 0, so a null cursor or a read error returns 0.
		int maxId = 0;
		Cursor cursor = null;
		try {
			// The aggregate always yields a single row, so the loop below runs at most once.
			String sql = "select max(ItemId) as MaxId from s_channel_group_item";
			cursor = helper.Query(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					maxId = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		return maxId;
	}
	/**
	 * 根据channelId获取所在的组id
	 * @param channelId
	 * @return
	 */
	public List<ChannelGroupItem> GetChannelonGroups(int channelId) {
		
		// Runs the same query as GetChannelGroupItem(int) but keeps every matching row rather than
		// the first.
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			String sql = "select * from s_channel_group_item where ChannelId = ?";
			String[] params = { String.valueOf(channelId) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		
		return list;
	}
	
	public List<ChannelGroupItem> GetChannelonGroupsByChannelIDAndGroupID(int channelId ,int channelGroupId){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			// Filters on both ChannelId and ChannelGroupId. The list may be empty, or hold more
			// than one row if the pair was inserted repeatedly.
			String sql = "select * from s_channel_group_item where ChannelId = ? and ChannelGroupId = ?";
			String[] params = { String.valueOf(channelId),String.valueOf(channelGroupId) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		return list;
	}

	public List<ChannelGroupItem> GetAllChannelGroupItemsByChannelType(int channelGroupId ,int channelType){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			// Keeps the group's items whose channel has the given type in d_channel. Example:
			// group 3 and type 1 return the items of group 3 whose ChannelId appears among the
			// type-1 rows of d_channel.
			String sql = "select * from s_channel_group_item where ChannelGroupId = ? and ChannelId in (select ChannelId from d_channel where ChannelType = ? )";
			String[] params = { String.valueOf(channelGroupId),String.valueOf(channelType) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		return list;
	}
	public List<ChannelGroupItem> GetAllChannelGroupItemsByNotChannelType(int channelGroupId ,int channelType){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			// The complement of the query above within the same group. Items whose ChannelId has
			// no d_channel row at all are included here too.
			String sql = "select * from s_channel_group_item where ChannelGroupId = ? and ChannelId not in (select ChannelId from d_channel where ChannelType = ? )";
			String[] params = { String.valueOf(channelGroupId),String.valueOf(channelType) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		return list;
	}
	
	public List<ChannelGroupItem> GetAllChannelGroupItem(int channelId){
		List<ChannelGroupItem> list = new ArrayList<ChannelGroupItem>();
		Cursor cursor = null;
		try {
			// Same statement and mapping as GetChannelonGroups, returning all of a channel's rows.
			String sql = "select * from s_channel_group_item where ChannelId = ?";
			String[] params = { String.valueOf(channelId) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ChannelGroupItem item = new ChannelGroupItem();
					item.setItemId(cursor.getInt(cursor.getColumnIndex("ItemId")));
					item.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					item.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					item.setPassage(cursor.getString(cursor.getColumnIndex("Passage")));
					item.setSpare(cursor.getString(cursor.getColumnIndex("Spare")));
					list.add(item);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if (cursor != null && !cursor.isClosed()) { cursor.close(); }
		}
		return list;
	}

	public boolean UpdateChannelGroupByPassage(ChannelGroupItem item){
		// Only Passage changes, and the row is found by ItemId. The item's group, channel and
		// Spare values are ignored.
		String sql = "update s_channel_group_item set Passage = ? where ItemId = ?";
		Object[] params = { item.getPassage(), item.getItemId() };
		return helper.execSQL(sql, params);
	}

	public boolean DeleteChannelIdItem(int ChannelID){
		// Issues the same delete as DeleteChannelGroupItemByChannelID(int), removing the channel
		// from every group it belongs to.
		String sql = "delete from s_channel_group_item where ChannelId = ?";
		Object[] params = { ChannelID };
		return helper.execSQL(sql, params);
	}
}
