/*
 * Stores and reads xiangmu records in the t_xiangmu table through the helper returned by
 * SQLiteHelper.getHelper(), and catches no exceptions itself. Queries copy rows into xiangmu
 * objects by column position: id, name, city, cityID, fangjianid, IsDefault, projectId. A default
 * record has IsDefault 1 and projectId "-1": add_Defaultentity creates it, select_ByDefault reads
 * it and delete_projectId removes it. New ids are the current maximum plus one unless the caller
 * supplies a nonzero id.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.xiangmu;

import java.util.ArrayList;

public class XiangmuManager {

	Context context;
	private SQLiteHelper helper;

	public XiangmuManager(Context context) {
		this.context = context;
		helper = SQLiteHelper.getHelper();
	}

	public int GetMaxId() {
		int id = 0;
		Cursor cursor =helper.Query("select max(id) as MaxId from t_xiangmu", null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// An empty table makes max(id) NULL, which getInt reads as 0, so the first
				// generated id is 1.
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
		helper.execSQL("delete from t_xiangmu ", null);
	}

	/*
	 * 修改数据
	 */
	public void UpdateXiangmu(xiangmu info) {
		// Every column except id is overwritten, including IsDefault and projectId, so an update
		// can change which rows select_ByDefault and delete_projectId find.
		helper.execSQL(
				"update t_xiangmu set name = ?,city = ?, cityID = ?,fangjianid=?,IsDefault=?,projectId=? where id = ?",
				new Object[] { info.getName(), info.getCity(), info.getCityID(),info.getFangjianid(),
						info.getIsDefault(),info.getProjectId(), info.getId() });
	}/*
	 * 修改数据
	 */
	public void UpdateBycityID(xiangmu info) {
		// Changes only name, cityID and fangjianid of the row with info's id, and leaves city,
		// IsDefault and projectId as they are.
		helper.execSQL(
				"update t_xiangmu set name = ?,cityID = ?,fangjianid=? where id = ?",
				new Object[] { info.getName(), info.getCityID(),info.getFangjianid(), info.getId() });
	}

	/*
	 * 查找所有的项目
	 */
	public ArrayList<xiangmu> select_all() {
		Cursor cursor = helper.Query("select * from t_xiangmu", null);
		ArrayList<xiangmu> infos = new ArrayList<xiangmu>();
		if (cursor != null) {
			while (cursor.moveToNext()) {
				int id = cursor.getInt(0);
				String name = cursor.getString(1);
				String city = cursor.getString(2);
				String cityID = cursor.getString(3);
				String fangjianid = cursor.getString(4);
				int IsDefault = cursor.getInt(5);
				String projectId = cursor.getString(6);

				xiangmu info = new xiangmu();

				info.setId(id);
				info.setName(name);
				info.setCity(city);
				info.setCityID(cityID);
				info.setFangjianid(fangjianid);
				info.setIsDefault(IsDefault);
				info.setProjectId(projectId);


				infos.add(info);
			}
			cursor.close();
		}

		return infos;
	}

	/*
	 * 保存一个项目
	 */
	public void add_entity(xiangmu info) {
		// An id of 0 means none was chosen: the next id is assigned (6 after a maximum of 5) and
		// written back into info so the caller sees it. Any other id is inserted as given.
		if(info.getId()==0)
		{
			int maxId=GetMaxId();
			info.setId(maxId+1);
		}


		helper.execSQL(
				"insert into t_xiangmu (name,city,cityID,fangjianid,IsDefault,projectId,id) values (?,?,?,?,?,?,?)",
				new Object[] { info.getName(), info.getCity()+"",info.getCityID(),info.getFangjianid(),info.getIsDefault(),info.getProjectId(),info.getId()});
	}

	/*
	 * 保存默认项目
	 */
	public void add_Defaultentity() {
		// Each call adds another default row with the next id; it does not check whether one
		// already exists.
		int maxId=GetMaxId();
		helper.execSQL(
				"insert into t_xiangmu (name,city,cityID,fangjianid,IsDefault,projectId,id) values (?,?,?,?,?,?,?)",
				new Object[] { "Default",null,null,null,1,"-1",maxId+1});
	}
	/*
	 * 查找对应id的项目
	 */
	public xiangmu select_entity(int id) {
		String sql = "select * from t_xiangmu where id=?";
		Cursor cursor = helper.Query(sql, new String[] { id + "" });
		xiangmu info = new xiangmu();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String name = cursor.getString(1);
				String city = cursor.getString(2);
				String cityID = cursor.getString(3);
				String fangjianid = cursor.getString(4);
				int IsDefault = cursor.getInt(5);
				String projectId = cursor.getString(6);

				info.setId(_id);
				info.setName(name);
				info.setCity(city);
				info.setCityID(cityID);
				info.setFangjianid(fangjianid);
				info.setIsDefault(IsDefault);
				info.setProjectId(projectId);
			}
			cursor.close();
		}
		return info;
	}
	/*
	 * 查找对应名字的项目
	 */
	public xiangmu select_entity_Byanme(String name) {
		String sql = "select * from t_xiangmu where name=?";

		// Concatenation turns a null name into the text "null", so a null search looks for that
		// string; no match returns the empty object and several matches keep the last.
		Cursor cursor = helper.Query(sql, new String[] { name + "" });
		xiangmu info = new xiangmu();

		if (cursor != null) {
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String Name = cursor.getString(1);
				String city = cursor.getString(2);
				String cityID = cursor.getString(3);
				String fangjianid = cursor.getString(4);
				int IsDefault = cursor.getInt(5);
				String projectId = cursor.getString(6);

				info.setId(_id);
				info.setName(Name);
				info.setCity(city);
				info.setCityID(cityID);
				info.setFangjianid(fangjianid);
				info.setIsDefault(IsDefault);
				info.setProjectId(projectId);
			}
			cursor.close();
		}
		return info;
	}
	/*
	 * 查找对应的默认项目
	 */
	public xiangmu select_ByDefault() {
		String sql = "select * from t_xiangmu where IsDefault=1";
		Cursor cursor = helper.Query(sql, null);
		xiangmu info = new xiangmu();

		if (cursor != null) {
			// If several rows have IsDefault 1, the values of the last one read are returned.
			while (cursor.moveToNext()) {
				int _id = cursor.getInt(0);
				String name = cursor.getString(1);
				String city = cursor.getString(2);
				String cityID = cursor.getString(3);
				String fangjianid = cursor.getString(4);
				int IsDefault = cursor.getInt(5);
				String projectId = cursor.getString(6);

				info.setId(_id);
				info.setName(name);
				info.setCity(city);
				info.setCityID(cityID);
				info.setFangjianid(fangjianid);
				info.setIsDefault(IsDefault);
				info.setProjectId(projectId);
			}
			cursor.close();
		}
		return info;
	}

	/*
	 * 删除projectId=-1
	 */
	public void delete_projectId() {
		// Removes every row made by add_Defaultentity, plus any other row whose projectId is "-1".
		helper.execSQL("delete from t_xiangmu where projectId=?",
				new Object[] { "-1" });
	}

	/*
	 * 删除对应id的项目
	 */
	public void delete_entity(xiangmu info) {
		helper.execSQL("delete from t_xiangmu where id=?",
				new Object[] { info.getId() });
	}
}
