/*
 * Does the same work as ControlModelChanneManager, method for method, but against
 * t_controlmodel_item, turning its rows into ConModelItemEntity objects through the shared
 * SQLiteHelper. Items belong to a controlmodelid and are keyed by controlmodel_item_id, which
 * add_entity sets to the current maximum plus one. Reads return lists that are empty rather than
 * null when nothing matches. Every method but add_entity catches any exception and returns
 * normally.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.ConModelItemEntity;

import java.util.ArrayList;

public class ControlModelItemManager {
	private SQLiteHelper helper;
	Context context;

	public ControlModelItemManager(Context context) {
		super();
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}

	// 获取最大的ID
	public int GetMaxId() {
		int max = 0;
		Cursor c = null;
		try {
			// One aggregate row comes back; max keeps 0 when the query throws, so the first item
			// added gets id 1.
			c = helper.Query("select max(controlmodel_item_id) as MaxId from t_controlmodel_item", null);
			if (c != null) {
				while (c.moveToNext()) {
					max = c.getInt(c.getColumnIndex("MaxId"));
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return max;
	}

	// 删除所有
	public void delete_all() {

		try {
			// The statement is handed to helper.ClearData rather than execSQL, unlike
			// DeleteConModelItemEntitys, which runs the same delete through execSQL.
			helper.ClearData("delete from t_controlmodel_item ");
		} catch (Exception e) {
		}
	}

	// 更新数据
	public void Update(ConModelItemEntity tt) {

		try {
			// The values line up with the placeholders, the item id last for the WHERE clause; a
			// wrong or stale id simply updates no row.
			Object[] params = { tt.getControlmodelid(), tt.getAddress(), tt.getParam(), tt.getSpare1(), tt.getSpare2(),
					tt.getSpare3(), tt.getControlmodel_item_id() };
			helper.execSQL(
					"update t_controlmodel_item set controlmodelid=?, address = ?,param = ? ,Spare1=?,Spare2=?,Spare3=? where controlmodel_item_id = ?",
					params);
		} catch (Exception e) {
		}

	}

	// 更新数据
	public void UpdateByAddr(String odlAddress, String address) {

		try {
			// The replacement address fills the SET placeholder and the old address the WHERE one,
			// so all rows sharing the old address move together.
			Object[] params = { address, odlAddress };
			helper.execSQL("update t_controlmodel_item set address = ? where address = ?", params);
		} catch (Exception e) {
		}

	}

	// 查询所有
	public ArrayList<ConModelItemEntity> GetAllConModelItemEntitys() {
		ArrayList<ConModelItemEntity> mlist = new ArrayList<ConModelItemEntity>();
		Cursor c = null;
		try {
			c = helper.Query("select * from t_controlmodel_item", null);
			if (c != null) {
				while (c.moveToNext()) {
					// Fields are taken by column index, which assumes select * yields id,
					// controlmodelid, address, param, Spare1, Spare2, Spare3 in that order; a
					// different column order would scramble the entity.
					int controlmodel_item_id = c.getInt(0);
					int controlmodelid = c.getInt(1);
					String address = c.getString(2);
					String param = c.getString(3);
					String Spare1 = c.getString(4);
					String Spare2 = c.getString(5);
					String Spare3 = c.getString(6);
					ConModelItemEntity entity = new ConModelItemEntity();
					entity.setControlmodel_item_id(controlmodel_item_id);
					entity.setControlmodelid(controlmodelid);
					entity.setAddress(address);
					entity.setParam(param);
					entity.setSpare1(Spare1);
					entity.setSpare2(Spare2);
					entity.setSpare3(Spare3);
					mlist.add(entity);
				}
				c.close();
			}
		} catch (Exception e) {
		}

		return mlist;
	}

	public ArrayList<ConModelItemEntity> GetAllConModelItemEntitysBycontrolmodelid(int controlmodelid) {
		ArrayList<ConModelItemEntity> mlist = new ArrayList<ConModelItemEntity>();
		Cursor c = null;
		try {
			// controlmodelid + "" makes the string form the selection arguments need, e.g. 5
			// becomes "5".
			c = helper.Query("select * from t_controlmodel_item where controlmodelid=?",
					new String[] { controlmodelid + "" });
			if (c != null) {
				while (c.moveToNext()) {
					int controlmodel_item_id = c.getInt(0);
					int controlmodelid1 = c.getInt(1);
					String address = c.getString(2);
					String param = c.getString(3);
					String Spare1 = c.getString(4);
					String Spare2 = c.getString(5);
					String Spare3 = c.getString(6);
					ConModelItemEntity entity = new ConModelItemEntity();
					entity.setControlmodel_item_id(controlmodel_item_id);
					entity.setControlmodelid(controlmodelid1);
					entity.setAddress(address);
					entity.setParam(param);
					entity.setSpare1(Spare1);
					entity.setSpare2(Spare2);
					entity.setSpare3(Spare3);
					mlist.add(entity);
				}
				c.close();
			}
		} catch (Exception e) {
		}

		return mlist;
	}

	public ArrayList<ConModelItemEntity> GetAllConModelItemEntitysBySpare1(String Spare1) {
		ArrayList<ConModelItemEntity> mlist = new ArrayList<ConModelItemEntity>();
		Cursor c = null;
		try {
			// A null Spare1 becomes the text "null" here, so it never finds rows whose Spare1 is
			// NULL.
			c = helper.Query("select * from t_controlmodel_item where Spare1=?",
					new String[] { Spare1 + "" });
			if (c != null) {
				while (c.moveToNext()) {
					int controlmodel_item_id = c.getInt(0);
					int controlmodelid = c.getInt(1);
					String address = c.getString(2);
					String param = c.getString(3);
					String Spare1Str = c.getString(4);
					String Spare2 = c.getString(5);
					String Spare3 = c.getString(6);
					ConModelItemEntity entity = new ConModelItemEntity();
					entity.setControlmodel_item_id(controlmodel_item_id);
					entity.setControlmodelid(controlmodelid);
					entity.setAddress(address);
					entity.setParam(param);
					entity.setSpare1(Spare1Str);
					entity.setSpare2(Spare2);
					entity.setSpare3(Spare3);
					mlist.add(entity);
				}
				c.close();
			}
		} catch (Exception e) {
		}

		return mlist;
	}

	// 添加实体
	public int add_entity(ConModelItemEntity tt) {

		// The id is computed before inserting as the maximum plus one, e.g. a maximum of 3 gives
		// 4. The insert is outside try, so failures propagate to the caller.
		int addid = GetMaxId() + 1;
		helper.execSQL(
				"insert into t_controlmodel_item (controlmodelid,address,param,Spare1,Spare2,Spare3,controlmodel_item_id) values (?,?,?,?,?,?,?)",
				new Object[] { tt.getControlmodelid(), tt.getAddress(), tt.getParam(), tt.getSpare1(), tt.getSpare2(),
						tt.getSpare3(), addid });
		return addid;
	}

	// 删除实体
	public void DeleteConModelItemEntitys() {
		try {
			helper.execSQL("delete from t_controlmodel_item", null);
		} catch (Exception e) {
		}

	}

	// 删除实体
	public void delete_entity(int controlmodelid) {
		try {
			// Deletes all items of one controlmodelid at once; removing one item by its own id is
			// done by delete_entityBycontrolmodel_item_id.
			helper.execSQL("delete from t_controlmodel_item where controlmodelid=?",
					new Object[] { controlmodelid });

		} catch (Exception e) {
		}

	}

	// 删除实体
	public void delete_entityBycontrolmodel_item_id(int controlmodel_item_id) {
		try {
			helper.execSQL("delete from t_controlmodel_item where controlmodel_item_id=?",
					new Object[] { controlmodel_item_id });

		} catch (Exception e) {
		}

	}
}
