/*
 * Reads and writes rows of the SQLite table t_hongwai_yingshe through the helper from
 * SQLiteHelper.getHelper(), each mapped to a HongwaiYingsheSQLEntity with an id, a channel id, an
 * encoding type, a ButtonCode paired with a MappingButtonCode, and three spare fields. Queries
 * copy cursor columns by name into new entities. Updates and deletes bind entity getters in
 * placeholder order. add_entity assigns ids itself as GetMaxId() + 1. Errors are caught and
 * dropped everywhere except add_entity and deleteByChannel, which let them reach the caller.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.HongwaiYingsheSQLEntity;

import java.util.ArrayList;
import java.util.List;

public class HongwaiYingsheManager {
	
	private SQLiteHelper helper;
	Context context;
	public  HongwaiYingsheManager(Context context)
	{
		this.context = context;
		helper =SQLiteHelper.getHelper();
	}
	
	/**
	 * Returns the highest HongwaiYingsheId, or 0 when the query throws or returns no cursor;
	 * add_entity builds new ids on this value.
	 */
	public int GetMaxId()
	{
		int id = 0;
		try {
			 Cursor cursor =  helper.Query("select max(HongwaiYingsheId) as MaxId from t_hongwai_yingshe", null);
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 	id = (cursor.getInt(cursor.getColumnIndex("MaxId")));
					}
				 cursor.close();
			 }
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * Deletes every row and ignores errors; DeleteHongwaiYingsheSQLEntitys does the same.
	 */
	public void delete_all()
	{
    	
    	try {
    		String sql = "delete from t_hongwai_yingshe ";
			helper.execSQL(sql, null);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Updates every column except the id. The eight bindArgs must stay in placeholder order, with
	 * HongwaiYingsheId last for the where clause. No error is reported when no row has that id.
	 */
	public void Update(HongwaiYingsheSQLEntity entity)
	{
		try {
			Object [] bindArgs={entity.getChannelid(),entity.getEncodingType(),entity.getButtonCode(),entity.getMappingButtonCode(),entity.getSpare1(),entity.getSpare2(),entity.getSpare3(),entity.getHongwaiYingsheId()};
			helper.execSQL("update t_hongwai_yingshe set "
					+ "Channelid = ?,"
					+ "EncodingType = ? ,"
					+ "ButtonCode=?,"
					+ "MappingButtonCode=?,"
					+ "Spare1=?,"
					+ "Spare2=?,"
					+ "Spare3=?"
					+ " where HongwaiYingsheId = ?",bindArgs);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns all rows in the order SQLite yields them, with each column fetched by name. If an
	 * exception occurs partway, the entities read up to that point are returned.
	 */
	public List<HongwaiYingsheSQLEntity> GetAllData()
	{
		List<HongwaiYingsheSQLEntity>list=new ArrayList<HongwaiYingsheSQLEntity>();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai_yingshe", null);
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 int	HongwaiYingsheId = (cursor.getInt(cursor.getColumnIndex("HongwaiYingsheId")));
					 int	Channelid = (cursor.getInt(cursor.getColumnIndex("Channelid")));
					 int	EncodingType = (cursor.getInt(cursor.getColumnIndex("EncodingType")));
					 String	ButtonCode = (cursor.getString(cursor.getColumnIndex("ButtonCode")));
					 String  MappingButtonCode = (cursor.getString(cursor.getColumnIndex("MappingButtonCode")));
					 String	Spare1 = (cursor.getString(cursor.getColumnIndex("Spare1")));
					 String	Spare2 = (cursor.getString(cursor.getColumnIndex("Spare2")));
					 String	Spare3 = (cursor.getString(cursor.getColumnIndex("Spare3")));
					
					 HongwaiYingsheSQLEntity hongwaiMakuSQLEntity = new HongwaiYingsheSQLEntity();
					 
					 hongwaiMakuSQLEntity.setHongwaiYingsheId(HongwaiYingsheId);
					 hongwaiMakuSQLEntity.setChannelid(Channelid);
					 hongwaiMakuSQLEntity.setEncodingType(EncodingType);
					 hongwaiMakuSQLEntity.setButtonCode(ButtonCode);
					 hongwaiMakuSQLEntity.setMappingButtonCode(MappingButtonCode);
					 hongwaiMakuSQLEntity.setSpare1(Spare1);
					 hongwaiMakuSQLEntity.setSpare2(Spare2);
					 hongwaiMakuSQLEntity.setSpare3(Spare3);
					 list.add(hongwaiMakuSQLEntity);
					}
				 cursor.close();
			 } 
		} catch (Exception e) {
		}
		return list;
	}
	
	/**
	 * Uses the same mapping as GetAllData, filtered by Channelid bound as decimal text. On no
	 * match or on failure, an empty list is returned.
	 */
	public List<HongwaiYingsheSQLEntity> GetHongwaiYingsheSQLEntitysByChannelID(int channelID)
	{
		List<HongwaiYingsheSQLEntity>list=new ArrayList<HongwaiYingsheSQLEntity>();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai_yingshe where "
					+ "Channelid"
					+ " = ?", new String[] { String.valueOf(channelID)});
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 int	HongwaiMakuId = (cursor.getInt(cursor.getColumnIndex("HongwaiYingsheId")));
					 int	Channelid = (cursor.getInt(cursor.getColumnIndex("Channelid")));
					 int	EncodingType = (cursor.getInt(cursor.getColumnIndex("EncodingType")));
					 String	ButtonCode = (cursor.getString(cursor.getColumnIndex("ButtonCode")));
					 String  MappingButtonCode = (cursor.getString(cursor.getColumnIndex("MappingButtonCode")));

					 String	Spare1 = (cursor.getString(cursor.getColumnIndex("Spare1")));
					 String	Spare2 = (cursor.getString(cursor.getColumnIndex("Spare2")));
					 String	Spare3 = (cursor.getString(cursor.getColumnIndex("Spare3")));
					
					 HongwaiYingsheSQLEntity hongwaiMakuSQLEntity = new HongwaiYingsheSQLEntity();
					 
					 hongwaiMakuSQLEntity.setHongwaiYingsheId(HongwaiMakuId);
					 hongwaiMakuSQLEntity.setChannelid(Channelid);
					 hongwaiMakuSQLEntity.setEncodingType(EncodingType);
					 hongwaiMakuSQLEntity.setButtonCode(ButtonCode);
					 hongwaiMakuSQLEntity.setMappingButtonCode(MappingButtonCode);
					 hongwaiMakuSQLEntity.setSpare1(Spare1);
					 hongwaiMakuSQLEntity.setSpare2(Spare2);
					 hongwaiMakuSQLEntity.setSpare3(Spare3);
					 list.add(hongwaiMakuSQLEntity);
					}
				 cursor.close();
			 }
		} catch (Exception e) {
		}
		return list;
	}

	/**
	 * Inserts with an id one above the current maximum and returns it; for example, it returns 1
	 * when GetMaxId returns 0. Exceptions from execSQL are not caught.
	 */
	public int add_entity(HongwaiYingsheSQLEntity entity)
	{
		int id = this.GetMaxId();
		helper.execSQL(
				"insert into t_hongwai_yingshe ("
						+ "Channelid,"
						+ "EncodingType,"
						+ "ButtonCode,"
						+ "MappingButtonCode,"
						+ "Spare1,"
						+ "Spare2,"
						+ "Spare3,"
						+ "HongwaiYingsheId) values (?,?,?,?,?,?,?,?)",
				new Object[] { entity.getChannelid(), entity.getEncodingType(), entity.getButtonCode(),entity.getMappingButtonCode(),
						entity.getSpare1(), entity.getSpare2(), entity.getSpare3(), id + 1 });
		return id + 1;
	}
	
	/**
	 * Has the same effect as delete_all: all rows are removed and failures are ignored.
	 */
	public void DeleteHongwaiYingsheSQLEntitys()
	{
		
		try {
			String sql="delete from t_hongwai_yingshe";
			helper.execSQL(sql, null);
			
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Deletes only by the entity's HongwaiYingsheId; its other fields play no part.
	 */
	public void delete_entity(HongwaiYingsheSQLEntity entity)
	{
		try {
			String sql = "delete from t_hongwai_yingshe where HongwaiYingsheId=?";
			helper.execSQL(sql, new Object[]{entity.getHongwaiYingsheId()});
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Removes one channel's rows, binding the id as text. There is no catch here, so a failure
	 * reaches the caller, unlike deleteByChannel in HongwaiMakuManager.
	 */
	public void deleteByChannel(int channelId)
	{
		helper.execSQL("delete from t_hongwai_yingshe where Channelid=?", new Object[]{String.valueOf(channelId)});
	}

}
