/*
 * Stores and reads ShebeiTihuan records in the t_shebei_tihuan table through the helper returned
 * by SQLiteHelper.getHelper(). Queries copy rows into ShebeiTihuan objects by column position: id,
 * address, state, fangjianid, Spare1, Spare2. Every data method except add_entity catches and
 * discards its exceptions, so a failed read yields an empty list, an empty record or id 0, and a
 * failed write passes silently. New ids are the current maximum id plus one.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.ShebeiTihuan;

import java.util.ArrayList;

/**
 * 数据库操作类
 */

public class ShebeiTihuanManager {
	Context context;
	private SQLiteHelper helper;
	public ShebeiTihuanManager(Context context)
	{
		this.context = context;
		this.helper =SQLiteHelper.getHelper();
	}


	public int GetMaxId()
	{
		int id=0;
		try {
			Cursor cursor = helper.Query("select max(id) as MaxId from t_shebei_tihuan", null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					// max(id) over an empty table gives NULL, which is read here as 0; if the
					// query throws, 0 is also returned.
					id = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				cursor.close();
			}
		}catch (Exception e) { e.printStackTrace();}
		return id;
	}
	/**
	 * 删除所有记录
	 */
	public void delete_all() {
		try {
			helper.execSQL("delete from t_shebei_tihuan ", null);
		} catch (Exception e) {
		}
	}
	/**
	 *  修改数据
	 */
	public void Update(ShebeiTihuan shebeiTihuan) {
		try {
			// info's id picks the row; address, state, fangjianid, Spare1 and Spare2 are all
			// overwritten, and null values are written as NULL.
			helper.execSQL(
					"update t_shebei_tihuan set address = ?,state = ? ,fangjianid=?,Spare1=?,Spare2=? where id = ?",
					new Object[] { shebeiTihuan.getAddress(), shebeiTihuan.getState(),shebeiTihuan.getFangjianid(),shebeiTihuan.getSpare1(),shebeiTihuan.getSpare2(), shebeiTihuan.getId() });
		} catch (Exception e) {
		}
	}




	/**
	 * 查找所有记录，按地址排序
	 */
	public ArrayList<ShebeiTihuan> GetAllShebeiTihuans() {
		ArrayList<ShebeiTihuan> infos = new ArrayList<ShebeiTihuan>();
		try {

			// Rows come back sorted by address in ascending order.
			Cursor  cursor  = helper.Query("select * from t_shebei_tihuan order by address ASC", null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String address = cursor.getString(1);
					String state = cursor.getString(2);
					String fangjianid = cursor.getString(3);
					String Spare1=cursor.getString(4);
					String Spare2=cursor.getString(5);

					ShebeiTihuan info = new ShebeiTihuan();
					info.setId(id);
					info.setAddress(address);
					info.setState(state);
					info.setFangjianid(fangjianid);
					info.setSpare1(Spare1);
					info.setSpare2(Spare2);

					infos.add(info);
				}
				cursor.close();
			}

		} catch (Exception e) {
		}
		return infos;
	}
	/**
	 * 根据地址查替换记录
	 */
	public ShebeiTihuan GetShebeiTihuansByAddress(String address) {
		ShebeiTihuan info = new ShebeiTihuan();
		try {




			// Unlike the address lookups in SeManager, this does not change case; no match returns
			// the empty object, and several matches leave the last row's values.
			Cursor  cursor  = helper.Query("select * from t_shebei_tihuan where address = ?", new String[]{address});

			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String Address = cursor.getString(1);
					String state = cursor.getString(2);
					String fangjianid = cursor.getString(3);
					String Spare1=cursor.getString(4);
					String Spare2=cursor.getString(5);

					info.setId(id);
					info.setAddress(Address);
					info.setState(state);
					info.setFangjianid(fangjianid);
					info.setSpare1(Spare1);
					info.setSpare2(Spare2);
				}
				cursor.close();
			}

		} catch (Exception e) {
		}
		return info;
	}
	/**
	 * 根据地址和房间ID查替换记录
	 */
	public ShebeiTihuan GetShebeiTihuansByAddressforFangjianid(String address,int fangjianid) {
		ShebeiTihuan info = new ShebeiTihuan();
		try {
			// The int fangjianid is bound as its decimal text, so 12 becomes "12"; a row is read
			// only if both conditions hold.
			Cursor  cursor  = helper.Query("select * from t_shebei_tihuan where address = ? and fangjianid = ?", new String[]{address,""+fangjianid});
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String Address = cursor.getString(1);
					String state = cursor.getString(2);
					String fangjianids = cursor.getString(3);
					String Spare1=cursor.getString(4);
					String Spare2=cursor.getString(5);

					info.setId(id);
					info.setAddress(Address);
					info.setState(state);
					info.setFangjianid(fangjianids);
					info.setSpare1(Spare1);
					info.setSpare2(Spare2);
				}
				cursor.close();
			}

		} catch (Exception e) {
		}
		return info;
	}
	/**
	 * 保存一条记录，返回新的id
	 */
	public int add_entity(ShebeiTihuan info) {
		// This method has no try/catch, so an insert failure reaches the caller; with a current
		// maximum of 9, the row is written with id 10 and 10 is returned.
		int id=GetMaxId();
		helper.execSQL(
				"insert into t_shebei_tihuan (address,state,fangjianid,Spare1,Spare2,id) values (?,?,?,?,?,?)",
				new Object[] { info.getAddress(), info.getState(),info.getFangjianid(),info.getSpare1(),info.getSpare2(),id+1});

		// Returns the id that was written, not one read back from the database.
		return id+1;
	}
	/*
	 * 删除对应地址的记录
	 */
	public void DeleteShebeiTihuanByAddress(String address) {
		try {
			helper.execSQL("delete from t_shebei_tihuan where address = ?",
					new Object[]{address});
		} catch (Exception e) {
		}
	}
	/*
	 * 删除所有数据
	 */
	public void DeleteShebeiTihuans() {
		try {
			// Runs the same statement as delete_all; both empty the whole table.
			helper.execSQL("delete from t_shebei_tihuan",null);
		} catch (Exception e) {
		}
	}
	/**
	 * 删除对应id的记录
	 */
	public void delete_entity(ShebeiTihuan sheb) {
		try {
			helper.execSQL("delete from t_shebei_tihuan where id=?",
					new Object[] { sheb.getId() });
		} catch (Exception e) {
		}
	}
	/**
	 * 删除对应房间ID的记录
	 */
	public void delete_entityByfangjianid(int fangjianid) {
		try {
			helper.execSQL("delete from t_shebei_tihuan where fangjianid=?",
					new Object[] { fangjianid });
		} catch (Exception e) {
		}
	}
}
