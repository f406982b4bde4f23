/*
 * Keeps rows of the table t_hongwai, each mapped to a hongwai object holding an integer id plus
 * address, PositionID, PositionName, siQidong, two spare fields and ConfigData, all read as
 * strings. Rows are found by id, by address, or by address and PositionID together. Updates can
 * rewrite a whole row, move every row from one address to another, or replace only ConfigData. New
 * ids come from GetMaxId plus one, not from the database. All methods except add_entity catch
 * their exceptions, leaving empty lists, blank objects or no effect.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.Cursor;

import com.belvira.tuisong.entity.hongwai;

import java.util.ArrayList;
import java.util.List;

public class HongwaiManager {
	private SQLiteHelper helper;
	Context context;
	public  HongwaiManager(Context context)
	{
		this.context = context;
		helper =SQLiteHelper.getHelper();
	}
	
	/**
	 * Returns the highest id in t_hongwai, or 0 when the query throws or returns no cursor;
	 * add_entity uses this as its base.
	 */
	public int GetMaxId()
	{
		int id = 0;
		try {
			 Cursor cursor =  helper.Query("select max(id) as MaxId from t_hongwai", null);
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
	 * Clears the whole table and ignores errors; DeleteHongWais has the same effect.
	 */
	public void delete_all()
	{
    	
    	try {
    		String sql = "delete from t_hongwai ";
			helper.execSQL(sql, null);
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Rewrites seven columns of the row with the entry's id. bindArgs lists the values in
	 * placeholder order, with the id last for the where clause.
	 */
	public void Update(hongwai entry)
	{
		try {
			Object [] bindArgs={entry.getAddress(),entry.getPositionID(),entry.getPositionName(),entry.getSiQidong(),entry.getSpare1(),entry.getSpare2(),entry.getConfigData(),entry.getId()};
			helper.execSQL("update t_hongwai set "
					+ "address" + " = ?,"
					+ "PositionID" + " = ? ,"
					+ "PositionName" + "=? , "
					+ "siQidong" + "=?,"
					+ "Spare1" + "=?,"
					+ "Spare2" + "=?,"
					+ "ConfigData" + "=?"
					+ " where id = ?",bindArgs);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns all rows sorted by address, then PositionID. The first seven columns are read by
	 * position, which assumes the table's columns run id, address, PositionID, PositionName,
	 * siQidong, Spare1, Spare2 in that order. Only ConfigData is looked up by name.
	 */
	public ArrayList<hongwai>GetAllHONGwais()
	{
		ArrayList<hongwai>list=new ArrayList<hongwai>();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai order by address ASC, PositionID ASC", null);
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 int	id = (cursor.getInt(0));
					 String	address = (cursor.getString(1));
					 String	PositionID = (cursor.getString(2));
					 String	PositionName = (cursor.getString(3));
					 String	siQidong = (cursor.getString(4));
					 String	Spare1 = (cursor.getString(5));
					 String	Spare2 = (cursor.getString(6));
					 String	ConfigData = (cursor.getString(cursor.getColumnIndex("ConfigData")));
					 hongwai hongwai = new hongwai();
					 hongwai.setId(id);
					 hongwai.setAddress(address);
					 hongwai.setPositionID(PositionID);
					 hongwai.setPositionName(PositionName);
					 hongwai.setSiQidong(siQidong);
					 hongwai.setSpare1(Spare1);
					 hongwai.setSpare2(Spare2);
					 hongwai.setConfigData(ConfigData);
					 list.add(hongwai);
					}
				 cursor.close();
			 } 
		} catch (Exception e) {
		}
		return list;
	}
	


	/**
	 * Inserts with id = GetMaxId() + 1 and returns that id; for example, it returns 5 when the
	 * largest id is 4. Exceptions are not caught and reach the caller.
	 */
	public int add_entity(hongwai entry)
	{
		int id = this.GetMaxId();
		helper.execSQL("insert into t_hongwai (address,PositionID,PositionName,siQidong,Spare1,Spare2,ConfigData,id) values (?,?,?,?,?,?,?,?)",
				new Object[] { entry.getAddress(), entry.getPositionID(), entry.getPositionName(),entry.getSiQidong(),entry.getSpare1(),entry.getSpare2() ,entry.getConfigData(),id + 1 });
		return id + 1;
	}
	
	/**
	 * Reads the row with this id, using the same positional column order as GetAllHONGwais. If no
	 * row matches, the result is a new hongwai with no setter called, never null.
	 */
	public hongwai select_entity(int id)
	{
		hongwai hongwai = new hongwai();
		try {
			Cursor cursor =  helper.Query("select * from t_hongwai where id=?", new String[]{""+id});
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 int	eid = (cursor.getInt(0));
					 String	address = (cursor.getString(1));
					 String	PositionID = (cursor.getString(2));
					 String	PositionName = (cursor.getString(3));
					 String	siQidong = (cursor.getString(4));
					 String	Spare1 = (cursor.getString(5));
					 String	Spare2 = (cursor.getString(6));
					 String	ConfigData = (cursor.getString(cursor.getColumnIndex("ConfigData")));
					 hongwai.setId(eid);
					 hongwai.setAddress(address);
					 hongwai.setPositionID(PositionID);
					 hongwai.setPositionName(PositionName);
					 hongwai.setSiQidong(siQidong);
					 hongwai.setSpare1(Spare1);
					 hongwai.setSpare2(Spare2);
					 hongwai.setConfigData(ConfigData);
					}
				 cursor.close();
			 }
		} catch (Exception e) {
		}
		
		return hongwai;
	}
	
	/**
	 * Lists the rows at one address; SQLite column names are case-insensitive, so Address matches
	 * the address column. The cursor is closed after the loop and again in finally only if still
	 * open, so an exception mid-read still closes it.
	 */
	public List<hongwai> GetHONGwaiByaddr(String addr)
	{
		List<hongwai>list = new ArrayList<>();
		Cursor cursor = null;
		try {
			cursor =  helper.Query("select * from t_hongwai where Address = ?", new String[]{""+addr});
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 hongwai hongwai = new hongwai();
					 hongwai.setId(cursor.getInt(cursor.getColumnIndex("id")));
					 hongwai.setPositionName(cursor.getString(cursor.getColumnIndex("PositionName")));
					 hongwai.setPositionID(cursor.getString(cursor.getColumnIndex("PositionID")));
					 hongwai.setAddress(cursor.getString(cursor.getColumnIndex("address")));
					 hongwai.setSiQidong(cursor.getString(cursor.getColumnIndex("siQidong")));
					 hongwai.setSpare1(cursor.getString(cursor.getColumnIndex("Spare1")));
					 hongwai.setSpare2(cursor.getString(cursor.getColumnIndex("Spare2")));
					 hongwai.setConfigData(cursor.getString(cursor.getColumnIndex("ConfigData")));
					list.add(hongwai);
					}
				 cursor.close();
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null&&!cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return list;
	}
	
	
	/**
	 * Returns how many rows have both this PositionName and this address. Both arguments are
	 * concatenated with "", so a null argument is bound as the text "null" and matches only rows
	 * holding that text.
	 */
	public int Gethongwai_Name(String PositionName,String addr)
	{
		Cursor cursor = null;
		int count =0;
		try {
			cursor = helper.Query("SELECT PositionName from t_hongwai where PositionName=? and address=?", new String[]{""+PositionName,""+addr});
			if(cursor!=null)
			{
				count = cursor.getCount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null&&!cursor.isClosed()) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * Moves every row whose address is old_addr to new_addr. Returns true whether or not the
	 * statement ran or matched any row.
	 */
	public boolean UpdateHongWai(String new_addr,String old_addr)
	{
		try {
			Object [] bindArgs={new_addr,old_addr};
			helper.execSQL("update t_hongwai set  address = ? where address = ?",bindArgs);
		} catch (Exception e) {
			
		}
		return true;
	}

	/**
	 * Fills one object from the rows matching both address and PositionID. If several match, the
	 * last one read wins; if none match, the object is returned with no field set.
	 */
	public hongwai GetHONGwaiByaddrAndPositionID(String addr,String PositionID)
	{
		hongwai hongwai = new hongwai();
		Cursor cursor = null;
		try {
			cursor =  helper.Query("select * from t_hongwai where address = ? and PositionID = ?", new String[]{""+addr,PositionID});
			 if(cursor!=null)
			 {
				 while (cursor.moveToNext()) {
					 hongwai.setId(cursor.getInt(cursor.getColumnIndex("id")));
					 hongwai.setPositionName(cursor.getString(cursor.getColumnIndex("PositionName")));
					 hongwai.setPositionID(cursor.getString(cursor.getColumnIndex("PositionID")));
					 hongwai.setAddress(cursor.getString(cursor.getColumnIndex("address")));
					 hongwai.setSiQidong(cursor.getString(cursor.getColumnIndex("siQidong")));
					 hongwai.setSpare1(cursor.getString(cursor.getColumnIndex("Spare1")));
					 hongwai.setSpare2(cursor.getString(cursor.getColumnIndex("Spare2")));
					 hongwai.setConfigData(cursor.getString(cursor.getColumnIndex("ConfigData")));
					
					}
				 cursor.close();
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if(cursor!=null&&!cursor.isClosed()) {
				cursor.close();
			}
		}
		
		return hongwai;
	}
	
	/**
	 * Deletes every row at the given address, whatever its PositionID; errors are ignored.
	 */
	public void DeleteHongwaiByAddress(String address)
	{
		try {
			Object [] bindArgs={address};
			helper.execSQL("delete from t_hongwai where address = ?",bindArgs);
			
		} catch (Exception e) {
		}
		
	}
	
	public void DeleteHongWais()
	{
		try {
			helper.execSQL("delete from t_hongwai" ,null);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Deletes by the entry's id only; its other fields play no part.
	 */
	public void delete_entity(hongwai entry)
	{
		try {
			helper.execSQL("delete from t_hongwai where id=?", new Object[]{entry.getId()});
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Replaces only ConfigData for the given address and PositionID pair and leaves the other
	 * columns as they are. Returns true even if nothing matched or the statement failed.
	 */
	public boolean UpdateHongWaiByConfig(String ConfigData,String addr,String PositionID)
	{
		try {
			Object [] bindArgs={ConfigData,addr,PositionID};
			helper.execSQL("update t_hongwai set  ConfigData = ? where address = ? and PositionID = ?",bindArgs);
		} catch (Exception e) {
			
		}
		return true;
	}
}
