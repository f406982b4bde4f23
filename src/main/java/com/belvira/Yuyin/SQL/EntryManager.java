/*
 * Stores and reads rows of the s_entry table through a SQLiteService created from the given
 * Context. Inserts take the fields of an Entrys object. A batch insert runs inside one
 * transaction. Every list query passes its cursor to toList, which turns each row into an Entrys
 * by column position and closes the cursor. isopen is written as the text "true" or "false" and
 * read back with Boolean.parseBoolean, so the two directions must stay in step.
 */
package com.belvira.Yuyin.SQL;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belvira.Yuyin.entity.Entrys;

import java.util.ArrayList;
import java.util.List;

/**
 * 词条表 s_entry 的增查（数据库 citiao，由 SQLiteService 打开）
 */
public class EntryManager {
	/**
	 * One helper per manager instance; every method asks it for a database on each call rather
	 * than holding one open.
	 */
	private SQLiteService helper;

	public EntryManager(Context context) {
		helper = new SQLiteService(context);
	}

	/**
	 * 添加一个词条，EntryId 由数据库生成
	 */
	public void AddEntry(Entrys entrys) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// EntryId is left out of the column list so SQLite assigns it; the eight values are bound
		// in the same order as the columns named.
		db.execSQL("insert into s_entry (Name,Myid,Groupid,param,isopen,version,Spare1,Spare2) values (?,?,?,?,?,?,?,?)",
				new Object[] { entrys.getName(), entrys.getMyid(), entrys.getGroupid(), entrys.getParam(),
						String.valueOf(entrys.isIsopen()), entrys.getVersion(), entrys.getSpare1(), entrys.getSpare2() });
	}

	/**
	 * 在一个事务里添加一组词条；null 时什么都不做
	 */
	public void Addlist(List<Entrys> list) {
		// An empty list still begins and commits an empty transaction; only null skips the
		// database entirely.
		if (list == null) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		// If any insert throws, setTransactionSuccessful is never reached and endTransaction rolls
		// back every row of the batch, so a list is stored whole or not at all.
		db.beginTransaction();
		try {
			for (Entrys entrys : list) {
				db.execSQL("insert into s_entry (Name,Myid,Groupid,param,isopen,version,Spare1,Spare2) values (?,?,?,?,?,?,?,?)",
						new Object[] { entrys.getName(), entrys.getMyid(), entrys.getGroupid(), entrys.getParam(),
								String.valueOf(entrys.isIsopen()), entrys.getVersion(), entrys.getSpare1(), entrys.getSpare2() });
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 是否已有这个版本的词条
	 */
	public boolean EntryIsExist(String version) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// limit 1 stops at the first match, since only presence matters, not how many rows share
		// the version.
		Cursor cursor = db.rawQuery("select EntryId from s_entry where version = ? limit 1", new String[] { version });
		boolean exist = false;
		if (cursor != null) {
			// moveToFirst is true exactly when the query returned a row, so it doubles as the
			// answer.
			exist = cursor.moveToFirst();
			cursor.close();
		}
		return exist;
	}

	/**
	 * 所有词条
	 */
	public List<Entrys> GetAllEntrys() {
		SQLiteDatabase db = helper.getReadableDatabase();
		return toList(db.rawQuery("select * from s_entry", null));
	}

	/**
	 * 某个版本的词条
	 */
	public List<Entrys> GetEntrysBYversion(String version) {
		SQLiteDatabase db = helper.getReadableDatabase();
		return toList(db.rawQuery("select * from s_entry where version = ?", new String[] { version }));
	}

	/**
	 * 按参数查词条；没有时返回一个 EntryId 为 0 的空词条
	 */
	public Entrys GetEntrysByparam(String param) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Entrys> list = toList(db.rawQuery("select * from s_entry where param = ?", new String[] { param }));
		// When several rows share the param, the first one the query returns wins.
		if (list.size() > 0) {
			return list.get(0);
		}
		return new Entrys();
	}

	/**
	 * 最大的组id，表为空时为 0
	 */
	public int GetMaxId() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// An aggregate query returns one row even on an empty table, so moveToFirst normally
		// succeeds; max stays 0 only if no cursor or no row comes back.
		Cursor cursor = db.rawQuery("select max(Groupid) from s_entry", null);
		int max = 0;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				max = cursor.getInt(0);
			}
			cursor.close();
		}
		return max;
	}

	/**
	 * Relies on select * returning the columns in table order, because each value is read by
	 * index; adding or reordering columns in s_entry breaks this mapping. Returns an empty list
	 * for a null or empty cursor and always closes a non-null cursor.
	 */
	private List<Entrys> toList(Cursor cursor) {
		List<Entrys> list = new ArrayList<Entrys>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// 列顺序：EntryId, Name, Myid, Groupid, param, isopen, version, Spare1, Spare2
				Entrys entrys = new Entrys(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
						cursor.getString(4), Boolean.parseBoolean(cursor.getString(5)), cursor.getString(6));
				entrys.setSpare1(cursor.getString(7));
				entrys.setSpare2(cursor.getString(8));
				list.add(entrys);
			}
			cursor.close();
		}
		return list;
	}
}
