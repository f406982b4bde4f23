/*
 * Defines the local SQLite database with the fault table t_guzhang and the position table
 * t_weizhi. SQLiteOpenHelper calls onCreate when the database is first created and onUpgrade when
 * the stored version is lower than VERSION.
 */
package com.ixneno.yunjikong.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyOpenHelperDB extends SQLiteOpenHelper {
    private Context context;
    private static final String DBNAME = "yunkong.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created with a lower
     * version.
     */
    private static final int VERSION = 1;


    private static final String CREATE_GUZHUANG =
            "CREATE TABLE [t_guzhang](" +
                "[GuzhuangId] INTEGER PRIMARY KEY," +
                    "[device_id] VARCHAR(30) ," +
                    "[fault_code] INTEGER ," +
                    "[fault_desc] VARCHAR(50)," +
                    "[start_time] VARCHAR(30)," +
                    "[end_time] VARCHAR(50) ," +
                    "[end_reasion] VARCHAR(100)," +
                    "[fix_time] VARCHAR(50)," +
                    "[fix_method] VARCHAR(100)," +
                    "[project_id] INTEGER DEFAULT 0," +
                    "[house_name] VARCHAR(50)," +
                    "[device_name] VARCHAR(50))";



    private static final String CREATE_WEIZHI =
            "CREATE TABLE [t_weizhi](" +
                "[WeizhiId] INTEGER PRIMARY KEY," +
                    "[positionId] INTEGER ," +
                    "[positionName] VARCHAR(50)," +
                    "[projectId] INTEGER," +
                    "[spare1] VARCHAR(50)," +
                    "[spare2] VARCHAR(50))";







    public MyOpenHelperDB(Context context) {
        super(context, DBNAME, null, VERSION);
        this.context = context;

    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        sqLiteDatabase.execSQL(CREATE_GUZHUANG);
        sqLiteDatabase.execSQL(CREATE_WEIZHI);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {

        // An upgrade reruns both CREATE TABLE statements from onCreate.
        onCreate(sqLiteDatabase);

    }
}
