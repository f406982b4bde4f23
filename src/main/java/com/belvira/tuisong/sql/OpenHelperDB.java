/*
 * Defines the schema of the tuisong.db database as SQL string constants and lets Android's
 * SQLiteOpenHelper run them. On a fresh install the framework calls onCreate, which executes the
 * create statements in order. When the stored version is below VERSION, it calls onUpgrade
 * instead, which applies the step for every version above the old one in ascending order. Each
 * step creates, recreates or alters tables to reach the layout onCreate builds, so a change to a
 * CREATE constant or to VERSION needs a matching upgrade step.
 */
package com.belvira.tuisong.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class OpenHelperDB extends SQLiteOpenHelper {
	private final static String DBNAME = "tuisong.db";
	/**
	 * Schema version stored in the database file. Raising it makes the framework call onUpgrade
	 * with the old value, so each new value needs its own oldVersion < N block at the end of
	 * onUpgrade.
	 */
	private final static int VERSION = 10;
	private Context context;
	/**
	 * None of these CREATE statements say "if not exists", so each one throws if its table already
	 * exists. The upgrade steps therefore have to create each table exactly once. Square brackets
	 * quote identifiers in SQLite.
	 */
	private final String CREATE_XIANGMU = "create table t_xiangmu (id integer primary key autoincrement,name varchar(20),city varchar(20),cityID varchar(20),fangjianid varchar(20),[IsDefault] INTEGER DEFAULT 0,[projectId] varchar(20))";
	private final String DROP_XIANGMU = "drop table if exists t_xiangmu";
	private final String CREATE_FANGJIAN = "create table t_fangjian (id integer primary key autoincrement,name varchar(20),houseid varchar(20),xiangmuid varchar(20),url varchar(100),version varchar(20),servers_version varchar(20),datetime varchar(50),path varchar(100),[flag] INTEGER DEFAULT 0)";
	private final String DROP_FANGJIAN = "drop table if exists t_fangjian";
	private final String CREATE_SE = "create table t_se (id integer primary key autoincrement,name varchar(20),address varchar(20),fangjianid varchar(20))";
	private final String DROP_SE = "drop table if exists t_se";
	private final String CREATE_HONGWAIZHUANFA = "create table t_hongwai (id integer primary key autoincrement,address varchar(20),PositionID varchar(20),PositionName varchar(20),siQidong varchar(20),[Spare1] varchar(20),[Spare2] varchar(20),[ConfigData] varchar(3000))";
	private final String DROP_HONGWAIZHUANFA = "drop table if exists t_hongwai";

	// 开关电量
	private final String CREATE_KAIGUANDIANLAING = "create table t_dianliang (id integer primary key autoincrement,address varchar(20),state varchar(20),[Spare1] varchar(20),[Spare2] varchar(20))";
	private final String DROP_KAIGUANDIANLAING = "drop table if exists t_dianliang";
	// 设备替换
	private final String CREATE_SHEBEI_TIHUAN = "create table t_shebei_tihuan (id integer primary key autoincrement,address varchar(20),state varchar(20),fangjianid varchar(20),[Spare1] varchar(20),[Spare2] varchar(20))";
	
	// 增加情景模式
	private final String CREATE_CONTROL_MODEL = "create table t_controlmodel(controlmodelid integer primary key autoincrement,[modelType] INTEGER,sceneaddr varchar(20),gateway varchar(20),window varchar(20),[time] INTEGER,[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20),[AddParam] varchar(20))";
	private final String DROP_CONTROL_MODEL = "drop table if exists t_controlmodel";
		
	// 嵌在模式里面的Item
	private final String CREATE_CONTROL_MODEL_ITEM = "create table t_controlmodel_item(controlmodel_item_id integer primary key autoincrement,[controlmodelid] INTEGER,address varchar(20),param varchar(20),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20))";
	private final String DROP_CONTROL_MODEL_ITEM = "drop table if exists t_controlmodel_item";
	// 嵌在模式里面的子Item
	private final String CREATE_CONTROL_MODEL_ZI_ITEM = "create table t_controlmodelzi_item(controlmodel_zi_item_id integer primary key autoincrement,[controlmodelid] INTEGER,address varchar(20),param varchar(20),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20))";
	private final String DROP_CONTROL_MODEL_ZI_ITEM = "drop table if exists t_controlmodel_item";
	
	// 嵌在模式里面的通道Item
	private final String CREATE_CONTROL_MODEL_CHANNEL_ITEM = "create table t_controlmodelchannel_item(controlmodel_item_id integer primary key autoincrement,[controlmodelid] INTEGER,address varchar(20),param varchar(20),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20))";
	private final String DROP_CONTROL_MODEL_CHANNEL_ITEM = "drop table if exists t_controlmodelchannel_item";
	
	
	// 嵌在模式里面的条件
	private final String CREATE_CONTROL_MODEL_TIAOJIAN = "create table t_controlmodel_tiaojian(controlmodel_tiaojian_id integer primary key autoincrement,[controlmodelid] INTEGER,type varchar(20),param varchar(20),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20))";
	private final String DROP_CONTROL_MODEL_TIAOJIAN = "drop table if exists t_controlmodel_tiaojian";
	
	
	// 背光场景
	private final String CREATE_BEIGUANG_CHANGJING = "create table t_beiguang_changjing(beiguang_changjingid integer primary key autoincrement,address varchar(20),param varchar(20),sceneaddr varchar(50),sceneaddr2 varchar(50),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20),[AddParam] varchar(20))";

	// 背光状态
	private final String CREATE_BEIGUANG_ZHUANGTAI = "create table t_beiguang_zhuangtai(beiguang_zhuangtaiid integer primary key autoincrement,[pattern_mode_num] INTEGER ,[pattern_mode_state1] varchar(20),[pattern_mode_state2] varchar(20),[pattern_mode_state3] varchar(20),[pattern_mode_state4] varchar(20),[Spare1] varchar(20),[Spare2] varchar(20))";

	// 红外映射
	private final String CREATE_HONGWAIYINGSHE = "create table t_hongwai_yingshe([HongwaiYingsheId] integer primary key autoincrement,[Channelid] INTEGER ,[EncodingType] INTEGER ,[ButtonCode] varchar(50),[MappingButtonCode] varchar(50),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20))";
	private final String DROP_HONGWAIYINGSHE = "DROP TABLE IF EXISTS t_hongwai_yingshe";
	
	// 红外码库
	private final String CREATE_HONGWAIMAKU = "create table t_hongwai_maku([HongwaimakuId] integer primary key autoincrement,[Channelid] INTEGER ,[EncodingType] INTEGER ,[ButtonCode] varchar(50),[Spare1] varchar(20),[Spare2] varchar(20),[Spare3] varchar(20))";
	private final String DROP_HONGWAIMAKU = "DROP TABLE IF EXISTS t_hongwai_maku";
	
	/**
	 * Used only by onUpgrade, for t_controlmodel tables created before AddParam was in the CREATE
	 * statement. SQLite adds the column with NULL in existing rows.
	 */
	private static final String ALTER_CONTROLMODEL_ADD_ADDPARAM="ALTER TABLE  [t_controlmodel] ADD [AddParam] varchar(20)";
	/**
	 * Gives t_hongwai tables from before version 9 the ConfigData column that
	 * CREATE_HONGWAIZHUANFA already includes.
	 */
	private static final String ALTER_HOGNWAI_ADD_ADDCONFIG="ALTER TABLE  [t_hongwai] ADD [ConfigData] varchar(3000)";
	
	
	

	public OpenHelperDB(Context context) {
		// A null CursorFactory gives the default cursor type. The file is opened lazily on the
		// first getReadableDatabase or getWritableDatabase call, and that is when onCreate or
		// onUpgrade runs.
		super(context, DBNAME, null, VERSION);
		this.context = context;
	}

	/**
	 * Runs once when tuisong.db does not exist yet and builds the latest schema directly. The
	 * below-2 branch of onUpgrade also calls it after dropping the old tables.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_XIANGMU);
		db.execSQL(CREATE_FANGJIAN);
		db.execSQL(CREATE_SE);
		db.execSQL(CREATE_HONGWAIZHUANFA);
		// 开关电量
		db.execSQL(CREATE_KAIGUANDIANLAING);
		// 设备替换
		db.execSQL(CREATE_SHEBEI_TIHUAN);
		// 情景模式
		db.execSQL(CREATE_CONTROL_MODEL);
		db.execSQL(CREATE_CONTROL_MODEL_ITEM);
		db.execSQL(CREATE_CONTROL_MODEL_ZI_ITEM);
		db.execSQL(CREATE_CONTROL_MODEL_CHANNEL_ITEM);
		db.execSQL(CREATE_CONTROL_MODEL_TIAOJIAN);
		// 红外映射
		db.execSQL(CREATE_HONGWAIYINGSHE);
		
		// 红外码库
		db.execSQL(CREATE_HONGWAIMAKU);
		
		// 背光状态
		db.execSQL(CREATE_BEIGUANG_ZHUANGTAI);
	}

	/**
	 * Steps are cumulative. An upgrade from 6, for example, runs the < 7, < 8, < 9 and < 10 blocks
	 * in that order, so a new block must go last and may assume all earlier blocks ran.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Databases older than version 2 are rebuilt rather than patched: their first tables are
		// dropped and onCreate recreates everything.
		if(oldVersion <2){
			try {
				db.execSQL(DROP_XIANGMU);
				db.execSQL(DROP_FANGJIAN);
				db.execSQL(DROP_SE);
				if(oldVersion >=1){
					db.execSQL(DROP_HONGWAIZHUANFA);	
				}	
				onCreate(db);
				// onCreate already built every table of the current version
				return;
			} catch (Exception e) {
				// If a drop or create throws, the trace is printed and control falls through to
				// the incremental steps below instead of returning.
				e.printStackTrace();
			}
		}
		// 开关电量
		if(oldVersion < 3){
			// Each block brings a database from the version before N up to N; for example, a
			// version-2 database gains t_dianliang here.
			db.execSQL(CREATE_KAIGUANDIANLAING);
		}
		// 设备替换
		if(oldVersion < 4){
			db.execSQL(CREATE_SHEBEI_TIHUAN);
		}
		// 情景模式
		if(oldVersion < 5){
			db.execSQL(CREATE_CONTROL_MODEL);
			db.execSQL(CREATE_CONTROL_MODEL_ITEM);
		}
		if(oldVersion < 6){
			db.execSQL(CREATE_CONTROL_MODEL_ZI_ITEM);
		}
		if(oldVersion < 7){
			db.execSQL(CREATE_CONTROL_MODEL_CHANNEL_ITEM);
			db.execSQL(CREATE_CONTROL_MODEL_TIAOJIAN);
			// Tables created at versions 5 and 6 lack AddParam. A fresh install or an upgrade from
			// below 5 gets the column from CREATE_CONTROL_MODEL, so this ALTER runs only from 5 or 6.
			if(oldVersion >= 5){
				db.execSQL(ALTER_CONTROLMODEL_ADD_ADDPARAM);
			}
		}
		// 增加红外映射
		if(oldVersion < 8){
			// Dropping first lets this step succeed whether or not t_hongwai_yingshe already
			// exists.
			db.execSQL(DROP_HONGWAIYINGSHE);
			db.execSQL(CREATE_HONGWAIYINGSHE);
		}
		// A database rebuilt by the below-2 branch already has ConfigData from onCreate and has
		// returned before reaching this block.
		if(oldVersion < 9){
			// 在原有表中修改
			//修改红外配置信息
			db.execSQL(ALTER_HOGNWAI_ADD_ADDCONFIG);
			//添加红外码库
			db.execSQL(CREATE_HONGWAIMAKU);
		}
		
		if(oldVersion < 10){
			//背光状态
			db.execSQL(CREATE_BEIGUANG_ZHUANGTAI);
		}
	}
}
