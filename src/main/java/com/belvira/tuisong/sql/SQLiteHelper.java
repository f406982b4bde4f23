/*
 * Wraps one OpenHelperDB behind a lazily created static instance and exposes string-SQL helpers
 * for writes and queries. Each call fetches the database again through the open helper and stores
 * it in the db field, which getDb, Open and Close then read. Query returns an open cursor that the
 * caller must close, while GetCount, GetSingleValue and IsExists close theirs in finally. Errors
 * are printed and reported as false, null or 0 rather than thrown, except in ClearData.
 */
package com.belvira.tuisong.sql;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belvira.icontrol.utilities.YtlAppliction;

public class SQLiteHelper {
	 private OpenHelperDB service=null;
	 private SQLiteDatabase db=null;
	 private static SQLiteHelper helper;
	 private SQLiteHelper()
	 {	    
		 service=new OpenHelperDB(YtlAppliction.getInstance());
	 }
	 
	 /**
	  * 获得db
	  */
	 public SQLiteDatabase getDb(){
		 return db;
	 }
	 
	 /**
	  * 关闭
	  */
	 public static void closeHelper(){
		 // Throws NullPointerException if getHelper has never been called, because helper is still
		 // null.
		 helper.Close();
	 }

	 public static SQLiteHelper getHelper(){
		 if(helper == null)
			 helper = new SQLiteHelper();
		 return helper;
	 }
	 
	 public boolean execSQL(String sql,Object[] args) {
		 boolean ret=false;
		 try {		 	
		     db=service.getWritableDatabase();		     
		     // A null args runs the plain form. A non-null empty array matches neither branch, so
		     // the method returns false without executing anything.
		     if(args==null&&db!=null)
		     {		    
			     db.execSQL(sql);		    
			     ret=true;
		     }
		     else if(args.length>0&&db!=null){
			     db.execSQL(sql,args);
			     ret=true;
		     }
		   
		 }catch (SQLException e) {
			 e.printStackTrace();
		 }
		 return ret;
	 }
	 
	 public  Cursor Query(String sql,String[] bindArgs){
		 	Cursor cursor=null;
		 	try {
		 		db=service.getReadableDatabase();
				// An empty bindArgs array is passed as null, so the SQL must then contain no ?
				// placeholders.
				if(bindArgs!=null&&bindArgs.length>0){
					 cursor=db.rawQuery(sql, bindArgs);
				 }
				 else{
					 cursor=db.rawQuery(sql, null);
				 }		
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
			return cursor;
	 }
	 
	 public int GetCount(String sql,String[] bindArgs){
		 int ret=0;
		 Cursor cursor=null;
		 try {
			 cursor=Query(sql, bindArgs);		 		
			if(cursor!=null)
			{
				ret=cursor.getCount();
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}				
		return ret;
	 }
	 
	 public Object GetSingleValue(String sql,String[] bindArgs){
		 Cursor cursor=null;
		 Object ret=null;
		 try {
			 cursor=Query(sql, bindArgs);
			// Reads column 0 as a string from every row, so the last row's value is kept and an
			// empty result gives null.
			while(cursor.moveToNext())
			{
				ret=cursor.getString(0);							   
			}					
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			if(cursor!=null&&!cursor.isClosed()){
				cursor.close();
			}
		}		
		return ret;
	 }
	 
	 public boolean IsExists(String sql,String[] values){
		 boolean isExist=false;	
		 Cursor cursor=null;
		 try {
			cursor=Query(sql, values);
			if(cursor.getCount()>0){     
				isExist=true;
		    }
		 }catch(Exception e) {
			 e.printStackTrace();
		 }
		 finally{
			 if(cursor!=null&&!cursor.isClosed()){
				 cursor.close();
			 }
		 }
		 return isExist;
	 }
	 
	 public boolean ClearData(String sql) {
		boolean ret=false; 				 
	    db=service.getWritableDatabase();	    
		if(db!=null)
		{
			// Unlike execSQL, this method lets an SQLException reach the caller.
			db.execSQL(sql);			
		    ret=true;
		}
		return ret;	
	}
	 
	 public void Open(){
		 try {
			 if(db!=null&&!db.isOpen()){
				 service.onOpen(db);			 
			 }			 
		 } catch (Exception e) {	
			e.printStackTrace();
		}				
	 }

	 public void Close(){
		 try {
			 if(db!=null) {
				 db.close();
				 service.close();	
			 }			 
		 } catch (Exception e) {	
			e.printStackTrace();
		}				
	 }
    

}
