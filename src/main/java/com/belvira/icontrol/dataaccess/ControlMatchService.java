/*
 * Reads and writes control-match records in SQLite through the shared SQLiteHelper, and reshapes
 * rows of the control-match views into the lists and nested maps that other code consumes. Rows of
 * s_control_match become ControlMatch objects, while the views joining matches to sensors and to
 * channels, channel groups or areas are queried one after another and merged into one result. Read
 * methods close each cursor before reusing the variable and close the last one in finally; an
 * exception is printed and the method returns whatever it had gathered. Most write methods pass
 * parameterized SQL to helper.execSQL and return its boolean.
 */
package com.belvira.icontrol.dataaccess;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.ControlMatchDataEntites;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.General;
import com.belvira.icontrol.utilities.SQLiteHelper;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.chanxunEntity;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ControlMatchService {
	/**
	 * Read only in GetControlMatchChannelItem, where it is passed to DuoTongdaoUtil to name
	 * channels of type 7169.
	 */
	private Context context = null;
	/**
	 * Taken from SQLiteHelper.getHelper(); every query and statement in this class goes through
	 * it.
	 */
	private SQLiteHelper helper = null;

	public ControlMatchService(Context context) {
		this.context = context;
		this.helper = SQLiteHelper.getHelper();
	}

	/**
	 * Maps every row of s_control_match to a new ControlMatch; an empty table, a null cursor or a
	 * failed query yields an empty list, never null.
	 */
	public List<ControlMatch> GetAllControlMatchs() {
		List<ControlMatch> result = new ArrayList<ControlMatch>();
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Name,Description,ControlMatchType from s_control_match";
			cursor = helper.Query(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ControlMatch controlMatch = new ControlMatch();
					// Columns are resolved by name through getColumnIndex, so reordering the
					// select list does not change the mapping.
					controlMatch.setControlMatchId(cursor.getInt(cursor
							.getColumnIndex("ControlMatchId")));
					controlMatch.setName(cursor.getString(cursor
							.getColumnIndex("Name")));
					controlMatch.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					controlMatch.setControlMatchType(cursor.getInt(cursor
							.getColumnIndex("ControlMatchType")));
					result.add(controlMatch);
				}
				// Closed on the normal path; the finally block checks isClosed so it only closes
				// the cursor when an exception skipped this line.
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Never returns null: when no row has the id, or the query fails, the caller gets the freshly
	 * constructed ControlMatch with its default field values. If several rows matched, the fields
	 * of the last row would remain.
	 */
	public ControlMatch GetControlMatch(int controlMatchId) {
		ControlMatch result = new ControlMatch();
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Name,Description,ControlMatchType from s_control_match where ControlMatchId = ?";
			String[] params = { String.valueOf(controlMatchId) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					result.setControlMatchId(cursor.getInt(cursor
							.getColumnIndex("ControlMatchId")));
					result.setName(cursor.getString(cursor
							.getColumnIndex("Name")));
					result.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					result.setControlMatchType(cursor.getInt(cursor
							.getColumnIndex("ControlMatchType")));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same mapping as GetAllControlMatchs, limited to rows whose ControlMatchType equals type; the
	 * int is bound as a string parameter, e.g. 3 is bound as "3".
	 */
	public List<ControlMatch> GetControlMatchsByType(int type) {
		List<ControlMatch> result = new ArrayList<ControlMatch>();
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Name,Description,ControlMatchType from s_control_match where ControlMatchType = ?";
			String[] params = { String.valueOf(type) };
			cursor = helper.Query(sql, params);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ControlMatch controlMatch = new ControlMatch();
					controlMatch.setControlMatchId(cursor.getInt(cursor
							.getColumnIndex("ControlMatchId")));
					controlMatch.setName(cursor.getString(cursor
							.getColumnIndex("Name")));
					controlMatch.setDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
					controlMatch.setControlMatchType(cursor.getInt(cursor
							.getColumnIndex("ControlMatchType")));
					result.add(controlMatch);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns the largest ControlMatchId, or 0 when the cursor is null or the query throws.
	 */
	public int GetMaxId() {
		int result = 0;
		Cursor cursor = null;
		try {
			String sql = "select max(ControlMatchId) as MaxId from s_control_match";
			cursor = helper.Query(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result = cursor.getInt(cursor.getColumnIndex("MaxId"));
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * The caller supplies the id, since it is bound as the first insert value. There is no catch
	 * here, unlike the read methods, so anything execSQL throws reaches the caller.
	 */
	public boolean AddControlMatch(ControlMatch controlMatch) {
		boolean result = false;
		String sql = "insert into s_control_match(ControlMatchId,Name,Description,ControlMatchType) values(?,?,?,?)";
		Object[] args = { controlMatch.getControlMatchId(),
				controlMatch.getName(), controlMatch.getDescription(),
				controlMatch.getControlMatchType() };
		result = helper.execSQL(sql, args);
		return result;
	}

	public boolean UpdateControlMatch(ControlMatch controlMatch) {
		boolean result = false;
		String sql = "update s_control_match set Name = ?,Description = ?, ControlMatchType = ? where ControlMatchId = ?";
		// Argument order follows the placeholders: the three new values first and the id last, for
		// the where clause.
		Object[] args = { controlMatch.getName(), controlMatch.getDescription(),
				controlMatch.getControlMatchType(), controlMatch.getControlMatchId() };
		result = helper.execSQL(sql, args);
		return result;
	}

	/**
	 * This statement touches only s_control_match; item rows in the sensor and channel item tables
	 * are removed by DeleteNotReferenceControlMatch, which deletes items whose ControlMatchId no
	 * longer exists.
	 */
	public boolean DeleteControlMatch(int controlMatchId) {
		boolean result = false;
		String sql = "delete from s_control_match where ControlMatchId = ?";
		Object[] arg = { controlMatchId };
		result = helper.execSQL(sql, arg);
		return result;
	}
	/**
	 * Runs four deletes in a fixed order: first matches with no channel item, then matches with no
	 * sensor item, so a match survives only if it appears in both item tables; then sensor and
	 * channel item rows whose match is gone, which also catches items orphaned by the first two
	 * steps.
	 */
	public boolean DeleteNotReferenceControlMatch() {
		boolean result = false;
		int count = 0;
		try {
			if( helper.execSQL("delete from s_control_match where ControlMatchId not in (select ControlMatchId from s_control_match_channel_item)", null)){
				count++;
			};
			if( helper.execSQL("delete from s_control_match where ControlMatchId not in (select ControlMatchId from s_control_match_sensor_item)", null)){
				count++;
			};
			if( helper.execSQL("delete from s_control_match_sensor_item where ControlMatchId not in (select ControlMatchId from s_control_match)", null)){
				count++;
			};
			if( helper.execSQL("delete from s_control_match_channel_item where ControlMatchId not in (select ControlMatchId from s_control_match)", null)){
				count++;
			}
			// True only when all four execSQL calls report success; e.g. if the third returns
			// false, count ends at 3 and the method returns false even though the other deletes
			// ran.
			if(4 == count){
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Empties the whole s_control_match table through helper.ClearData rather than execSQL; the
	 * item tables are not part of this statement.
	 */
	public boolean DeleteControlMatch() {
		boolean result = false;
		try {
			String sql = "delete from s_control_match";
			result = helper.ClearData(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds one flat list from three views in a fixed order: channel rows, then channel-group
	 * rows, then area rows, each sorted by ControlMatchId, target id and SensorId within its own
	 * query only. Each row costs one extra GetControlMatch query to fill in the match type. On an
	 * exception the rows gathered so far are returned.
	 */
	public List<ControlMatchDataEntites> getControlMatchComplexItem() {
		List<ControlMatchDataEntites> result = new ArrayList<ControlMatchDataEntites>();
		Cursor cursor = null;
		try {
			String sql = "select * from v_control_match_channel_sensor order by ControlMatchId,ChannelId,SensorId";
			cursor = helper.Query(sql, null);
			// column names are printed only once across the first two queries
			boolean firstOutput = false;
			if(null != cursor){
				while (cursor.moveToNext()) {
					if(!firstOutput){
						General.OutputDatabaseColumeName(cursor);
						firstOutput = true;
					}
					General.OutputDatabaseData(cursor);
					
					ControlMatchDataEntites controlMatchDataEntites = new ControlMatchDataEntites();
					controlMatchDataEntites.setSensorId(cursor
							.getInt(cursor.getColumnIndex("SensorId")));
					controlMatchDataEntites.setSensorAddress(cursor
							.getString(cursor.getColumnIndex("SensorAddress")));
					controlMatchDataEntites.setSensorType(cursor
							.getInt(cursor.getColumnIndex("SensorType")));
					controlMatchDataEntites.setSensorName(cursor
							.getString(cursor.getColumnIndex("SensorName")));
					controlMatchDataEntites.setChannelId(cursor
							.getInt(cursor.getColumnIndex("ChannelId")));
					controlMatchDataEntites.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					controlMatchDataEntites.setChannelAddress(cursor.getString(cursor
							.getColumnIndex("ChannelAddress")));
					controlMatchDataEntites.setChannelName(cursor.getString(cursor
							.getColumnIndex("ChannelName")));
					controlMatchDataEntites.setNetId(cursor.getInt(cursor
							.getColumnIndex("Netid")));
					controlMatchDataEntites.setEventLogic(cursor.getString(cursor
							.getColumnIndex("EventLogic")));
					controlMatchDataEntites.setParam(cursor.getString(cursor
							.getColumnIndex("Param")));
					controlMatchDataEntites.setState(cursor.getString(cursor
							.getColumnIndex("State")));
					controlMatchDataEntites.setState2(cursor.getString(cursor
							.getColumnIndex("State2")));
					int ControlMatchId = cursor.getInt(cursor
							.getColumnIndex("ControlMatchId"));
					controlMatchDataEntites.setMatchId(ControlMatchId);

					// The match type comes from a separate GetControlMatch query, which opens a
					// second cursor while this one is still open; when no match row has this id,
					// the type is that of a freshly constructed ControlMatch.
					controlMatchDataEntites.setMatchType(GetControlMatch(ControlMatchId).getControlMatchType());
					controlMatchDataEntites.setGroupId(cursor
							.getInt(cursor.getColumnIndex("GroupId")));
					controlMatchDataEntites.setDelay(cursor.getInt(cursor
							.getColumnIndex("Delay")));
					// Records whether Delay was SQL NULL, because the int returned by getInt does
					// not show it; only rows from this first view set the flag.
					controlMatchDataEntites.isnulldelay=cursor.isNull(cursor
							.getColumnIndex("Delay"));
					
					
					controlMatchDataEntites.setTriggerSensorId(cursor.getInt(cursor
							.getColumnIndex("TriggerSensorId")));
					controlMatchDataEntites.setTriggerSensorState(cursor
							.getInt(cursor.getColumnIndex("TriggerSensorState")));
					controlMatchDataEntites.setParam1(cursor.getString(cursor
							.getColumnIndex("Param1")));
					controlMatchDataEntites.setParam2(cursor.getString(cursor
							.getColumnIndex("Param2")));
					controlMatchDataEntites.setPassage(cursor.getString(cursor
							.getColumnIndex("MPassage")));
					
					result.add(controlMatchDataEntites);
				}
			}
			// The finally block only sees the latest cursor, so each cursor is closed here before
			// the variable is reused for the next view.
			if (cursor != null) cursor.close();
			sql = "select * from v_control_match_channel_group_sensor order by ControlMatchId,ChannelGroupId,SensorId";
			cursor = helper.Query(sql, null);
			if(null != cursor){
				while (cursor.moveToNext()) {
					if(!firstOutput){
						General.OutputDatabaseColumeName(cursor);
						firstOutput = true;
					}
					General.OutputDatabaseData(cursor);
					
					ControlMatchDataEntites controlMatchDataEntites = new ControlMatchDataEntites();
					controlMatchDataEntites.setSensorId(cursor
							.getInt(cursor.getColumnIndex("SensorId")));
					controlMatchDataEntites.setSensorAddress(cursor
							.getString(cursor.getColumnIndex("SensorAddress")));
					controlMatchDataEntites.setSensorType(cursor
							.getInt(cursor.getColumnIndex("SensorType")));
					controlMatchDataEntites.setSensorName(cursor
							.getString(cursor.getColumnIndex("SensorName")));
					// Group rows put ChannelGroupId into the channel id field, so callers see
					// group ids and channel ids in the same field; ChannelAddress, NetId,
					// isnulldelay and Passage are not set for these rows.
					controlMatchDataEntites.setChannelId(cursor
							.getInt(cursor.getColumnIndex("ChannelGroupId")));
					controlMatchDataEntites.setChannelType(cursor.getInt(cursor
							.getColumnIndex("ChannelType")));
					controlMatchDataEntites.setChannelName(cursor.getString(cursor
							.getColumnIndex("ChannelName")));
					controlMatchDataEntites.setEventLogic(cursor.getString(cursor
							.getColumnIndex("EventLogic")));
					controlMatchDataEntites.setParam(cursor.getString(cursor
							.getColumnIndex("Param")));
					controlMatchDataEntites.setState(cursor.getString(cursor
							.getColumnIndex("State")));
					controlMatchDataEntites.setState2(cursor.getString(cursor
							.getColumnIndex("State2")));
					
					// Logs the raw State2 of every group row through DebugLog.E_Z, prefixed with
					// "=@@==".
					DebugLog.E_Z("=@@=="+cursor.getString(cursor
							.getColumnIndex("State2")));
					controlMatchDataEntites.setMatchId(cursor
							.getInt(cursor.getColumnIndex("ControlMatchId")));
					controlMatchDataEntites.setMatchType(GetControlMatch(
							controlMatchDataEntites.getMatchId()).getControlMatchType());
					controlMatchDataEntites.setGroupId(cursor
							.getInt(cursor.getColumnIndex("GroupId")));
					controlMatchDataEntites.setDelay(cursor.getInt(cursor
							.getColumnIndex("Delay")));
					controlMatchDataEntites.setTriggerSensorId(cursor.getInt(cursor
							.getColumnIndex("TriggerSensorId")));
					controlMatchDataEntites.setTriggerSensorState(cursor
							.getInt(cursor.getColumnIndex("TriggerSensorState")));
					controlMatchDataEntites.setParam1(cursor.getString(cursor
							.getColumnIndex("Param1")));
					controlMatchDataEntites.setParam2(cursor.getString(cursor
							.getColumnIndex("Param2")));
					
					result.add(controlMatchDataEntites);
				}
			}
			
			
			if (cursor != null) cursor.close();
			// Area rows go only to OutputDatabaseData; no column names are printed for this view.
			sql = "select * from v_control_match_ctarea_sensor order by ControlMatchId,AreaId,SensorId";
			cursor = helper.Query(sql, null);
			if(null != cursor){
				while (cursor.moveToNext()) {
					General.OutputDatabaseData(cursor);
					
					ControlMatchDataEntites controlMatchDataEntites = new ControlMatchDataEntites();
					controlMatchDataEntites.setSensorId(cursor
							.getInt(cursor.getColumnIndex("SensorId")));
					controlMatchDataEntites.setSensorAddress(cursor
							.getString(cursor.getColumnIndex("SensorAddress")));
					controlMatchDataEntites.setSensorType(cursor
							.getInt(cursor.getColumnIndex("SensorType")));
					controlMatchDataEntites.setSensorName(cursor
							.getString(cursor.getColumnIndex("SensorName")));
					// The area id is stored negated and the channel type fixed at 2, e.g. AreaId 5
					// becomes channel id -5; State2 and the channel address are not read for area
					// rows.
					controlMatchDataEntites.setChannelId(-cursor
							.getInt(cursor.getColumnIndex("AreaId")));
					controlMatchDataEntites.setChannelType(2);
					controlMatchDataEntites.setChannelName(cursor
							.getString(cursor.getColumnIndex("ChannelName")));
					controlMatchDataEntites.setEventLogic(cursor.getString(cursor
							.getColumnIndex("EventLogic")));
					controlMatchDataEntites.setParam(cursor.getString(cursor
							.getColumnIndex("Param")));
					controlMatchDataEntites.setState(cursor.getString(cursor
							.getColumnIndex("State")));
					controlMatchDataEntites.setMatchId(cursor
							.getInt(cursor.getColumnIndex("ControlMatchId")));
					controlMatchDataEntites.setMatchType(GetControlMatch(
							controlMatchDataEntites.getMatchId()).getControlMatchType());
					controlMatchDataEntites.setGroupId(cursor
							.getInt(cursor.getColumnIndex("GroupId")));
					controlMatchDataEntites.setDelay(cursor.getInt(cursor
							.getColumnIndex("Delay")));
					controlMatchDataEntites.setTriggerSensorId(cursor.getInt(cursor
							.getColumnIndex("TriggerSensorId")));
					controlMatchDataEntites.setTriggerSensorState(cursor
							.getInt(cursor.getColumnIndex("TriggerSensorState")));
					controlMatchDataEntites.setParam1(cursor.getString(cursor
							.getColumnIndex("Param1")));
					controlMatchDataEntites.setParam2(cursor.getString(cursor
							.getColumnIndex("Param2")));
					
					result.add(controlMatchDataEntites);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;

	}

	/**
	 * Builds a lookup SensorId -> Param -> list of targets from the channel, channel-group and
	 * area views, in that order, so within each list channels come before groups and groups before
	 * areas. Inner maps and lists are created on first use and shared by later rows with the same
	 * keys; a null Param is a valid HashMap key and gets its own list.
	 */
	public HashMap<Integer, HashMap<String, List<Channel>>> GetControlMatchChannelItem() {
		HashMap<Integer, HashMap<String, List<Channel>>> resultmap = new HashMap<Integer, HashMap<String, List<Channel>>>();
		Cursor cursor = null;
		try {
			String sql = "select * from v_control_match_channel_sensor";
			cursor = helper.Query(sql, null);
			if(null != cursor){
				boolean firstOutput = false;
				while (cursor.moveToNext()) {
					if(!firstOutput){
						General.OutputDatabaseColumeName(cursor);
						firstOutput = true;
					}
					General.OutputDatabaseData(cursor);
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					HashMap<String, List<Channel>> state_channel_map;
					if (resultmap.containsKey(sensorId)) {
						state_channel_map = resultmap.get(sensorId);
					} else {
						state_channel_map = new HashMap<String, List<Channel>>();
						resultmap.put(sensorId, state_channel_map);
					}
					String param = cursor.getString(cursor.getColumnIndex("Param"));
					List<Channel> channelitems;
					if (state_channel_map.containsKey(param)) {
						channelitems = state_channel_map.get(param);
					} else {
						channelitems = new ArrayList<Channel>();
						state_channel_map.put(param, channelitems);
					}
					Channel channel = new Channel();
					
					channel.setChannelId(cursor.getInt(cursor.getColumnIndex("ChannelId")));
					channel.setName(cursor.getString(cursor.getColumnIndex("ChannelName")));
					channel.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					channel.setAddress(cursor.getString(cursor.getColumnIndex("ChannelAddress")));
					channel.setPassage(cursor.getString(cursor.getColumnIndex("MPassage")));
					// statestr keeps the raw State text whatever its format; setState is only
					// called when the text parses as hex, e.g. "1f" gives 31.
					if(cursor.getString(cursor.getColumnIndex("State")) != null){
						channel.statestr =  cursor.getString(cursor.getColumnIndex("State"));
						try{
						    channel.setState(Integer.parseInt(cursor.getString(cursor.getColumnIndex("State")), 16));
						}catch(Exception e){
							// state is not hex; only the raw string is kept
						}
					}
					// State2 is kept only as raw text in statesbufstr; it is never parsed.
					if(cursor.getString(cursor.getColumnIndex("State2")) != null){
						channel.statesbufstr =  cursor.getString(cursor.getColumnIndex("State2"));
					}
					// For channel type 7169 with a non-empty passage, the name is replaced by
					// DuoTongdaoUtil.getXulieName; a passage that is not a decimal integer makes
					// parseInt throw, the outer catch ends the whole scan, and the map is returned
					// with only the rows read so far.
					if(7169 == channel.getChannelType()){
						if(!StringTool.getIsNull(channel.getPassage())){
							int passage = Integer.parseInt(channel.getPassage());
							String xulieName = DuoTongdaoUtil.getXulieName(context, channel, passage);
							channel.setName(xulieName);
						}
						
					}
					channelitems.add(channel);
				}
			}
			if (cursor != null) cursor.close();
			sql = "select * from v_control_match_channel_group_sensor";
			cursor = helper.Query(sql, null);
			if(null != cursor){
				boolean firstOutput = false;
				while (cursor.moveToNext()) {
					if(!firstOutput){
						General.OutputDatabaseColumeName(cursor);
						firstOutput = true;
					}
					General.OutputDatabaseData(cursor);
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					HashMap<String, List<Channel>> state_channel_map;
					if (resultmap.containsKey(sensorId)) {
						state_channel_map = resultmap.get(sensorId);
					} else {
						state_channel_map = new HashMap<String, List<Channel>>();
						resultmap.put(sensorId, state_channel_map);
					}
					String param = cursor.getString(cursor.getColumnIndex("Param"));
					List<Channel> channelitems;
					if (state_channel_map.containsKey(param)) {
						channelitems = state_channel_map.get(param);
					} else {
						channelitems = new ArrayList<Channel>();
						state_channel_map.put(param, channelitems);
					}
					// A ChannelGroup goes into the same List<Channel>, so it must be assignable to
					// Channel; its id comes from ChannelGroupId and, unlike channel rows, no raw
					// statestr is kept.
					ChannelGroup cg = new ChannelGroup();
					
					cg.setChannelGroupId(cursor.getInt(cursor.getColumnIndex("ChannelGroupId")));
					cg.setName(cursor.getString(cursor.getColumnIndex("ChannelName")));
					cg.setChannelType(cursor.getInt(cursor.getColumnIndex("ChannelType")));
					if(cursor.getString(cursor.getColumnIndex("State")) != null){
						try{
							cg.setState(Integer.parseInt(cursor.getString(cursor.getColumnIndex("State")), 16));
						}catch(Exception e){
							// state is not hex (e.g. a "|" list); the state is left unset
						}
					}
					if(cursor.getString(cursor.getColumnIndex("State2")) != null){
						cg.statesbufstr =  cursor.getString(cursor.getColumnIndex("State2"));
					}
					channelitems.add(cg);
				}
			}
			if (cursor != null) cursor.close();
			sql = "select * from v_control_match_ctarea_sensor";
			cursor = helper.Query(sql, null);
			if(null != cursor){
				while (cursor.moveToNext()) {
					General.OutputDatabaseData(cursor);
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					HashMap<String, List<Channel>> state_channel_map;
					if (resultmap.containsKey(sensorId)) {
						state_channel_map = resultmap.get(sensorId);
					} else {
						state_channel_map = new HashMap<String, List<Channel>>();
						resultmap.put(sensorId, state_channel_map);
					}
					String param = cursor.getString(cursor.getColumnIndex("Param"));
					List<Channel> channelitems;
					if (state_channel_map.containsKey(param)) {
						channelitems = state_channel_map.get(param);
					} else {
						channelitems = new ArrayList<Channel>();
						state_channel_map.put(param, channelitems);
					}
					Channel channel = new Channel();
					// Here AreaId is stored as is, not negated as in getControlMatchComplexItem,
					// and the channel type is fixed at 2.
					channel.setChannelId(cursor.getInt(cursor.getColumnIndex("AreaId")));
					channel.setName(cursor.getString(cursor.getColumnIndex("ChannelName")));
					channel.setChannelType(2);
					if(cursor.getString(cursor.getColumnIndex("State")) != null){
						try{
							channel.setState(Integer.parseInt(cursor.getString(cursor.getColumnIndex("State")), 16));
						}catch(Exception e){
							// state is not hex (e.g. a "|" list); the state is left unset
						}
					}
					channelitems.add(channel);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultmap;

	}

	/**
	 * Maps SensorId -> Param -> Sensor for the direct channel rows of one channel; groups and
	 * areas are not read. When two rows share a sensor and Param, the later row's Sensor replaces
	 * the earlier one. Each row's column values are also logged under the tag DB.
	 */
	public HashMap<Integer, HashMap<String, Sensor>> GenerateSensorMap(
			int channelId) {
		HashMap<Integer, HashMap<String, Sensor>> resultmap = new HashMap<Integer, HashMap<String, Sensor>>();
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Type,GroupId,EventLogic,Param,State,Delay,TriggerSensorId,TriggerSensorState,ChannelId,ChannelName,ChannelType,Netid,ChannelAddress,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2 from v_control_match_channel_sensor where ChannelId = ?";

			String[] args = { String.valueOf(channelId) };
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String names[] = cursor.getColumnNames();
					StringBuilder sbu = new StringBuilder();
					for (String name : names) {
						sbu.append(cursor.getString(cursor
								.getColumnIndex(name)) + "  ");
					}
					Log.v("DB", sbu.toString());
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					Sensor sensor = new Sensor();
					sensor.setSensorId(cursor.getInt(cursor
							.getColumnIndex("SensorId")));
					sensor.setName(cursor.getString(cursor
							.getColumnIndex("SensorName")));
					sensor.setType(sensorType);
					sensor.setAddress(cursor.getString(cursor
							.getColumnIndex("SensorAddress")));
					sensor.setParam1(cursor.getString(cursor
							.getColumnIndex("Param1")));
					sensor.setParam2(cursor.getString(cursor
							.getColumnIndex("Param2")));
					// A new inner map is built per row but swapped for the existing one when the
					// sensor was seen before, so entries accumulate; putting it back under the
					// same key leaves resultmap unchanged.
					HashMap<String, Sensor> map = new HashMap<String, Sensor>();
					if (resultmap.get(sensorId) != null) {
						map = resultmap.get(sensorId);
					}
					map.put(cursor.getString(cursor.getColumnIndex("Param")),
							sensor);
					resultmap.put(sensorId, map);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultmap;

	}

	/**
	 * Collects, per SensorId, one string map for each row linking a sensor to this id: first
	 * channel-view rows where ChannelId matches, then group-view rows where ChannelGroupId
	 * matches. Keys are param, state, state2, type, EventLogic and Delay, plus Passage and
	 * ControlMatchId when present; a missing column value is stored as null.
	 */
	public HashMap<Integer, List<HashMap<String, String>>> GetState(
			int channelId) {
		HashMap<Integer, List<HashMap<String, String>>> resultmap = new HashMap<Integer, List<HashMap<String, String>>>();
		Cursor cursor = null;
		try {
			String[] args = { String.valueOf(channelId) };
			String sql = "select ControlMatchId,Type,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState,ChannelId,ChannelName,ChannelType,Netid,ChannelAddress,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2,MPassage from v_control_match_channel_sensor where ChannelId = ?";
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					// The list is found or created here but stored in resultmap only after the row
					// is added, which is why the put at the end checks containsKey; later rows for
					// the same sensor append to the stored list.
					List<HashMap<String, String>> list;
					if (resultmap.containsKey(sensorId)) {
						list = resultmap.get(sensorId);
					} else {
						list = new ArrayList<HashMap<String, String>>();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					String param = cursor.getString(cursor
							.getColumnIndex("Param"));
					String state = cursor.getString(cursor
							.getColumnIndex("State"));
					String state2 = cursor.getString(cursor
							.getColumnIndex("State2"));
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					String EventLogic = cursor.getString(cursor
							.getColumnIndex("EventLogic"));
					String Delay = cursor.getString(cursor
							.getColumnIndex("Delay"));
					String ControlMatchId = cursor.getString(cursor
							.getColumnIndex("ControlMatchId"));
					String passage = cursor.getString(cursor    
							.getColumnIndex("MPassage"));
					map.put("param", param);
					map.put("state", state);
					map.put("state2", state2);
					map.put("type", String.valueOf(sensorType));
					map.put("EventLogic", EventLogic);
					map.put("Delay", Delay);
					// Passage is added only when non-empty, so callers must treat a missing
					// Passage key as no passage; group rows never get it because their query does
					// not select MPassage.
					if(!StringTool.getIsNull(passage)){
						map.put("Passage", passage);
					}
					if (ControlMatchId != null)
						map.put("ControlMatchId", ControlMatchId);
					list.add(map);
					if (!resultmap.containsKey(sensorId)) {
						resultmap.put(sensorId, list);
					}
				}
			}

			if (cursor != null) cursor.close();
			sql = "select ControlMatchId,Type,GroupId,EventLogic,Param,State,State2,Delay,TriggerSensorId,TriggerSensorState,ChannelGroupId,ChannelName,ChannelType,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2 from v_control_match_channel_group_sensor where ChannelGroupId = ?";
			// The same args array is reused, so channelId is matched against ChannelGroupId; a
			// channel and a group sharing the same number both contribute rows.
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					List<HashMap<String, String>> list;
					if (resultmap.containsKey(sensorId)) {
						list = resultmap.get(sensorId);
					} else {
						list = new ArrayList<HashMap<String, String>>();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					String param = cursor.getString(cursor
							.getColumnIndex("Param"));
					String state = cursor.getString(cursor
							.getColumnIndex("State"));
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					String state2 = cursor.getString(cursor
							.getColumnIndex("State2"));
					String EventLogic = cursor.getString(cursor
							.getColumnIndex("EventLogic"));
					String Delay = cursor.getString(cursor
							.getColumnIndex("Delay"));
					String ControlMatchId = cursor.getString(cursor
							.getColumnIndex("ControlMatchId"));
					map.put("param", param);
					map.put("state", state);
					map.put("state2", state2);
					map.put("type", String.valueOf(sensorType));
					map.put("EventLogic", EventLogic);
					map.put("Delay", Delay);
					if (ControlMatchId != null)
						map.put("ControlMatchId", ControlMatchId);
					list.add(map);
					if (!resultmap.containsKey(sensorId)) {
						resultmap.put(sensorId, list);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultmap;

	}

	/**
	 * All-sensor form of GetState(int): every row of the channel and channel-group views, grouped
	 * by SensorId, with only the param, state and type keys; area rows are not included.
	 */
	public HashMap<Integer, List<HashMap<String, String>>> GetState() {
		HashMap<Integer, List<HashMap<String, String>>> resultmap = new HashMap<Integer, List<HashMap<String, String>>>();
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Type,GroupId,EventLogic,Param,State,Delay,TriggerSensorId,TriggerSensorState,ChannelId,ChannelName,ChannelType,Netid,ChannelAddress,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2 from v_control_match_channel_sensor";
			cursor = helper.Query(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					List<HashMap<String, String>> list;
					if (resultmap.containsKey(sensorId)) {
						list = resultmap.get(sensorId);
					} else {
						list = new ArrayList<HashMap<String, String>>();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					String param = cursor.getString(cursor
							.getColumnIndex("Param"));
					String state = cursor.getString(cursor
							.getColumnIndex("State"));
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					map.put("param", param);
					map.put("state", state);
					map.put("type", String.valueOf(sensorType));
					list.add(map);
					if (!resultmap.containsKey(sensorId)) {
						resultmap.put(sensorId, list);
					}
				}
			}

			if (cursor != null) cursor.close();
			sql = "select * from v_control_match_channel_group_sensor";
			cursor = helper.Query(sql, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorId = cursor.getInt(cursor
							.getColumnIndex("SensorId"));
					List<HashMap<String, String>> list;
					if (resultmap.containsKey(sensorId)) {
						list = resultmap.get(sensorId);
					} else {
						list = new ArrayList<HashMap<String, String>>();
					}
					HashMap<String, String> map = new HashMap<String, String>();
					String param = cursor.getString(cursor
							.getColumnIndex("Param"));
					String state = cursor.getString(cursor
							.getColumnIndex("State"));
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					map.put("param", param);
					map.put("state", state);
					map.put("type", String.valueOf(sensorType));
					list.add(map);
					if (!resultmap.containsKey(sensorId)) {
						resultmap.put(sensorId, list);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return resultmap;

	}

	/**
	 * True when either the channel view or the channel-group view has at least one row for this
	 * sensor, Param and State; both queries bind the same three values, and the second runs even
	 * when the first already matched.
	 */
	public boolean SensorIsExistControlMatch(int sensorId, String Param,
			String state) {
		boolean result = false;
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Type,GroupId,EventLogic,Param,State,Delay,TriggerSensorId,TriggerSensorState,ChannelId,ChannelName,ChannelType,Netid,ChannelAddress,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2 from v_control_match_channel_sensor where SensorId = ? and Param = ? and State = ?";
			String[] args = { String.valueOf(sensorId), Param, state };

			cursor = helper.Query(sql, args);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}
			if (cursor != null) cursor.close();
			sql = "select ControlMatchId,[Type],GroupId,EventLogic,Param,State,Delay,TriggerSensorId,TriggerSensorState,ChannelGroupId,ChannelName,ChannelType,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2 from v_control_match_channel_group_sensor where SensorId = ? and Param=? and State = ?";

			cursor = helper.Query(sql, args);
			if (cursor != null && cursor.getCount() > 0) {
				result = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Counts channel-view rows for a channel, or for one channel and sensor pair; a sensorId of -1
	 * means no sensor filter. E.g. channelId 3 with sensorId 7 binds ["3","7"] to ChannelId = ?
	 * and SensorId = ?, while sensorId -1 binds only ["3"].
	 */
	public int GetStatenum(int channelId, int sensorId) {
		int result = 0;
		Cursor cursor = null;
		try {
			String sql = "select ChannelId from v_control_match_channel_sensor where ChannelId = ?";
			String[] args = { String.valueOf(channelId) };
			if (sensorId != -1) {
				sql += " and SensorId = ?";
				args = new String[] { String.valueOf(channelId),
						String.valueOf(sensorId) };
			}
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Same filter as GetStatenum but counts distinct Param values, so rows with Param 01, 01 and
	 * 02 give 2.
	 */
	public int GetStatenumByBeiguang(int channelId, int sensorId) {
		int result = 0;
		Cursor cursor = null;
		try {
			String sql = "SELECT DISTINCT Param FROM  v_control_match_channel_sensor where ChannelId = ?";
			String[] args = { String.valueOf(channelId) };
			if (sensorId != -1) {
				sql += " and SensorId = ?";
				args = new String[] { String.valueOf(channelId),
						String.valueOf(sensorId) };
			}
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					result++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * One chanxunEntity per channel-view row for this sensor, copying state and channel fields as
	 * raw strings or ints; channel-group and area rows are not included, and an empty or failed
	 * query gives an empty list.
	 */
	public List<chanxunEntity> GetControlMatchItemBysnesorid(int sensorId) {
		List<chanxunEntity> list = new ArrayList<chanxunEntity>();
		Cursor cursor = null;
		try {
			cursor = helper
					.Query("select * from v_control_match_channel_sensor where SensorId = ?",
							new String[] { sensorId + "" });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					chanxunEntity s = new chanxunEntity();
					String param = cursor.getString(cursor
							.getColumnIndex("Param"));
					String EventLogic = cursor.getString(cursor
							.getColumnIndex("EventLogic"));
					String state = cursor.getString(cursor
							.getColumnIndex("State"));
					String state2 = cursor.getString(cursor
							.getColumnIndex("State2"));
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					String Delay = cursor.getString(cursor
							.getColumnIndex("Delay"));
					
					String ChannelName = cursor.getString(cursor
							.getColumnIndex("ChannelName"));
					int ChannelType = cursor.getInt(cursor
							.getColumnIndex("ChannelType"));
					String ChannelAddress = cursor.getString(cursor
							.getColumnIndex("ChannelAddress"));
					String Passage = cursor.getString(cursor
							.getColumnIndex("MPassage"));

					s.param = param;
					s.eventLogic = EventLogic;
					s.state = state;
					s.state2 = state2;
					s.type = sensorType;
					s.Delay = Delay;
					
					s.ChannelName = ChannelName;
					s.ChannelType = ChannelType;
					s.ChannelAddress = ChannelAddress;
					s.Passage = Passage;
					list.add(s);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Returns a Sensor for each channel-view row of this channel whose sensor type is 0x010a and
	 * whose Delay is non-empty and not "0" or "00"; e.g. Delay "5" is kept, "00" is skipped. A
	 * sensor appears once per qualifying row, with no deduplication.
	 */
	public List<Sensor> GenerateSensorListByMenci(int channelId) {
		List<Sensor> list = new ArrayList<Sensor>();
		Cursor cursor = null;
		try {
			String sql = "select ControlMatchId,Type,GroupId,EventLogic,Param,State,Delay,TriggerSensorId,TriggerSensorState,ChannelId,ChannelName,ChannelType,Netid,ChannelAddress,SensorId,SensorName,SensorType,SensorAddress,Param1,Param2 from v_control_match_channel_sensor where ChannelId = ? ";
			String[] args = { String.valueOf(channelId) };

			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String names[] = cursor.getColumnNames();
					StringBuilder sbu = new StringBuilder();
					for (String name : names) {
						sbu.append(cursor.getString(cursor
								.getColumnIndex(name)) + "  ");
					}
					Log.v("DB", sbu.toString());

					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					// The variable named param holds the Delay column, which the filter below
					// tests.
					String param = cursor.getString(cursor
							.getColumnIndex("Delay"));
					if (sensorType == 0x010a && !StringTool.getIsNull(param)&&!"0".equals(param)&&!"00".equals(param)) {
						Sensor sensor = new Sensor();
						sensor.setSensorId(cursor.getInt(cursor
								.getColumnIndex("SensorId")));
						sensor.setName(cursor.getString(cursor
								.getColumnIndex("SensorName")));
						sensor.setType(sensorType);
						sensor.setAddress(cursor.getString(cursor
								.getColumnIndex("SensorAddress")));
						sensor.setParam1(cursor.getString(cursor
								.getColumnIndex("Param1")));
						sensor.setParam2(cursor.getString(cursor
								.getColumnIndex("Param2")));
						list.add(sensor);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * Gathers distinct sensor addresses tied to a channel from three sources in order: direct
	 * control matches, areas linked to the channel, and scenes linked to the channel. Null
	 * addresses are dropped, and list.contains keeps only the first occurrence of each address, in
	 * first-seen order.
	 */
	public List<String> GenerateSensorList(int channelId) {
		List<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			String sql = "select SensorType,SensorAddress from v_control_match_channel_sensor where ChannelId = ? ";
			String[] args = { String.valueOf(channelId) };

			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String names[] = cursor.getColumnNames();
					for (String name : names) {
						cursor.getString(cursor.getColumnIndex(name));
					}

					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					// Nine sensor types are excluded; the same set is repeated in the two later
					// queries, so a change here has to be made in all three places.
					if(sensorType != 0x0301 
							&& sensorType != 0x0302
							&& sensorType != 0x0303
							&& sensorType != 0x0304
							&& sensorType != 0x0305
							&& sensorType != 0x0306
							&& sensorType != 0x0311
							&& sensorType != 0x0312
							&& sensorType != 0x0315
							){
						String address = cursor.getString(cursor
							.getColumnIndex("SensorAddress"));
						if (address!=null&&!list.contains(address))
							list.add(address);
					}
				}
			}
			if (cursor != null) cursor.close();
			// The left joins keep channel items that have no matching area sensor, so Address can
			// come back null and is dropped by the null check below; the same args array binds
			// channelId again.
			sql = "SELECT s.Address,s.SensorType" +
					" FROM s_area_channel_item ic" +
					" LEFT JOIN v_area_sensor ss ON ic.AreaId=ss.AreaId" +
					" LEFT JOIN d_sensor s ON ss.SensorId=s.SensorId" +
					" WHERE ic.ChannelId=?";
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					if(sensorType != 0x0301 
							&& sensorType != 0x0302
							&& sensorType != 0x0303
							&& sensorType != 0x0304
							&& sensorType != 0x0305
							&& sensorType != 0x0306
							&& sensorType != 0x0311
							&& sensorType != 0x0312
							&& sensorType != 0x0315
							){
						String address = cursor.getString(cursor
							.getColumnIndex("Address"));
						if (address!=null&&!list.contains(address))
							list.add(address);
					}
				}
			}
			
			if (cursor != null) cursor.close();
			// Same pattern for scenes: scene items on this channel joined to their sensors, with
			// the same type exclusions and deduplication.
			sql = "SELECT s.Address,s.SensorType " +
					" FROM s_scene_channel_item ic" +
					" LEFT JOIN v_scene_sensor ss ON ic.SceneId=ss.SceneId " +
					" LEFT JOIN d_sensor s ON ss.SensorId=s.SensorId" +
					" WHERE ic.ChannelId=? ";
			cursor = helper.Query(sql, args);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					int sensorType = cursor.getInt(cursor
							.getColumnIndex("SensorType"));
					if(sensorType != 0x0301 
							&& sensorType != 0x0302
							&& sensorType != 0x0303
							&& sensorType != 0x0304
							&& sensorType != 0x0305
							&& sensorType != 0x0306
							&& sensorType != 0x0311
							&& sensorType != 0x0312
							&& sensorType != 0x0315
							){
						String address = cursor.getString(cursor
							.getColumnIndex("Address"));
						if (address!=null&&!list.contains(address))
							list.add(address);
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
		return list;
	}
	
	/**
	 * Returns the first non-empty State for this sensor and Param, checking the channel view first
	 * and the channel-group view only when nothing was found; null when neither has one or the
	 * query fails.
	 */
	public String GetControlMatchStateBysnesoridAndParam(int sensorId,
			String param) {
		String state = null;
		Cursor cursor = null;
		try {
			cursor = helper
					.Query("select * from v_control_match_channel_sensor where SensorId = ? and Param = ?",
							new String[] { sensorId + "", param });
			if(cursor!=null){
				while(cursor.moveToNext()){
					String value=cursor.getString(cursor.getColumnIndex("State"));
					if(!StringTool.getIsNull(value)){
						state=value;
						// Stops at the first non-empty value; the query has no order by, so with
						// several rows the result follows the order the view returns.
						break;
					}
				}
			}
			// The first cursor is closed here only on the fallback path; when a state was already
			// found, the finally block closes it.
			if (state == null) {
				if (cursor != null) cursor.close();
				cursor = helper
						.Query("select * from v_control_match_channel_group_sensor where SensorId = ? and Param = ?",
								new String[] { sensorId + "", param });
				if(cursor!=null){
					while(cursor.moveToNext()){
						String value=cursor.getString(cursor.getColumnIndex("State"));
						if(!StringTool.getIsNull(value)){
							state=value;
							break;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return state;
	}
	
	

}
