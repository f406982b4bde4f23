/*
 * Stores rows of the SQLite table t_hongwai_maku through the helper from SQLiteHelper.getHelper(),
 * and maps each row to a HongwaiMakuSQLEntity with an id, a channel id, an encoding type, a button
 * code and three spare text fields. Reads copy cursor columns by name into entities. Writes bind
 * the entity's getters, in order, to SQL placeholders. The database does not generate ids:
 * add_entity asks GetMaxId for the highest HongwaimakuId and inserts one above it. Every method
 * except add_entity catches exceptions, so on failure callers get an empty list, a blank entity or
 * no effect.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.HongwaiMakuSQLEntity;

import java.util.ArrayList;
import java.util.List;

public class HongwaiMakuManager {
	
	/**
	 * Comes from the static SQLiteHelper.getHelper() accessor, not from the context passed to the
	 * constructor.
	 */
	private SQLiteHelper helper;
	Context context;
	public  HongwaiMakuManager(Context context)
	{
		this.context = context;
		helper =SQLiteHelper.getHelper();
	}
	
	/**
	 * Returns the highest HongwaimakuId. The aggregate query yields a single row, so the loop body
	 * runs at most once. If the query throws or returns no cursor, 0 is returned, which makes
	 * add_entity assign 1.
	 */
	public int GetMaxId()
	{
		int id = 0;
		try {
			 Cursor cursor =  helper.Query("select max(HongwaimakuId) as MaxId from t_hongwai_maku", null);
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
	 * Removes every row and ignores any failure; DeleteHongwaiMakuSQLEntitys has the same effect.
	 */
	public void delete_all()
	{
    	
    	try {
    		String sql = "delete from t_hongwai_maku ";
			helper.execSQL(sql, null);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Overwrites every column except the id in the row whose HongwaimakuId equals the entity's id.
	 * bindArgs must follow the placeholder order, with the id last for the where clause. If no row
	 * has that id, nothing changes and nothing is reported.
	 */
	public void Update(HongwaiMakuSQLEntity entity)
	{
		try {
			Object [] bindArgs={entity.getChannelid(),entity.getEncodingType(),entity.getButtonCode(),entity.getSpare1(),entity.getSpare2(),entity.getSpare3(),entity.getHongwaiMakuId()};
			helper.execSQL("update t_hongwai_maku set "
					+ "Channelid = ?,"
					+ "EncodingType = ? ,"
					+ "ButtonCode=?,"
					+ "Spare1=?,"
					+ "Spare2=?,"
					+ "Spare3=?"
					+ " where HongwaimakuId = ?",bindArgs);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns every row in whatever order SQLite yields them, since there is no order by. If an
	 * exception occurs partway, the rows read so far are returned.
	 */
	public List<HongwaiMakuSQLEntity> GetAllData()
	{
		List<HongwaiMakuSQLEntity>list=new ArrayList<HongwaiMakuSQLEntity>();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai_maku", null);
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 // Columns are looked up by name, so the mapping does not depend on the
					 // table's column order.
					 int	HongwaiMakuId = (cursor.getInt(cursor.getColumnIndex("HongwaimakuId")));
					 int	Channelid = (cursor.getInt(cursor.getColumnIndex("Channelid")));
					 int	EncodingType = (cursor.getInt(cursor.getColumnIndex("EncodingType")));
					 String	ButtonCode = (cursor.getString(cursor.getColumnIndex("ButtonCode")));
					 String	Spare1 = (cursor.getString(cursor.getColumnIndex("Spare1")));
					 String	Spare2 = (cursor.getString(cursor.getColumnIndex("Spare2")));
					 String	Spare3 = (cursor.getString(cursor.getColumnIndex("Spare3")));
					
					 HongwaiMakuSQLEntity hongwaiMakuSQLEntity = new HongwaiMakuSQLEntity();
					 
					 hongwaiMakuSQLEntity.setHongwaiMakuId(HongwaiMakuId);
					 hongwaiMakuSQLEntity.setChannelid(Channelid);
					 hongwaiMakuSQLEntity.setEncodingType(EncodingType);
					 hongwaiMakuSQLEntity.setButtonCode(ButtonCode);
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
	 * Uses the same mapping as GetAllData, limited to rows whose Channelid equals channelID, bound
	 * as its decimal text.
	 */
	public List<HongwaiMakuSQLEntity> GetHongwaiMakuSQLEntitysByChannelID(int channelID)
	{
		List<HongwaiMakuSQLEntity>list=new ArrayList<HongwaiMakuSQLEntity>();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai_maku where "
					+ "Channelid"
					+ " = ?", new String[] { String.valueOf(channelID)});
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 int	HongwaiMakuId = (cursor.getInt(cursor.getColumnIndex("HongwaimakuId")));
					 int	Channelid = (cursor.getInt(cursor.getColumnIndex("Channelid")));
					 int	EncodingType = (cursor.getInt(cursor.getColumnIndex("EncodingType")));
					 String	ButtonCode = (cursor.getString(cursor.getColumnIndex("ButtonCode")));
					 String	Spare1 = (cursor.getString(cursor.getColumnIndex("Spare1")));
					 String	Spare2 = (cursor.getString(cursor.getColumnIndex("Spare2")));
					 String	Spare3 = (cursor.getString(cursor.getColumnIndex("Spare3")));
					
					 HongwaiMakuSQLEntity hongwaiMakuSQLEntity = new HongwaiMakuSQLEntity();
					 
					 hongwaiMakuSQLEntity.setHongwaiMakuId(HongwaiMakuId);
					 hongwaiMakuSQLEntity.setChannelid(Channelid);
					 hongwaiMakuSQLEntity.setEncodingType(EncodingType);
					 hongwaiMakuSQLEntity.setButtonCode(ButtonCode);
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
	 * Returns one entity for the channel and encoding type pair. When several rows match, each
	 * pass overwrites the same object, so the last row read wins. When none match, the result is
	 * the freshly constructed entity with no setter called, never null.
	 */
	public HongwaiMakuSQLEntity GetHongwaiMakuSQLEntitysByChannelIDAndType(int channelID,int type)
	{
		HongwaiMakuSQLEntity hongwaiMakuSQLEntity = new HongwaiMakuSQLEntity();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai_maku where "
					+ "Channelid"
					+ " = ? and "
					+ "EncodingType"
					+ "= ?", new String[] { String.valueOf(channelID), String.valueOf(type)});
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 int	HongwaiMakuId = (cursor.getInt(cursor.getColumnIndex("HongwaimakuId")));
					 int	Channelid = (cursor.getInt(cursor.getColumnIndex("Channelid")));
					 int	EncodingType = (cursor.getInt(cursor.getColumnIndex("EncodingType")));
					 String	ButtonCode = (cursor.getString(cursor.getColumnIndex("ButtonCode")));
					 String	Spare1 = (cursor.getString(cursor.getColumnIndex("Spare1")));
					 String	Spare2 = (cursor.getString(cursor.getColumnIndex("Spare2")));
					 String	Spare3 = (cursor.getString(cursor.getColumnIndex("Spare3")));
					
					 hongwaiMakuSQLEntity.setHongwaiMakuId(HongwaiMakuId);
					 hongwaiMakuSQLEntity.setChannelid(Channelid);
					 hongwaiMakuSQLEntity.setEncodingType(EncodingType);
					 hongwaiMakuSQLEntity.setButtonCode(ButtonCode);
					 hongwaiMakuSQLEntity.setSpare1(Spare1);
					 hongwaiMakuSQLEntity.setSpare2(Spare2);
					 hongwaiMakuSQLEntity.setSpare3(Spare3);
					}
				 cursor.close();
			 }
		} catch (Exception e) {
		}
		return hongwaiMakuSQLEntity;
	}
	
	/**
	 * Chooses the id as GetMaxId() + 1 and inserts it explicitly. For example, with ids 3 and 7
	 * present the new row gets 8, and 8 is returned. Exceptions from execSQL are not caught and
	 * reach the caller.
	 */
	public int add_entity(HongwaiMakuSQLEntity entity)
	{
		int id = this.GetMaxId();
		helper.execSQL(
				"insert into t_hongwai_maku ("
						+ "Channelid,"
						+ "EncodingType,"
						+ "ButtonCode,"
						+ "Spare1,"
						+ "Spare2,"
						+ "Spare3,"
						+ "HongwaimakuId) values (?,?,?,?,?,?,?)",
				new Object[] { entity.getChannelid(), entity.getEncodingType(), entity.getButtonCode(),
						entity.getSpare1(), entity.getSpare2(), entity.getSpare3(), id + 1 });
		return id + 1;
	}
	
	/**
	 * Has the same effect as delete_all: every row is removed and errors are ignored.
	 */
	public void DeleteHongwaiMakuSQLEntitys()
	{
		
		try {
			String sql="delete from t_hongwai_maku";
			helper.execSQL(sql, null);
			
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * Matches only on the entity's HongwaimakuId; its other fields play no part.
	 */
	public void delete_entity(HongwaiMakuSQLEntity entity)
	{
		try {
			String sql = "delete from t_hongwai_maku where HongwaimakuId=?";
			helper.execSQL(sql, new Object[]{entity.getHongwaiMakuId()});
			
		} catch (Exception e) {
		}
	}
	/**
	 * Removes all rows of one channel; the channel id is bound as text.
	 */
	public void deleteByChannel(int channelId)
	{
		try {
			String sql = "delete from t_hongwai_maku where Channelid=?";
			helper.execSQL(sql, new Object[]{String.valueOf(channelId) });
			
		} catch (Exception e) {
		}
	}
}
