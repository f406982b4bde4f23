/*
 * Wraps one SQLiteService, built from the application instance, behind a lazily created shared
 * helper. Each statement or query asks the service for a writable or readable database and stores
 * it in db, which getDb, Open and Close then use, so getDb returns null until something has run.
 * Query hands its open cursor to the caller, who must close it, while GetCount, GetSingleValue and
 * IsExists close theirs in finally. Most methods print errors and return false, null or zero
 * instead of throwing.
 */
package com.belvira.icontrol.utilities;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作帮助类
 * 
 */
public class SQLiteHelper {

	private SQLiteService service = null;// 数据库操作对象
	private SQLiteDatabase db = null;// 数据库
	private static SQLiteHelper helper;// 工具类

	private SQLiteHelper() {
		service = new SQLiteService(YtlAppliction.getInstance());
	}

	/**
	 * 获取数据库
	 * 
	 * @return
	 */
	public SQLiteDatabase getDb() {
		return db;
	}

	/**
	 * getHelper must have been called first, since helper stays null until then.
	 */
	public static void closeHelper() {
		helper.Close();
	}

	/**
	 * 获取SQLiteHelper实例
	 * 
	 * @return
	 */
	public static SQLiteHelper getHelper() {
		if (helper == null) {
			helper = new SQLiteHelper();
		}
		return helper;
	}

	/**
	 * 执行sql语句
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public boolean execSQL(String sql, Object[] args) {
		boolean flag = false;
		try {
			db = service.getWritableDatabase();

			// A null args array runs the plain statement, a non-empty one binds the values; an
			// empty array runs nothing and returns false.
			if (args == null && db != null) {
				db.execSQL(sql);
				flag = true;
			} else if (args.length > 0 && db != null) {
				db.execSQL(sql, args);
				flag = true;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}

		return flag;
	}

	/**
	 * 查询
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public Cursor Query(String sql, String[] args) {
		Cursor cursor = null;
		try {
			db = service.getReadableDatabase();

			if (args == null || args.length <= 0) {// 不带参数语句
				cursor = db.rawQuery(sql, null);
			} else {// 带参数语句
				cursor = db.rawQuery(sql, args);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 获取记录的数量
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public int GetCount(String sql, String[] args) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = Query(sql, args);
			if (cursor != null)
				count = cursor.getCount();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return count;
	}

	/**
	 * 获取某个单独的字段值
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public Object GetSingleValue(String sql, String[] args) {
		Cursor cursor = null;
		String result = null;
		try {
			cursor = Query(sql, args);
			// Every row is visited, so the first column of the last row is returned, or null when
			// no row matches.
			for (; cursor.moveToNext();) {
				result = cursor.getString(0);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return result;
	}

	/**
	 * 判断记录是否存在
	 * 
	 * @param sql
	 * @param args
	 * @return
	 */
	public boolean IsExists(String sql, String[] args) {
		boolean flag = false;
		Cursor cursor = null;
		try {
			cursor = Query(sql, args);
			if (cursor.getCount() > 0) {
				flag = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return flag;
	}

	/**
	 * 删除数据
	 * 
	 * @param sql
	 */
	public boolean ClearData(String sql) {
		db = service.getWritableDatabase();
		boolean flag = false;
		if (db != null) {
			db.execSQL(sql);
			flag = true;
		}
		return flag;
	}

	public void Open() {
		try {
			// Acts only when a database was obtained earlier and has since been closed.
			if (db != null && !db.isOpen()) {
				service.onOpen(db);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 关闭数据库
	 */
	public void Close() {
		try {
			if (db != null) {
				db.close();
				service.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
