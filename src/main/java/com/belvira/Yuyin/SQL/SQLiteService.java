/*
 * Opens the SQLite database named "citiao" at schema version 1 and, on first open, creates its one
 * table, s_entry, whose columns match the fields of Entrys. On an upgrade from version 1 it drops
 * that table and builds it again, so stored rows are discarded.
 */
package com.belvira.Yuyin.SQL;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteService extends SQLiteOpenHelper { 
	private static final int VERSION = 1; //代表版本
	// s_entry是表名 id是主键，Name实体名不为空，Myid实体Id，Groupid实体组Id，param参数，spare备用字段
	private static final String CREATE_ENTRY = "CREATE TABLE [s_entry]([EntryId] INTEGER PRIMARY KEY,"
			+ "[Name] VARCHAR(30) NOT NULL,"
			+ "[Myid] INTEGER,"
			+ "[Groupid] INTEGER,"
			+ "[param] VARCHAR(20),"
			+ "[isopen] VARCHAR(20),"
			+ "[version] VARCHAR(20),"
			+ "[Spare1] VARCHAR(30),"
			+ "[Spare2] VARCHAR(30))";

	private static final String DORP_ENTRY = "DROP TABLE IF EXISTS [s_entry]";

	public SQLiteService(Context context) { 
		super(context, "citiao", null, VERSION); 
	} 
	@Override 
	public void onCreate(SQLiteDatabase db) { //创建数据库的动作只有第一次连接的时候才会执行
		db.execSQL(CREATE_ENTRY); //当第一次连接数据库得时候，创建一个Entry表格
	} 
	@Override 
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		switch(oldVersion){
		case 1:
			// 旧版本为1时删除原来的表格并重建
			db.execSQL(DORP_ENTRY);
			// Rebuilding through onCreate reuses the same CREATE statement, so an upgraded table
			// has exactly the layout of a fresh install.
			onCreate(db);
			
		default:
		}
		}

}
