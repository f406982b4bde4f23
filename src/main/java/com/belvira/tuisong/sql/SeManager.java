/*
 * Stores and reads se_fangjian records in the t_se table through an OpenHelperDB built in the
 * constructor. Each method opens the database, runs one statement and, for queries, copies cursor
 * rows into se_fangjian objects by column position: id, name, address, fangjianid. The database
 * does not generate ids: add_entity and insertBySql read the current maximum id and number new
 * rows upward from it. Address lookups and deletes upper-case their argument, so they match only
 * rows whose address was stored in upper case.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvira.tuisong.entity.se_fangjian;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作类
 */

public class SeManager {
	Context context;
	private OpenHelperDB helper;



	public SeManager(Context context) {
		this.context = context;
		helper = new OpenHelperDB(context);

	}

	public int GetMaxId()
	{
		int id=0;
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select max(id) as MaxId from t_se", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// On an empty table max(id) yields one NULL row, which getInt reads as 0, so the
				// first new id becomes 1.
				id = cursor.getInt(cursor.getColumnIndex("MaxId"));
			}
			cursor.close();
		}
		return id;
	}
	/*
	 * 删除所有记录
	 */
	public void delete_all() {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from t_se ");
	}
	/*
	 * 修改数据
	 */
	public void Updatese_fangjian(se_fangjian info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Only name, address and fangjianid change, and info's id picks the row; if no row has
		// that id, nothing is updated.
		db.execSQL(
				"update t_se set name = ?,address = ? ,fangjianid=? where id = ?",
				new Object[] { info.getName(), info.getAddress(),info.getFangjianid(), info.getId() });
	}




	/*
	 * 查找所有记录
	 */
	public ArrayList<se_fangjian> select_all() {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from t_se", null);
		ArrayList<se_fangjian> infos = new ArrayList<se_fangjian>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Columns are read by position, so this depends on t_se keeping id, name, address
				// and fangjianid as its first four columns.
				int id = cursor.getInt(0);
				String name = cursor.getString(1);
				String address = cursor.getString(2);
				String fangjianid = cursor.getString(3);

				se_fangjian info = new se_fangjian();

				info.setId(id);
				info.setName(name);
				info.setAddress(address);
				info.setFangjianid(fangjianid);


				infos.add(info);
			}
			cursor.close();
		}

		return infos;
	}

	/*
	 * 保存一条记录
	 */
	public void add_entity(se_fangjian info) {
		// Any id set on info is ignored; with a current maximum of 4 the new row gets id 5.
		int maxid=GetMaxId();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL(
				"insert into t_se (name,address,fangjianid,id) values (?,?,?,?)",
				new Object[] { info.getName(), info.getAddress(), info.getFangjianid(),maxid+1});
	}
	/**
	 * Inserts the whole list in one transaction and returns true only if it commits; a null or
	 * empty list returns false without touching the database.
	 */
	public boolean insertBySql(List<se_fangjian> contacts) {
		int maxid=GetMaxId();
		if(helper != null) {
			if(contacts != null && contacts.size() > 0) {
				SQLiteDatabase database = null;
				try {
					database = helper.getWritableDatabase();
					String sql = "insert into t_se (id,name,address,fangjianid) values (?,?,?,?)";
					SQLiteStatement statement = database.compileStatement(sql);
					database.beginTransaction();
					for(int i=0;i<contacts.size();i++) {
						se_fangjian contact = contacts.get(i);
						// Ids run from max+1 in list order, so with a maximum of 7, three records
						// become 8, 9 and 10.
						statement.bindLong(1, maxid+1+i);
						// bindString rejects null, so concatenating with "" stores a null field as
						// the text "null".
						statement.bindString(2, ""+contact.getName());
						statement.bindString(3, ""+contact.getAddress());
						statement.bindString(4, ""+contact.getFangjianid());

						long rolid = statement.executeInsert();
						// Returning here skips setTransactionSuccessful, so endTransaction in
						// finally rolls back every row already inserted in this batch.
						if(rolid < 0) {
							return false;
						}
					}
					database.setTransactionSuccessful();

					return true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						if(database != null) {
							database.endTransaction();

						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return false;
	}




	/*
	 * 查找对应id的记录
	 */
	public se_fangjian select_entity(int id) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String sql = "select * from t_se where id=?";
		Cursor cursor = db.rawQuery(sql, new String[] { id + "" });
		// With no matching row this empty object is returned rather than null; with several
		// matches the last row read wins.
		se_fangjian info = new se_fangjian();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String name = cursor.getString(1);
				String address = cursor.getString(2);
				String fangjianid = cursor.getString(3);

				info.setId(_id);
				info.setName(name);
				info.setAddress(address);
				info.setFangjianid(fangjianid);

			}
			cursor.close();
		}
		return info;
	}
	/*
	 * 查找对应地址的记录
	 */
	public se_fangjian select_By_address(String address) {
		// A null address yields an empty record without a query; otherwise no match gives an empty
		// record and several give the last one read.
		if(address==null)
		{
			return new se_fangjian();
		}
		address=address.toUpperCase();

		SQLiteDatabase db = helper.getWritableDatabase();

		String sql = "select * from t_se where address= ? ";
		Cursor cursor = db.rawQuery(sql, new String[] { address + "" });
		se_fangjian info = new se_fangjian();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String name = cursor.getString(1);
				String addresss = cursor.getString(2);
				String fangjianid = cursor.getString(3);

				info.setId(_id);
				info.setName(name);
				info.setAddress(addresss);
				info.setFangjianid(fangjianid);

			}
			cursor.close();
		}
		return info;
	}
	/*
	 * 删除对应id的记录
	 */
	public void delete_entity(se_fangjian info) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from t_se where id=?",
				new Object[] { info.getId() });
	}
	/*
	 * 删除对应房间id的记录
	 */
	public void delete_Byfangjianid(String fangjianid) {
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from t_se where fangjianid=?",
				new Object[] { fangjianid });
	}
	/*
	 * 删除对应地址的记录
	 */
	public void delete_By_address(String address) {

		// A null address deletes nothing; otherwise every row whose address equals the upper-cased
		// argument is removed.
		if(address==null)
		{
			return ;
		}
		address=address.toUpperCase();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.execSQL("delete from t_se where address=?",
				new Object[] { address });
	}
}
