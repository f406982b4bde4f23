/*
 * Routes every statement through one MyOpenHelperDB. execSQL and ClearData open the writable
 * database and Query opens the readable one, and each stores the handle in db. The three methods
 * handle errors differently, as noted on each.
 */
package com.ixneno.yunjikong.sql;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.belvira.icontrol.utilities.YtlAppliction;

/**
 * Access to yunkong.db (MyOpenHelperDB). A single shared instance is built on the first getHelper
 * call, using the application context from YtlAppliction.
 */
public class MySQLiteHelper {
    private MyOpenHelperDB service = null;
    /**
     * The handle from the most recent execSQL, Query or ClearData call.
     */
    private SQLiteDatabase db = null;
    private static MySQLiteHelper helper;

    private MySQLiteHelper() {
        service = new MyOpenHelperDB(YtlAppliction.getInstance());
    }

    public static MySQLiteHelper getHelper() {
        // The constructor reads YtlAppliction.getInstance(), so the first call must come after
        // that instance exists.
        if (helper == null)
            helper = new MySQLiteHelper();
        return helper;
    }

    /**
     * 执行语句：值通过 args 绑定。只有语句执行了才返回 true，SQLException 打印后返回 false。
     */
    public boolean execSQL(String sql, Object[] args) {
        boolean ret = false;
        try {
            db = service.getWritableDatabase();
            // A null args array selects the overload without bind values; if db is null neither
            // branch runs and false is returned.
            if (args == null && db != null) {
                db.execSQL(sql);
                ret = true;
            } else if (args != null && db != null) {
                db.execSQL(sql, args);
                ret = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 查询：调用者负责关闭返回的 cursor；打开或查询失败时为 null。
     */
    public Cursor Query(String sql, String[] bindArgs) {
        Cursor cursor = null;
        try {
            db = service.getReadableDatabase();
            // An empty bindArgs array is sent as null, so a statement with no placeholders works
            // with either null or an empty array.
            if (bindArgs != null && bindArgs.length > 0) {
                cursor = db.rawQuery(sql, bindArgs);
            } else {
                cursor = db.rawQuery(sql, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cursor;
    }

    /**
     * 清空表：不捕获异常，SQL 错误交给调用者。
     */
    public boolean ClearData(String sql) {
        boolean ret = false;
        // Returns true only when a database was obtained and execSQL returned normally.
        db = service.getWritableDatabase();
        if (db != null) {
            db.execSQL(sql);
            ret = true;
        }
        return ret;
    }
}
