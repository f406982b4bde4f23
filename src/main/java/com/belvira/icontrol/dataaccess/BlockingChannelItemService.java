/*
 * Reads and writes the s_blocking_match_channel_item link table, where each row ties a BlockingId
 * to a ChannelId, through the SQLiteHelper from getHelper. Lookups read the ID columns with getInt
 * and return them as strings, while add and delete methods return whatever execSQL reports.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;

import com.belvira.icontrol.entities.BlockingChannelItem;
import com.belvira.icontrol.utilities.SQLiteHelper;

import java.util.ArrayList;
import java.util.List;

public class BlockingChannelItemService {
	// 定义一个上下文对象，构造函数传入参数赋值；
	private Context context = null;
	// 定义一个SQLiteHelper类对象；
	private SQLiteHelper helper = null;

	// 构造函数中赋值；
	public BlockingChannelItemService(Context context) {
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}

	// 在联动与回路的表中添加数据；
	public boolean addBlockingMatchChannelItem(BlockingChannelItem item) {
		// BlockingId and ChannelId bind in that order to the two placeholders.
		Object args[] = { item.getBlockingMatchId(), item.getChannelId() };
		String sql = "insert into s_blocking_match_channel_item(BlockingId,ChannelId) values(?,?)";
		return helper.execSQL(sql, args);
	}

	// 根据联动ID得到该联动ID下的所有回路；
	public List<BlockingChannelItem> getBlockingMatchChannelItemByMatchId(String BlockingMatchId) {
		List<BlockingChannelItem> result = new ArrayList<BlockingChannelItem>();
		Cursor cursor = null;

		try {
			String args[] = { BlockingMatchId };
			cursor = helper.Query("select BlockingId,ChannelId from s_blocking_match_channel_item where BlockingId = ?",
					args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					BlockingChannelItem item = new BlockingChannelItem();

					// Both IDs are read as integers and turned into decimal strings, so a stored 7
					// becomes "7".
					item.setBlockingMatchId(String.valueOf(cursor.getInt(cursor.getColumnIndex("BlockingId"))));
					item.setChannelId(String.valueOf(cursor.getInt(cursor.getColumnIndex("ChannelId"))));

					result.add(item);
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

		return result;
	}

	// 根据联动的ID和通道的ID删除表中的信息；
	public boolean deleteBlockingMatchChannelItem(BlockingChannelItem item) {
		Object args[] = { item.getBlockingMatchId(), item.getChannelId() };
		String sql = "delete from s_blocking_match_channel_item where BlockingId=? and ChannelId=?";
		return helper.execSQL(sql, args);
	}

	// 根据联动的ID删除表中的信息；
	public boolean deleteBlockingMatchChannelItemById(String blockingid) {
		Object[] objs = { blockingid };
		String sql = "delete from s_blocking_match_channel_item where BlockingId=?";
		return helper.execSQL(sql, objs);
	}

	// 判断联动的blockingid中是不是有通道；
	public boolean isHaveChannel(String blockingid) {
		boolean bool = true;
		String args[] = { blockingid };
		Cursor cursor = null;

		int sum_value = 0;

		// Every summed row has the same BlockingId, so the sum is that ID times the row count,
		// e.g. ID 7 in three rows gives 21; only a positive sum keeps the result true.
		cursor = helper.Query("select sum(BlockingId) as Sum from s_blocking_match_channel_item where BlockingId = ?",
				args);

		if (cursor != null) {
			// The unconditional break makes this loop act as a single if on the first row.
			while (cursor.moveToFirst()) {
				sum_value = cursor.getInt(cursor.getColumnIndex("Sum"));
				break;
			}
			cursor.close();
		}
		if (sum_value <= 0) {
			bool = false;
		}
		return bool;
	}

	// 删除联动与回路的表中的信息；
	public boolean deleteBlockingMatchChannelItem() {
		String sql = "delete from s_blocking_match_channel_item";
		// The statement has no placeholders, so null is passed as the argument array and every
		// link row is removed.
		return helper.execSQL(sql, null);
	}

	/**
	 * 根据回路ID得到包含该回路的所有联动ID。
	 * 
	 * @param channelid
	 *            回路ID
	 * @return 联动ID列表
	 */
	public List<String> getBlockingMatchChannelItemsByChannelId(String channelid) {
		List<String> result = new ArrayList<String>();
		Cursor cursor = null;

		try {
			String args[] = { channelid };
			cursor = helper.Query("select BlockingId from s_blocking_match_channel_item where ChannelId = ?", args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// One entry per row, so a channel linked twice to the same BlockingId yields
					// that ID twice.
					result.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("BlockingId"))));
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

		return result;
	}

	/**
	 * 得到某联动ID下所有记录的联动ID之和；
	 * 
	 * @param channelidstring
	 *            联动ID
	 * @return int,联动ID之和
	 */
	public int getSumBlockingId(String channelidstring) {
		String args[] = { channelidstring };
		Cursor cursor = null;
		int sum_count = 0;
		// The argument is compared with BlockingId, and the result is that ID multiplied by its
		// row count, e.g. 5 in two rows gives 10.
		cursor = helper.Query("select sum(BlockingId) as Sum from s_blocking_match_channel_item where BlockingId = ?",
				args);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				sum_count = cursor.getInt(cursor.getColumnIndex("Sum"));
			}
			cursor.close();
		}
		return sum_count;
	}

}
