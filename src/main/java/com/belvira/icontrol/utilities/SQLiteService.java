/*
 * Creates and migrates the app's local SQLite schema through Android's SQLiteOpenHelper: the
 * string constants hold the CREATE, ALTER, DROP and DELETE statements, and the two callbacks run
 * them. The helper calls onCreate once for a new database file, which builds the tables and views
 * in dependency order and seeds s_config rows, and it calls onUpgrade when the stored version is
 * below VERSION. onUpgrade picks one of three paths by the old version: a partial rebuild below 7,
 * a full drop followed by onCreate at 7, and from 8 on a chain of addVersionN steps that each add
 * what one version introduced. Both callbacks run inside the helper's transaction, so an exception
 * that escapes them leaves the file at its old version.
 */
package com.belvira.icontrol.utilities;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belvira.icontrol.xmlentities.Util;

/**
 * Extends SQLiteOpenHelper, which opens the file lazily on the first getReadableDatabase or
 * getWritableDatabase call and only then decides whether onCreate or onUpgrade must run.
 */
public class SQLiteService extends SQLiteOpenHelper {
	/**
	 * Schema version handed to the helper. Raising it needs a new addVersionN step, a matching
	 * guarded call in onUpgrade's last branch, and the same change in the CREATE statements so
	 * that new and upgraded files agree; for example, a file stored at 15 runs steps 16 and 17.
	 */
	private static final int VERSION = 17;
	private static final String CREATE_NET_PARAMETER = "CREATE TABLE s_controller(Id INTEGER PRIMARY KEY AUTOINCREMENT,"
			+ "IPAddress VARCHAR(30) NOT NULL," + "Port INTEGER NOT NULL," + "[Password] VARCHAR(50) NOT NULL)";
	private static final String INSERT_CONTROLLER_DEFAULT_DATA = "INSERT INTO s_controller(IPAddress,Port,[Password]) VALUES('192.168.1.11',10010,'172168')";
	/**
	 * Statements for the current schema, run by onCreate, where bracketed names are SQLite
	 * identifier quoting. Columns that upgrade steps add later already appear here (d_channel has
	 * Version, Param, Passage and Spare, which step 11 adds), so a fresh file needs no ALTER step,
	 * and a new column must go both here and into an upgrade step.
	 */
	private static final String CREATE_SHORT_CUT = "CREATE TABLE [s_short_cut]([ObjectId] INTEGER NOT NULL,[ObjectName] VARCHAR(50) NOT NULL,[ObjectType] INTEGER NOT NULL,[Orders] INTEGER NOT NULL)",
			CREATE_CONFIG = "CREATE TABLE [s_config]([ConfigId] INTEGER PRIMARY KEY,[Key] VARCHAR(50) NOT NULL,[Value] VARCHAR(50) NOT NULL)",
			CREATE_SMS = "CREATE TABLE [s_sms]([Id] INTEGER PRIMARY KEY,[Name] NVARCHAR(20) NOT NULL,[Description] NVARCHAR(40),[SmsContent] INTEGER NOT NULL)",
			CREATE_SMS_CONTENT = "CREATE TABLE [s_sms_content]([Id] INTEGER PRIMARY KEY,[Content] NVARCHAR(100) NOT NULL)",
			CREATE_SMS_RECEIVER = "CREATE TABLE [s_sms_receiver]([Id] INTEGER PRIMARY KEY,[Number] NVARCHAR(20) NOT NULL)",
			CREATE_SMS_RECEIVER_ITEM = "CREATE TABLE [s_sms_receiver_item]([ItemId] INTEGER PRIMARY KEY AUTOINCREMENT,[SmsId] INTEGER NOT NULL,[SmsReceiverId] INTEGER NOT NULL)",
			CREATE_SMS_TRIGGER = "CREATE TABLE [s_sms_trigger]([ItemId] INTEGER PRIMARY KEY AUTOINCREMENT,[SmsId] INTEGER NOT NULL,[TriggerId] INTEGER NOT NULL,[TriggerType] INTEGER NOT NULL,[Params] VARCHAR(40))",
			CREATE_APPLIANCE = "CREATE TABLE [s_appliance]([Id] INTEGER PRIMARY KEY AUTOINCREMENT,[ChannelId] INTEGER NOT NULL,[Name] VARCHAR(50) NOT NULL,[Temperature] INTEGER NOT NULL,[Position] INTEGER NOT NULL,[State] INTEGER,[EquipmentType] INTEGER NOT NULL)",
			CREATE_BLOCKING = "CREATE TABLE [s_blocking]([Id] INTEGER PRIMARY KEY AUTOINCREMENT,[Name] VARCHAR(50),[Description] VARCHAR(200))",
			CREATE_CTAREA = "CREATE TABLE [s_ctarea]([AreaId] INTEGER PRIMARY KEY,[Name] VARCHAR(50) NOT NULL,[Description] VARCHAR(200),"
					+ "[Display] INTEGER NOT NULL DEFAULT 0,[CtAreatype] INTEGER NOT NULL DEFAULT 0,[initialct] INTEGER DEFAULT 0,[Orders] INTEGER DEFAULT 0)",
			CREATE_OLD_AREA_CHANNEL = "CREATE TABLE [s_area_channel]([ChannelId] INTEGER PRIMARY KEY,[AreaId] INTEGER NOT NULL)",
			INSERT_CONFIG_CONNECT_PASSWORD = "INSERT INTO [s_config]([Key],[Value]) VALUES('ConnectPassword','172168')",
			INSERT_CONFIG_SETTING_PASSWORD = "INSERT INTO [s_config]([Key],[Value]) VALUES('SettingPassword','172168')",
			INSERT_CONFIG_SIGN = "INSERT INTO [s_config]([Key],[Value]) VALUES('IsDownLoad','0')",
			INSERT_CONFIG_VERSION = "INSERT INTO [s_config]([Key],[Value]) VALUES('version','10000')",
			INSERT_CONFIG_DATA_UPDATE_SIGN = "INSERT INTO [s_config]([Key],[Value]) VALUES('IsUpdate','0')",
			INSERT_CONFIG_SETTING_URL = "INSERT INTO [s_config]([Key],[Value]) VALUES('url','')",

			CREATE_CONTROL_MATCH_CHANNEL_ITEM = "CREATE TABLE [s_control_match_channel_item]([ItemId] INTEGER PRIMARY KEY,[ControlMatchId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL,[ChannelType] INTEGER DEFAULT 0,[Passage] VARCHAR(50),[Spare] VARCHAR(20))",
			CREATE_CHANNEL_CHANNELGROUP = "CREATE TABLE [s_channel_group_item]([ItemId] INTEGER PRIMARY KEY,[ChannelGroupId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL,[Passage] VARCHAR(50),[Spare] VARCHAR(20))",
			CREATE_CHANNEL_GROUP = "CREATE TABLE [d_channel_group]([ChannelGroupId] INTEGER PRIMARY KEY,[ControllerId] INTEGER NOT NULL,[Name] VARCHAR(50) NOT NULL,[Description] VARCHAR(200),[ChannelType] INTEGER NOT NULL,[Address] VARCHAR(20) NOT NULL)",
			CREATE_CHANNEL = "CREATE TABLE [d_channel]([ChannelId] INTEGER PRIMARY KEY,[ControllerId] INTEGER NOT NULL,[Name] VARCHAR(50) NOT NULL,[Description] VARCHAR(200),[ChannelType] INTEGER NOT NULL,[Netid] VARCHAR(20) NOT NULL,[Address] VARCHAR(20) NOT NULL,[compensation] VARCHAR(50),[initialstate] VARCHAR(20) DEFAULT 'FF',[Version] VARCHAR(20),[Param] VARCHAR(50),[Passage] VARCHAR(50),[Spare] VARCHAR(20))",
			CREATE_AREA_SENSOR_ITEM = "CREATE TABLE [s_area_sensor_item]([ItemId] INTEGER PRIMARY KEY,[AreaId] INTEGER NOT NULL,[SensorId] INTEGER NOT NULL,[GroupId] INTEGER DEFAULT 0,[EventLogic] VARCHAR(20),[Param] VARCHAR(200),[State] VARCHAR(200),[TriggerSensorId] INTEGER)",
			CREATE_AREA_CHANNEL_ITEM = "CREATE TABLE [s_area_channel_item]([ItemId] INTEGER PRIMARY KEY,[AreaId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL,[ChannelType] INTEGER DEFAULT 0,[Passage] VARCHAR(50),[Spare] VARCHAR(20))",
			CREATE_CONTROL_MATCH_SENSOR_ITEM = "CREATE TABLE [s_control_match_sensor_item]([ItemId] INTEGER PRIMARY KEY,[ControlMatchId] INTEGER NOT NULL,[SensorId] INTEGER NOT NULL,[GroupId] INTEGER DEFAULT 0,[EventLogic] VARCHAR(20),[Param] VARCHAR(200),[State] VARCHAR(200),[State2] VARCHAR(20),[Delay] VARCHAAR(20),[TriggerSensorId] INTEGER,[TriggerSensorState] VARCHAR(20))",
			CREATE_CONTROL_MATCH = "CREATE TABLE [s_control_match]([ControlMatchId] INTEGER PRIMARY KEY,[Name] VARCHAR(50) NOT NULL,[Description] VARCHAR(200),[ControlMatchType] INTEGER NOT NULL)",
			CREATE_SCENE_SENSOR_ITEM = "CREATE TABLE [s_scene_sensor_item]([ItemId] INTEGER PRIMARY KEY,[SceneId] INTEGER NOT NULL,[SensorId] INTEGER NOT NULL,[GroupId] INTEGER DEFAULT 0,[EventLogic] VARCHAR(20),[Param] VARCHAR(200),[Delay] VARCHAAR(20),[TriggerSensorId] INTEGER)",
			CREATE_SCENE_CHANNEL_ITEM = "CREATE TABLE [s_scene_channel_item]([ItemId] INTEGER PRIMARY KEY,[SceneId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL,[State] VARCHAR(20) NOT NULL,[Delay] VARCHAR(20),[ChannelType] INTEGER DEFAULT 0,[Passage] VARCHAR(50),[Spare] VARCHAR(20))",
			CREATE_SCENE = "CREATE TABLE [s_scene]([SceneId] INTEGER PRIMARY KEY,[Name] VARCHAR(50) NOT NULL,"
					+ "[Description] VARCHAR(200),[Enabled] INTEGER NOT NULL DEFAULT 0,[Orders] INTEGER DEFAULT 0,[addr] VARCHAR(20),[PublicData] VARCHAR(20))",
			CREATE_SENSOR = "CREATE TABLE [d_sensor]([SensorId] INTEGER PRIMARY KEY,[ControllerId] INTEGER NOT NULL,[Name] VARCHAR(50) NOT NULL,[Description] VARCHAR(200),[SensorType] INTEGER NOT NULL,[Address] VARCHAR(20),[modle] INTEGER,[modle1] INTEGER,[Param1] VARCHAR(50),[Param2] VARCHAR(50),[SensorPattern] INTEGER,[Version] VARCHAR(20),[Spare] VARCHAR(20),[PublicData] VARCHAR(20))",
			CREATE_AREA = "CREATE TABLE [s_area]([AreaId] INTEGER PRIMARY KEY,[Name] VARCHAR(50) NOT NULL,[Description] VARCHAR(200),[Display] INTEGER NOT NULL DEFAULT 0,[CtAreatype] INTEGER DEFAULT 0,[initialct] VARCHAR DEFAULT '0',[Orders] INTEGER DEFAULT 0,[addr] VARCHAR(20))",
			CREATE_CONTROLLER = "CREATE TABLE [s_controller]([ControllerId] INTEGER PRIMARY KEY,[Name] VARCHAR(30) NOT NULL,[Description] VARCHAR(50),[IPAddress] VARCHAR(30) NOT NULL,"
					+ "[Port] INTEGER NOT NULL,[Password] VARCHAR(50) NOT NULL,[IsDefault] INTEGER DEFAULT 0,[Address] VARCHAR(30),[firmware_version] VARCHAR(50),"
					+ "[SettingPassword] VARCHAR(50),[updatetime] VARCHAR(50),[status] VARCHAR(50))",
			CREATE_DOOR_CHANNEL_ITEM = "CREATE TABLE [s_door_channel_item]([ItemId] INTEGER PRIMARY KEY,[DoorId] INTEGER NOT NULL,[OperationType] INTEGER DEFAULT 0,[ChannelDefType] INTEGER DEFAULT 0,[ChannelId] INTEGER NOT NULL,[State] VARCHAR(20) NOT NULL,[DoorName] VARCHAR(20) NOT NULL,[Address] VARCHAR(20) NOT NULL,[Delay] VARCHAR(20),[ChannelType] INTEGER DEFAULT 0)",

			CREATE_BLOCKING_MATCH_CHANNEL_ITEM = "CREATE TABLE [s_blocking_match_channel_item]([Id] INTEGER PRIMARY KEY,[BlockingId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL)",
			CREATE_BLOCKING_MATCH_SENSOR_ITEM = "CREATE TABLE [s_blocking_match_sensor_item]([Id] INTEGER PRIMARY KEY,[BlockingId] INTEGER NOT NULL,[SensorId] INTEGER NOT NULL,[EventLogic] VARCHAR(20),[Param] VARCHAR(200),[State] VARCHAR(20),[State2] VARCHAR(20),[Delay] VARCHAR(20),[SensorType] BOOLEAN)",
			CREATE_BLOCKING_MATCH_SENSOR = "CREATE TABLE [s_blocking_match_sensor]([Id] INTEGER PRIMARY KEY,[BlockingId] INTEGER NOT NULL,[SensorId] INTEGER NOT NULL)",

			CREATE_CTAREA_CHANNEL_ITEM = "CREATE TABLE [s_ctarea_channel_item]([ItemId] INTEGER PRIMARY KEY,[AreaId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL,[ChannelType] INTEGER DEFAULT 0)",
			CREATE_CONTROL_MATCH_CTAREA_ITEM = "CREATE TABLE [s_control_match_ctarea_item]([ItemId] INTEGER PRIMARY KEY,[ControlMatchId] INTEGER NOT NULL,[ChannelId] INTEGER NOT NULL,[ChannelType] INTEGER DEFAULT 0)",
			CREATE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP = "CREATE VIEW [v_control_match_channel_group_sensor] AS SELECT s_cmci.ControlMatchId,s_cmci.ChannelType AS Type,s_cmsi.GroupId,s_cmsi.EventLogic,s_cmsi.Param,s_cmsi.State,s_cmsi.Delay,s_cmsi.TriggerSensorId,s_cmsi.TriggerSensorState,d_c_g.ChannelGroupId,d_c_g.Name AS ChannelName,d_c_g.ChannelType,d_s.SensorId,d_s.Name AS SensorName,d_s.SensorType,d_s.Address AS SensorAddress,d_s.Param1,d_s.Param2,s_cmsi.State2 FROM s_control_match_channel_item AS s_cmci JOIN s_control_match_sensor_item AS s_cmsi ON s_cmci.ControlMatchId = s_cmsi.ControlMatchId JOIN d_channel_group AS d_c_g ON s_cmci.ChannelId = d_c_g.ChannelGroupId JOIN d_sensor AS d_s ON d_s.SensorId = s_cmsi.SensorId",
			CREATE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL = "CREATE VIEW [v_control_match_channel_sensor] AS SELECT s_cmci.ControlMatchId,s_cmci.ChannelType AS Type,s_cmsi.GroupId,s_cmsi.EventLogic,s_cmsi.Param,s_cmsi.State,s_cmsi.Delay,s_cmsi.TriggerSensorId,s_cmsi.TriggerSensorState,d_c.ChannelId,d_c.Name AS ChannelName,d_c.ChannelType,d_c.Netid,d_c.Address AS ChannelAddress,d_s.SensorId,d_s.Name AS SensorName,d_s.SensorType,d_s.Address AS SensorAddress,d_s.Param1,d_s.Param2,s_cmsi.State2,s_cmci.Passage AS MPassage FROM s_control_match_channel_item AS s_cmci JOIN s_control_match_sensor_item AS s_cmsi ON s_cmci.ControlMatchId = s_cmsi.ControlMatchId JOIN d_channel AS d_c ON s_cmci.ChannelId = d_c.ChannelId JOIN d_sensor AS d_s ON d_s.SensorId = s_cmsi.SensorId",
			CREATE_VIEW_SCENE_SENSOR = "CREATE VIEW [v_scene_sensor] AS select s_s.[SceneId],s_s.[Name],s_s.[Description],s_s.[Enabled],s_s.[Orders],s_ssi.[ItemId],s_ssi.[SensorId],s_ssi.[Param],s_ssi.[EventLogic],s_ssi.[GroupId],s_ssi.[TriggerSensorId],d_s.[Name],d_s.[ControllerId],d_s.[Description],d_s.[Description],d_s.[SensorType],d_s.[Param1],d_s.[Param2] from s_scene as s_s join s_scene_sensor_item as s_ssi on s_s.[SceneId] = s_ssi.[SceneId] join d_sensor as d_s on d_s.[SensorId] = s_ssi.[SensorId];",
			CREATE_VIEW_CONTROL_MATCH_SENSOR_CTAREA = "CREATE VIEW [v_control_match_ctarea_sensor] AS SELECT s_cmci.ControlMatchId,s_cmci.ChannelType AS Type,s_cmsi.GroupId,s_cmsi.EventLogic,s_cmsi.Param,s_cmsi.State,s_cmsi.Delay,s_cmsi.TriggerSensorId,s_cmsi.TriggerSensorState,d_c.AreaId,d_c.Name AS ChannelName,d_c.CtAreatype,d_c.initialct,d_s.SensorId,d_s.Name AS SensorName,d_s.SensorType,d_s.Address AS SensorAddress,d_s.Param1,d_s.Param2 FROM s_control_match_ctarea_item AS s_cmci JOIN s_control_match_sensor_item AS s_cmsi ON s_cmci.ControlMatchId = s_cmsi.ControlMatchId JOIN s_ctarea AS d_c ON s_cmci.ChannelId = d_c.AreaId JOIN d_sensor AS d_s ON d_s.SensorId = s_cmsi.SensorId",
			CREATE_VIEW_AREA_SENSOR = "CREATE VIEW [v_area_sensor] AS select s_asi.[AreaId],s_a.[Name],s_a.[Description],s_a.[Display],s_a.[Orders],s_asi.[SensorId],s_asi.[GroupId],s_asi.[EventLogic],s_asi.[Param],s_asi.[State],s_asi.[TriggerSensorId],d_s.[Name],d_s.[ControllerId],d_s.[Description],d_s.[Address],d_s.[SensorType],d_s.[Param1],d_s.[Param2] from s_area_sensor_item as s_asi join d_sensor as d_s on s_asi.SensorId = d_s.SensorId join s_area as s_a on s_asi.[AreaId] = s_a.[AreaId]",

			ALTER_COLUMN_SCENE = "ALTER TABLE s_scene ADD COLUMN Display INTEGER DEFAULT 0";

	/**
	 * Public, so code outside this class can run them on its own handle. The DROP statements
	 * remove a table or view together with its definition, and the delete-from statements empty a
	 * table but keep it. None carries IF EXISTS, so a DROP on a missing object throws unless it is
	 * run through delecte.
	 */
	public static final String DROP_TABLE_BLOCKING = "DROP table [s_blocking]",
			DROP_TABLE_CREATE_AREA = "drop table [s_area]",
			DROP_TABLE_CREATE_CHANNEL = "drop table [d_channel]",
			DROP_TABLE_CREATE_SENSOR = "drop table [d_sensor]",
			DROP_TABLE_SMS_TRIGGER = "DROP table [s_sms_trigger]",
			DROP_TABLE_SMS_APPLIANCE = "DROP table [s_appliance]",
			DROP_TABLE_BLOCKING_MATCH_CHANNEL_ITEM = "DROP table [s_blocking_match_channel_item]",
			DROP_TABLE_BLOCKING_MATCH_SENSOR_ITEM = "DROP table [s_blocking_match_sensor_item]",
			DROP_TABLE_BLOCKING_MATCH_SENEOR = "DROP table [s_blocking_match_sensor]",

			DROP_TABLE_CTAREA = "drop table [s_ctarea]",
			DROP_TABLE_CTAREA_CHANNEL = "drop table [s_ctarea_channel_item]",
			DROP_TABLE_CTAREA_MATCH = "drop table [s_control_match_ctarea_item]",
			DROP_TABLE_CTAREA_MATCH_SENSOR = "drop VIEW [v_control_match_ctarea_sensor]",

			DROP_VIEW_CONTROL_MATCH_SENSOR_CHANNEL = "DROP view [v_control_match_channel_sensor]",
			DROP_VIEW_AREA_SENSOR = "DROP view [v_area_sensor]",
			DROP_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP = "DROP view [v_control_match_channel_group_sensor]",
			DROP_CHANNEL_CHANNELGROUP = "DROP table [s_channel_group_item]",
			DROP_AREA_CHANNEL_ITEM = "DROP table [s_area_channel_item]",
			DROP_AREA_SENSOR_ITEM = "DROP table [s_area_sensor_item]",
			DROP_CONFIG = "DROP table [s_config]",
			DROP_CHANNEL_GROUP = "DROP table [d_channel_group]",
			DROP_CONTROL_MATCH_CHANNEL_ITEM = "DROP table [s_control_match_channel_item]",
			DROP_CONTROL_MATCH_SENSOR_ITEM = "DROP table [s_control_match_sensor_item]",
			DROP_CONTROL_MATCH = "DROP table [s_control_match]",
			DROP_SCENE_SENSOR_ITEM = "DROP table [s_scene_sensor_item]",
			DROP_SCENE_CHANNEL_ITEM = "DROP table [s_scene_channel_item]",
			DROP_SCENE = "DROP table [s_scene]",
			DROP_DOOR_CHANNEL_ITEM = "DROP table [s_door_channel_item]",
			DROP_SHORT_CUT = "DROP table [s_short_cut]",
			DROP_TABLE_SMS = "DROP table [s_sms]",
			DROP_TABLE_SMS_RECEIVER = "DROP table [s_sms_receiver]",
			DROP_TABLE_SMS_RECEIVER_ITEM = "DROP table [s_sms_receiver_item]",
			DROP_TABLE_SMS_CONTENT = "DROP table [s_sms_content]",
			DROP_VIEW_SCENE_SENSOR = "DROP view [v_scene_sensor]",
			DROP_S_CONTROLLER = "drop table [s_controller]",

			DELETE_AREA = "delete from [s_area]",
			DELETE_CONTROL_MATCH_CHANNEL_ITEM = "delete from [s_control_match_channel_item]",
			DELETE_CONTROL_MATCH_SENSOR_ITEM = "delete from [s_control_match_sensor_item]",
			DELETE_CONTROL_MATCH = "delete from [s_control_match]", DELETE_CONFIG = "delete from [s_config]",
			DELETE_CHANNEL_GROUP = "delete from [d_channel_group]", DELETE_SHORT_CUT = "delete from [s_short_cut]",
			DELETE_AREA_CHANNEL_ITEM = "delete from [s_area_channel_item]",
			DELETE_AREA_SENSOR_ITEM = "delete from [s_area_sensor_item]",
			DELETE_DOOR_CHANNEL_ITEM = "delete from [s_door_channel_item]",
			DELETE_SCENE = "delete from [s_scene]", DELETE_VIEW_AREA_SENSOR = "delete from [v_area_sensor]",
			DELETE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL = "delete from [v_control_match_channel_sensor]",
			DELETE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP = "delete from [v_control_match_channel_group_sensor]",
			DELETE_CHANNEL_CHANNELGROUP = "delete from [s_channel_group_item]",
			DELETE_SCENE_CHANNEL_ITEM = "delete from [s_scene_channel_item]",
			DELETE_SCENE_SENSOR_ITEM = "delete from [s_scene_sensor_item]",
			DELETE_VIEW_SCENE_SENSOR = "delete from [v_scene_sensor]";

	private static final String SET_PASSWORD = "ALTER TABLE s_controller ADD COLUMN SettingPassword VARCHAR DEFAULT 0";

	/**
	 * Each ALTER adds one nullable column, so existing rows read NULL in it. SQLite rejects adding
	 * a column that a table already has, which is why onUpgrade guards each statement by the old
	 * version so that it runs at most once per file.
	 */
	private static final String ALTER_SCEBE_ADD_ADDR = "ALTER TABLE  [s_scene] ADD [addr] VARCHAR(20)",
			ALTER_AREA_ADD_ADDR = "ALTER TABLE  [s_area] ADD [addr] VARCHAR(20)",
			ALTER_SCENEITEM_ADD_Delay = "ALTER TABLE  [s_scene_sensor_item] ADD [Delay] VARCHAR(20)",
			ALTER_SENSOR_ADD_VERSION = "ALTER TABLE  [d_sensor] ADD [Version] VARCHAR(20)",
			ALTER_CHANNEL_ADD_VERSION = "ALTER TABLE  [d_channel] ADD [Version] VARCHAR(20)",
			ALTER_CHANNEL_ADD_PARAM = "ALTER TABLE  [d_channel] ADD [Param] VARCHAR(20)",
			ALTER_SENSOR_ADD_SHARE = "ALTER TABLE  [d_sensor] ADD [Spare] VARCHAR(20)",
			ALTER_CHANNEL_ADD_SHARE = "ALTER TABLE  [d_channel] ADD [Spare] VARCHAR(20)",
			ALTER_CHANNEL_ADD_PASSAGE = "ALTER TABLE  [d_channel] ADD [Passage] VARCHAR(20)",

			ALTER_SCENE_CHANNEL_ADD_SHARE = "ALTER TABLE  [s_scene_channel_item] ADD [Spare] VARCHAR(20)",
			ALTER_AREA_CHANNEL_ADD_SHARE = "ALTER TABLE  [s_area_channel_item] ADD [Spare] VARCHAR(20)",
			ALTER_GROUP_CHANNEL_ADD_SHARE = "ALTER TABLE  [s_channel_group_item] ADD [Spare] VARCHAR(20)",

			ALTER_MATCH_CHANNEL_ADD_SHARE = "ALTER TABLE  [s_control_match_channel_item] ADD [Spare] VARCHAR(20)",

			ALTER_SCENE_CHANNEL_ADD_PASSAGE = "ALTER TABLE  [s_scene_channel_item] ADD [Passage] VARCHAR(20)",
			ALTER_AREA_CHANNEL_ADD_PASSAGE = "ALTER TABLE  [s_area_channel_item] ADD [Passage] VARCHAR(20)",
			ALTER_GROUP_CHANNEL_ADD_PASSAGE = "ALTER TABLE  [s_channel_group_item] ADD [Passage] VARCHAR(20)",
			ALTER_MATCH_CHANNEL_ADD_PASSAGE = "ALTER TABLE  [s_control_match_channel_item] ADD [Passage] VARCHAR(20)",

			ALTER_CHANNELGROUP_ADD_ADDRESS = "ALTER TABLE  [d_channel_group] ADD [Address] VARCHAR(20)",

	ALTER_SENSOR_ADD_PUBLCIDATA = "ALTER TABLE  [d_sensor] ADD [PublicData] VARCHAR(20)",
			ALTER_SCEBE_ADD_PUBLCIDATA = "ALTER TABLE  [s_scene] ADD [PublicData] VARCHAR(20)",

			CREATE_PUBLICSCENE = "CREATE TABLE [s_public_scene]([SceneId] INTEGER PRIMARY KEY,[Name] VARCHAR(50) NOT NULL,[addr] VARCHAR(20),[PublicData] VARCHAR(20))";

	/**
	 * The file name comes from Util.getInstance(context).getDBName(), and a null cursor factory
	 * makes the helper use its default cursor.
	 */
	public SQLiteService(Context context) {
		super(context, Util.getInstance(context).getDBName(), null, VERSION);
	}

	/**
	 * Runs only when the file has no version yet. The order is: tables first, then the s_config
	 * rows, then the views over those tables, then the SMS, appliance and blocking tables, and
	 * last the ctarea tables with their view and s_public_scene. None of the statements uses IF
	 * NOT EXISTS, so each object must be absent when this runs.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Parent tables come first (controllers, sensors, channels, channel groups, control
		// matches, scenes and areas), followed by the item tables that link them by id.
		db.execSQL(CREATE_CONTROLLER);// 控制器
		db.execSQL(CREATE_SENSOR);// sensor
		db.execSQL(CREATE_CHANNEL);// channel
		db.execSQL(CREATE_CHANNEL_GROUP);// channel_group
		db.execSQL(CREATE_CONTROL_MATCH);// control_math
		db.execSQL(CREATE_SCENE);// scene
		db.execSQL(CREATE_AREA);// area
		db.execSQL(CREATE_CHANNEL_CHANNELGROUP);// channelgroup_item
		db.execSQL(CREATE_CONTROL_MATCH_CHANNEL_ITEM);// control_math_channel_item
		db.execSQL(CREATE_CONTROL_MATCH_SENSOR_ITEM);// control_match_sensor_item
		db.execSQL(CREATE_SCENE_CHANNEL_ITEM);// scene_channel_item
		db.execSQL(CREATE_SCENE_SENSOR_ITEM);// scene_sensor_item
		db.execSQL(CREATE_DOOR_CHANNEL_ITEM);// door_channel_item
		db.execSQL(CREATE_AREA_CHANNEL_ITEM);// area_channel_item
		db.execSQL(CREATE_AREA_SENSOR_ITEM);// area_sensor_item
		db.execSQL(CREATE_SHORT_CUT);// short_cut
		db.execSQL(CREATE_CONFIG);// config
		// Seeds s_config by key, right after its table exists. ConfigId is an INTEGER PRIMARY KEY,
		// so SQLite numbers the rows itself.
		db.execSQL(INSERT_CONFIG_SIGN);// 下载标志
		db.execSQL(INSERT_CONFIG_VERSION);// 默认版本
		db.execSQL(INSERT_CONFIG_DATA_UPDATE_SIGN);// 默认不升级
		// The four views join the control match, area and scene item tables with d_sensor,
		// d_channel and d_channel_group, so they come after all of those tables.
		db.execSQL(CREATE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL);
		db.execSQL(CREATE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP);
		db.execSQL(CREATE_VIEW_AREA_SENSOR);
		db.execSQL(CREATE_VIEW_SCENE_SENSOR);
		// CREATE_SCENE has no Display column. This adds it with default 0, and it must follow the
		// CREATE for s_scene above.
		db.execSQL(ALTER_COLUMN_SCENE);
		// Rows for the connect password, the setting password and url complete the six keys seeded
		// here, next to IsDownLoad, version and IsUpdate.
		db.execSQL(INSERT_CONFIG_CONNECT_PASSWORD);
		db.execSQL(INSERT_CONFIG_SETTING_PASSWORD);
		db.execSQL(INSERT_CONFIG_SETTING_URL);

		// No view in this class reads these tables, so their place in the sequence is free.
		db.execSQL(CREATE_SMS);
		db.execSQL(CREATE_SMS_CONTENT);
		db.execSQL(CREATE_SMS_RECEIVER);
		db.execSQL(CREATE_SMS_RECEIVER_ITEM);
		db.execSQL(CREATE_SMS_TRIGGER);
		db.execSQL(CREATE_APPLIANCE);
		db.execSQL(CREATE_BLOCKING);
		db.execSQL(CREATE_BLOCKING_MATCH_CHANNEL_ITEM);
		db.execSQL(CREATE_BLOCKING_MATCH_SENSOR_ITEM);
		db.execSQL(CREATE_BLOCKING_MATCH_SENSOR);

		// s_ctarea and its two item tables come before v_control_match_ctarea_sensor, which joins
		// s_control_match_ctarea_item, s_control_match_sensor_item, s_ctarea and d_sensor.
		db.execSQL(CREATE_CTAREA);
		db.execSQL(CREATE_CTAREA_CHANNEL_ITEM);
		db.execSQL(CREATE_CONTROL_MATCH_CTAREA_ITEM);
		db.execSQL(CREATE_VIEW_CONTROL_MATCH_SENSOR_CTAREA);
		// Same statement as step 17, so a new file and a file upgraded past 16 both hold
		// s_public_scene.
		db.execSQL(CREATE_PUBLICSCENE);
	}

	/**
	 * Called with the stored version and VERSION, and exactly one of the three branches runs.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Versions 1 to 6. s_controller, d_sensor, d_channel and s_area are dropped and recreated
		// in their current form, which discards their rows. These drops call execSQL directly, so
		// each of the four tables must exist or the exception ends the upgrade.
		if (oldVersion < 7) {
			db.execSQL(DROP_S_CONTROLLER);
			db.execSQL(DROP_TABLE_CREATE_SENSOR);
			db.execSQL(DROP_TABLE_CREATE_CHANNEL);
			db.execSQL(DROP_TABLE_CREATE_AREA);
			db.execSQL(CREATE_CONTROLLER);
			db.execSQL(CREATE_SENSOR);
			db.execSQL(CREATE_CHANNEL);
			db.execSQL(CREATE_AREA);
			// The ctarea objects may be absent at these versions. The first DROP that throws skips
			// the ones after it, and the empty catch lets the finally block run either way.
			try {
				db.execSQL(DROP_TABLE_CTAREA);
				db.execSQL(DROP_TABLE_CTAREA_CHANNEL);
				db.execSQL(DROP_TABLE_CTAREA_MATCH);
				db.execSQL(DROP_TABLE_CTAREA_MATCH_SENSOR);
			} catch (Exception e) {
				// the ctarea tables may not exist yet
			} finally {
				// Recreates the ctarea tables and view from the current statements. Without IF NOT
				// EXISTS, each CREATE needs its object to be gone by this point.
				db.execSQL(CREATE_CTAREA);
				db.execSQL(CREATE_CTAREA_CHANNEL_ITEM);
				db.execSQL(CREATE_CONTROL_MATCH_CTAREA_ITEM);
				db.execSQL(CREATE_VIEW_CONTROL_MATCH_SENSOR_CTAREA);

				// Empties the tables that were kept instead of dropping them. Their rows carry
				// links such as ChannelId and SensorId into the tables that were just recreated
				// empty, so clearing them leaves no row pointing at a removed record.
				db.execSQL(DELETE_CHANNEL_GROUP);
				db.execSQL(DELETE_CONTROL_MATCH);
				db.execSQL(DELETE_SCENE);
				db.execSQL(DELETE_CHANNEL_CHANNELGROUP);
				db.execSQL(DELETE_CONTROL_MATCH_CHANNEL_ITEM);
				db.execSQL(DELETE_CONTROL_MATCH_SENSOR_ITEM);
				db.execSQL(DELETE_SCENE_CHANNEL_ITEM);
				db.execSQL(DELETE_SCENE_SENSOR_ITEM);
				db.execSQL(DELETE_DOOR_CHANNEL_ITEM);
				db.execSQL(DELETE_AREA_CHANNEL_ITEM);
				db.execSQL(DELETE_AREA_SENSOR_ITEM);
				db.execSQL(DELETE_SHORT_CUT);
			}
			// Clears every s_config row. Unlike onCreate, this branch seeds none back, so the
			// table stays empty after this path.
			db.execSQL(DELETE_CONFIG);
			// The tables that were kept get the later columns, views and tables. The four
			// recreated tables already have theirs, so only the s_scene parts of steps 10 and 16
			// run, and step 11 is skipped.
			addVersion9(db);
			db.execSQL(ALTER_SCEBE_ADD_ADDR);
			// Steps 12 to 15 touch only item tables, d_channel_group and views that this branch
			// kept, so they run in full.
			addVersion12(db);
			addVersion13(db);
			addVersion14(db);
			addVersion15(db);
			db.execSQL(ALTER_SCEBE_ADD_PUBLCIDATA);
			addVersion17(db);
		} else if (oldVersion < 8) {
			try {
				delecte(db, DROP_S_CONTROLLER);
				delecte(db, DROP_TABLE_CREATE_SENSOR);
				delecte(db, DROP_TABLE_CREATE_CHANNEL);
				delecte(db, DROP_TABLE_CREATE_AREA);
				delecte(db, DROP_CHANNEL_GROUP);
				delecte(db, DROP_CONTROL_MATCH);
				delecte(db, DROP_SCENE);
				delecte(db, DROP_CHANNEL_CHANNELGROUP);
				delecte(db, DROP_CONTROL_MATCH_CHANNEL_ITEM);
				delecte(db, DROP_CONTROL_MATCH_SENSOR_ITEM);
				delecte(db, DROP_SCENE_CHANNEL_ITEM);
				delecte(db, DROP_SCENE_SENSOR_ITEM);
				delecte(db, DROP_DOOR_CHANNEL_ITEM);
				delecte(db, DROP_AREA_CHANNEL_ITEM);
				delecte(db, DROP_AREA_SENSOR_ITEM);
				delecte(db, DROP_SHORT_CUT);
				delecte(db, DROP_CONFIG);
				delecte(db, DROP_VIEW_CONTROL_MATCH_SENSOR_CHANNEL);
				delecte(db, DROP_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP);
				delecte(db, DROP_VIEW_AREA_SENSOR);
				delecte(db, DROP_VIEW_SCENE_SENSOR);
				delecte(db, DROP_TABLE_CTAREA);
				delecte(db, DROP_TABLE_CTAREA_CHANNEL);
				delecte(db, DROP_TABLE_CTAREA_MATCH);
				delecte(db, DROP_TABLE_CTAREA_MATCH_SENSOR);

				delecte(db, DROP_TABLE_SMS);
				delecte(db, DROP_TABLE_SMS_CONTENT);
				delecte(db, DROP_TABLE_SMS_RECEIVER);
				delecte(db, DROP_TABLE_SMS_RECEIVER_ITEM);
				delecte(db, DROP_TABLE_SMS_TRIGGER);
				delecte(db, DROP_TABLE_SMS_APPLIANCE);
				delecte(db, DROP_TABLE_BLOCKING);
				delecte(db, DROP_TABLE_BLOCKING_MATCH_CHANNEL_ITEM);
				delecte(db, DROP_TABLE_BLOCKING_MATCH_SENSOR_ITEM);
				delecte(db, DROP_TABLE_BLOCKING_MATCH_SENEOR);

			} catch (Exception e) {
			}
			// Rebuilds the full schema with its seeded s_config rows. That schema already has all
			// the later columns, so no addVersion step follows, and all stored data is gone after
			// this path.
			onCreate(db);
		}

		else {
			// oldVersion 8 or more. The checks are separate ifs rather than else-if, so every step
			// above the old version runs once, in ascending order; for example, oldVersion 13
			// fails the checks for 9 to 13 and runs steps 14, 15, 16 and 17.
			if (oldVersion < 9) {
				addVersion9(db);
			}
			if (oldVersion < 10) {
				addVersion10(db);
			}
			if (oldVersion < 11) {
				addVersion11(db);
			}
			if (oldVersion < 12) {
				addVersion12(db);
			}
			if (oldVersion < 13) {
				addVersion13(db);
			}
			if (oldVersion < 14) {
				addVersion14(db);
			}
			if (oldVersion < 15) {
				addVersion15(db);
			}
			if (oldVersion < 16) {
				addVersion16(db);
			}
			if (oldVersion < 17) {
				addVersion17(db);
			}
		}
	}

	/**
	 * Adds s_public_scene with a plain CREATE TABLE, so the table must not exist yet.
	 */
	private void addVersion17(SQLiteDatabase db) {
		db.execSQL(CREATE_PUBLICSCENE);
	}

	/**
	 * Adds PublicData to s_scene and d_sensor, both nullable, so existing scenes and sensors read
	 * NULL there.
	 */
	private void addVersion16(SQLiteDatabase db) {
		db.execSQL(ALTER_SCEBE_ADD_PUBLCIDATA);
		db.execSQL(ALTER_SENSOR_ADD_PUBLCIDATA);
	}

	/**
	 * SQLite cannot change a view in place, so v_control_match_channel_group_sensor is dropped and
	 * recreated from the current definition, and the plain DROP needs the view to exist. A view
	 * holds no rows, so nothing stored is lost.
	 */
	private void addVersion15(SQLiteDatabase db) {
		db.execSQL(DROP_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP);
		db.execSQL(CREATE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL_GROUP);
	}

	/**
	 * Same drop and recreate for v_control_match_channel_sensor. The new definition reads Passage
	 * from s_control_match_channel_item as MPassage, a column that step 12 adds, and both callers
	 * run step 12 before this one.
	 */
	private void addVersion14(SQLiteDatabase db) {
		db.execSQL(DROP_VIEW_CONTROL_MATCH_SENSOR_CHANNEL);
		db.execSQL(CREATE_VIEW_CONTROL_MATCH_SENSOR_CHANNEL);
	}

	/**
	 * Adds Address to d_channel_group as a nullable VARCHAR(20).
	 */
	private void addVersion13(SQLiteDatabase db) {
		db.execSQL(ALTER_CHANNELGROUP_ADD_ADDRESS);
	}

	/**
	 * Adds Passage and Spare to the four channel item tables (scene, area, channel group and
	 * control match), finishing one table's pair before moving to the next.
	 */
	private void addVersion12(SQLiteDatabase db) {
		db.execSQL(ALTER_SCENE_CHANNEL_ADD_PASSAGE);
		db.execSQL(ALTER_SCENE_CHANNEL_ADD_SHARE);

		db.execSQL(ALTER_AREA_CHANNEL_ADD_PASSAGE);
		db.execSQL(ALTER_AREA_CHANNEL_ADD_SHARE);

		db.execSQL(ALTER_GROUP_CHANNEL_ADD_PASSAGE);
		db.execSQL(ALTER_GROUP_CHANNEL_ADD_SHARE);

		db.execSQL(ALTER_MATCH_CHANNEL_ADD_PASSAGE);
		db.execSQL(ALTER_MATCH_CHANNEL_ADD_SHARE);
	}

	/**
	 * Adds Version and Spare to d_sensor, and Version, Param, Passage and Spare to d_channel.
	 */
	private void addVersion11(SQLiteDatabase db) {
		db.execSQL(ALTER_SENSOR_ADD_VERSION);
		db.execSQL(ALTER_SENSOR_ADD_SHARE);
		db.execSQL(ALTER_CHANNEL_ADD_VERSION);
		db.execSQL(ALTER_CHANNEL_ADD_PARAM);
		db.execSQL(ALTER_CHANNEL_ADD_PASSAGE);
		db.execSQL(ALTER_CHANNEL_ADD_SHARE);
	}

	/**
	 * Adds addr to s_scene and s_area.
	 */
	private void addVersion10(SQLiteDatabase db) {

		db.execSQL(ALTER_SCEBE_ADD_ADDR);
		db.execSQL(ALTER_AREA_ADD_ADDR);
	}

	/**
	 * Adds Delay to s_scene_sensor_item. It is the first step of the chain for a file at version
	 * 8.
	 */
	private void addVersion9(SQLiteDatabase db) {
		db.execSQL(ALTER_SCENEITEM_ADD_Delay);
	}

	/**
	 * Runs one statement and turns any exception into a printed stack trace plus a message passed
	 * to DebugLog.E_DPID. It returns nothing, so callers cannot tell a skipped statement from one
	 * that ran; onUpgrade uses it so that a missing table does not end a list of drops.
	 */
	private void delecte(SQLiteDatabase db, String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
			DebugLog.E_DPID("==" + e.getMessage());
		}
	}
}
