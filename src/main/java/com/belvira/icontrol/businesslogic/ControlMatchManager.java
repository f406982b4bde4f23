/*
 * Keeps the stored control matches, which link sensor conditions to controlled channels, in step
 * with the database through ControlMatchService and the channel-item and sensor-item managers.
 * Reads either attach item lists to each stored match row or rebuild matches from one joined query
 * in getComplexControlMatchs. The two UpdateComplex paths read every match, merge the input into
 * matches with an equal channel or sensor set, wipe all three tables with clearControlMatch, and
 * then re-add the surviving matches with ids renumbered from 1. The many Get* methods turn
 * GetState rows into per-sensor maps from param to state for the sensors SensorManager returns,
 * and some fill in defaults from area and scene checks.
 */
package com.belvira.icontrol.businesslogic;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.dataaccess.ControlMatchService;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchDataEntites;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.Common;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.chanxunEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The constructor builds the service and the channel-item, sensor-item, sensor, area and scene
 * managers from one Context. The methods keep no other state between calls, so every read goes
 * back to the database.
 */
public class ControlMatchManager {
	private Context context = null;
	private ControlMatchService controlMatchService = null;
	private ControlMatchChannelItemManager controlMatchChannelItemManager = null;
	private ControlMatchSensorItemManager controlMatchSensorItemManager = null;
	private SensorManager sensorManager = null;
	private AreaSensorItemManager areaSensorItemManager;
	private SceneSensorItemManager sceneSensorItemManager;
	private AreaManager areaManager;
	private SceneManager sceneManager;

	// Construct
	public ControlMatchManager(Context context) {
		// The context is stored before the collaborators are built because the service and the two
		// item managers are given this.context. The sensor, area and scene managers receive the
		// same reference through the parameter.
		this.context = context;
		controlMatchService = new ControlMatchService(this.context);
		controlMatchChannelItemManager = new ControlMatchChannelItemManager(
				this.context);
		controlMatchSensorItemManager = new ControlMatchSensorItemManager(
				this.context);
		sensorManager = new SensorManager(context);
		areaManager = new AreaManager(context);
		sceneManager = new SceneManager(context);
	}

	// 获取所有的匹配（包括场景和区域）
	public List<ControlMatch> GetAllControlMatchs() {
		// Costs one query for the match rows plus two per match, one for channel items and one for
		// sensor items, so the work grows with the number of stored matches.
		List<ControlMatch> controlMatchs = controlMatchService
				.GetAllControlMatchs();
		// An empty result from the service skips the loop and comes back as the same empty list.
		for (int i = 0; i < controlMatchs.size(); i++) {
			List<ControlMatchChannelItem> tempChannelItems = controlMatchChannelItemManager
					.GetControlMatchChannelItemsByMatchId(controlMatchs.get(i)
							.getControlMatchId());
			controlMatchs.get(i).setControlMatchChannelItems(tempChannelItems);

			List<ControlMatchSensorItem> tempSensorItems = controlMatchSensorItemManager
					.GetAllControlMatchSensorsByMatchId(controlMatchs.get(i)
							.getControlMatchId());
			controlMatchs.get(i).setControlMatchSensorItems(tempSensorItems);
		}

		return controlMatchs;
	}

	/**
	 * Both item lists are looked up by the requested id and not by the returned object. The
	 * returned match is used with no null check, so the id must resolve to a stored match before
	 * the setters run.
	 */
	public ControlMatch GetControlMatch(int controllMatchId) {
		ControlMatch controlMatch = controlMatchService
				.GetControlMatch(controllMatchId);
		List<ControlMatchChannelItem> tempChannelItems = controlMatchChannelItemManager
				.GetControlMatchChannelItemsByMatchId(controllMatchId);
		List<ControlMatchSensorItem> tempSensorItems = controlMatchSensorItemManager
				.GetAllControlMatchSensorsByMatchId(controllMatchId);
		controlMatch.setControlMatchChannelItems(tempChannelItems);
		controlMatch.setControlMatchSensorItems(tempSensorItems);
		return controlMatch;
	}

	/**
	 * Same assembly as GetAllControlMatchs, but only for the match rows the service returns for
	 * the given type.
	 */
	public List<ControlMatch> GetControlMatchsByType(int type) {
		List<ControlMatch> controlMatchs = controlMatchService
				.GetControlMatchsByType(type);
		for (int i = 0; i < controlMatchs.size(); i++) {
			List<ControlMatchChannelItem> tempChannelItems = controlMatchChannelItemManager
					.GetControlMatchChannelItemsByMatchId(controlMatchs.get(i)
							.getControlMatchId());
			controlMatchs.get(i).setControlMatchChannelItems(tempChannelItems);

			List<ControlMatchSensorItem> tempSensorItems = controlMatchSensorItemManager
					.GetAllControlMatchSensorsByMatchId(controlMatchs.get(i)
							.getControlMatchId());
			controlMatchs.get(i).setControlMatchSensorItems(tempSensorItems);
		}
		return controlMatchs;
	}

	/**
	 * Highest stored match id. AddComplexControlMatch and AddTheControlMatch add 1 to it to choose
	 * the id for a match that arrives with an id of zero or less.
	 */
	public int GetMaxId() {
		return controlMatchService.GetMaxId();
	}

	public boolean AddControlMatch(ControlMatch controlMatch) {
		return controlMatchService.AddControlMatch(controlMatch);
	}

	public boolean UpdateControlMatch(ControlMatch controlMatch) {
		return controlMatchService.UpdateControlMatch(controlMatch);
	}

	/**
	 * Rebuilds every match with its channels and sensors from one joined query, merging rows that
	 * share a match id. Each match gets its id and type, plus the stored name and description.
	 */
	public Collection<ControlMatch> getComplexControlMatchs() {
		// One ControlMatch per distinct match id. The joined query returns a row for each
		// combination of channel and sensor, so a match with 2 channels and 3 sensors can arrive
		// as 6 rows that must fold into one object.
		HashMap<Integer, ControlMatch> matchMap = new HashMap<Integer, ControlMatch>();
		// The plain match rows are indexed by id so each rebuilt match can copy its name and
		// description from the stored row instead of the joined row.
		HashMap<Integer, ControlMatch> storedMap = new HashMap<Integer, ControlMatch>();
		for (ControlMatch stored : controlMatchService.GetAllControlMatchs()) {
			storedMap.put(stored.getControlMatchId(), stored);
		}
		ControlMatch match;
		List<ControlMatchDataEntites> controlMatchDataEntites = controlMatchService
				.getControlMatchComplexItem();
		for (ControlMatchDataEntites controlMatchDataEntity : controlMatchDataEntites) {
			// A match id seen before reuses its object, so later rows only add channels and
			// sensors to it.
			if (matchMap.containsKey(controlMatchDataEntity.getMatchId())) {
				match = matchMap.get(controlMatchDataEntity.getMatchId());
			} else {
				match = new ControlMatch();
				match.setControlMatchId(controlMatchDataEntity.getMatchId());
				match.setControlMatchType(controlMatchDataEntity.getMatchType());
				// When no plain row has this id, the name and description stay at whatever a new
				// ControlMatch holds.
				ControlMatch stored = storedMap.get(match.getControlMatchId());
				if (stored != null) {
					match.setName(stored.getName());
					match.setDescription(stored.getDescription());
				}
				matchMap.put(match.getControlMatchId(), match);
			}

			// 填充通道

			if (!match.getMatchItemList().containChannelById(
					controlMatchDataEntity.getChannelId(),
					controlMatchDataEntity.getPassage())) {
				ControlMatchChannelItem channelItem = new ControlMatchChannelItem();
				channelItem
						.setChannelId(controlMatchDataEntity.getChannelId());
				// The type starts at 0 when the row carries a channel address and 1 when it does
				// not, and then a row channel type of 2 overrides both. For example, address
				// present with type 2 gives 2, address present with type 5 gives 0, and address
				// null with type 5 gives 1.
				if (controlMatchDataEntity.getChannelAddress() != null)
					channelItem.setChannelType(0);
				else
					channelItem.setChannelType(1);
				if (controlMatchDataEntity.getChannelType() == 2)
					channelItem
							.setChannelType(2);
				channelItem.setPassage(controlMatchDataEntity.getPassage());
				channelItem.setControlMatchId(match.getControlMatchId());
				match.getMatchItemList().addChannel(channelItem);
			}

			// 填充传感器
			if (!match.getMatchItemList().containSensorByAllAttribute(
					controlMatchDataEntity.getSensorId(),
					controlMatchDataEntity.getEventLogic(),
					controlMatchDataEntity.getParam(),
					controlMatchDataEntity.getState())) {
				ControlMatchSensorItem sensorItem = new ControlMatchSensorItem();

				// The item takes the match id of the merged object, which equals the row's match
				// id, so every item added here points back at its owner.
				sensorItem.setControlMatchId(match.getControlMatchId());
				sensorItem.setSensorId(controlMatchDataEntity.getSensorId());
				sensorItem.setEventLogic(controlMatchDataEntity
						.getEventLogic());
				sensorItem.setParam(controlMatchDataEntity.getParam());
				sensorItem.setState(controlMatchDataEntity.getState());
				sensorItem.setState2(controlMatchDataEntity.getState2());
				// When isnulldelay is set the delay setter is skipped and the item keeps its own
				// default, so a stored null delay is never turned into a number string.
				if (!controlMatchDataEntity.isnulldelay)
					sensorItem.setDelay(String.valueOf(controlMatchDataEntity
							.getDelay()));
				sensorItem.setTriggerSensorId(controlMatchDataEntity
						.getTriggerSensorId());
				// Trigger states above zero become their decimal string and anything else becomes
				// null. A stored 3 gives "3", while 0 or a negative value gives null.
				sensorItem.setTriggerSensorState(controlMatchDataEntity
						.getTriggerSensorState() > 0 ? String
						.valueOf(controlMatchDataEntity.getTriggerSensorState())
						: null);
				sensorItem.setGroupId(controlMatchDataEntity.getGroupId());
				match.getMatchItemList().addSensor(sensorItem);
			}
		}

		// The list follows HashMap iteration order, not the query order. Callers that renumber the
		// matches therefore get ids in that order.
		List<ControlMatch> controlMatches = new ArrayList<ControlMatch>();
		for (ControlMatch controlMatch : matchMap.values()) {
			controlMatches.add(controlMatch);
		}

		return controlMatches;
	}

	/**
	 * Writes one match row and then every channel and sensor item from getMatchItemList. An id of
	 * zero or less is replaced by one above the current maximum.
	 */
	public boolean AddComplexControlMatch(ControlMatch controlMatch) {
		if (controlMatch.getControlMatchId() <= 0) {
			controlMatch.setControlMatchId(GetMaxId() + 1);
			Log.v("DB", "MatchId > " + String.valueOf(GetMaxId() + 1));
		}

		// Null name or description becomes an empty string before the match row is written.
		if (controlMatch.getName() == null)
			controlMatch.setName("");
		if (controlMatch.getDescription() == null)
			controlMatch.setDescription("");
		if (controlMatch.getDescription() == null)
			controlMatch.setDescription("");

		// Prints each sensor item to standard output before anything is stored. This loop writes
		// nothing to the database.
		for (ControlMatchSensorItem sensorItem : controlMatch
				.getMatchItemList().getAllSensor()) {
			System.out.println("controlMatch add="
					+ sensorItem.getSensorId()
					+ ":"
					+ sensorItem.getControlMatchId()
					+ ":"
					+ sensorItem.getParam()
					+ ":"
					+ sensorItem.getState()
					+ ":"
					+ sensorItem.getState2()
					+ ":"
					+ sensorItem.getItemId());

			System.out.println("----------------------------------------");
		}

		// The boolean from AddControlMatch is not checked. The items below are written whatever it
		// returns, and the method returns true on every path that finishes.
		AddControlMatch(controlMatch);

		// 添加所有的通道
		for (ControlMatchChannelItem channelItem : controlMatch
				.getMatchItemList().getAllChannel()) {
			// Each channel's item id is read as the current maximum plus one just before its
			// insert, so ids stay distinct only because each insert raises the maximum before the
			// next channel is handled.
			channelItem.setControlMatchId(controlMatch.getControlMatchId());
			int id = controlMatchChannelItemManager.GetMaxItemId() + 1;
			channelItem.setItemId(id);

			// 如果是背光控制灯
			if (SensorType.isBeiguang(channelItem.getChannelType())) {
				// A backlight channel whose passage holds several values split by '-' is stored as
				// one item per value. Passage "1-2-3" with next id 7 gives items 7, 8 and 9 with
				// passages "1", "2" and "3", and the original item is not stored.
				String station = channelItem.getPassage();
				if (!StringTool.getIsNull(station)) {
					String stationArray[] = station.split("-");
					for (int i = 0; i < stationArray.length; i++) {
						ControlMatchChannelItem tempItem = new ControlMatchChannelItem();
						tempItem.setPassage(stationArray[i]);
						tempItem.setChannelType(channelItem.getChannelType());
						tempItem.setChannelId(channelItem.getChannelId());
						tempItem.setControlMatchId(channelItem
								.getControlMatchId());
						tempItem.setSpare(channelItem.getSpare());
						// The split items take consecutive ids from id, and they are not re-read
						// from the table between inserts the way the outer loop does.
						tempItem.setItemId(id + i);
						controlMatchChannelItemManager
								.AddControlMatchChannelItem(tempItem);
					}
				} else {
					// A null or empty passage is stored as one item, unchanged.
					controlMatchChannelItemManager
							.AddControlMatchChannelItem(channelItem);
				}
			} else {
				controlMatchChannelItemManager
						.AddControlMatchChannelItem(channelItem);
			}
		}

		// 添加所有的传感器
		for (ControlMatchSensorItem sensorItem : controlMatch
				.getMatchItemList().getAllSensor()) {
			// Sensor items get the match id and a fresh maximum-plus-one item id one at a time, in
			// the same way as the channel items above.
			sensorItem.setControlMatchId(controlMatch.getControlMatchId());
			int id = controlMatchSensorItemManager.GetMaxItemId() + 1;
			sensorItem.setItemId(id);
			controlMatchSensorItemManager.AddControlMatchSensorItem(sensorItem);
		}

		return true;
	}

	// 根据传感器个数的改变，修改控制匹配中的传感器集合信息，通道集合不变化
	// 更新控制匹配的时候需要把通道信息删除掉，在查询的时候，默认查询所有的通道信息
	public boolean UpdateComplexControlMatchBySensor(ControlMatch controlMatch) {
		// Wraps a single match so both forms share the merge, wipe and re-add logic.
		List<ControlMatch> inputMatchs = new ArrayList<ControlMatch>();
		inputMatchs.add(controlMatch);

		return UpdateComplexControlMatchBySensor(inputMatchs);
	}

	public boolean UpdateComplexControlMatchBySensor(
			Collection<ControlMatch> inputMatchs) {
		// A null collection returns false before anything is read or deleted. This is the only
		// false result.
		if (inputMatchs == null)
			return false;

		// The current matches must be read before clearControlMatch runs below, since after that
		// the tables are empty and this collection is the only copy of the existing data.
		Collection<ControlMatch> tempMatchs = getComplexControlMatchs();
		for (ControlMatch inputMatch : inputMatchs) {

			// Both loops only log channel ids and passages of the input and the stored matches.
			// They change nothing.
			DebugLog.E_Z("inputMatch.getMatchItemList().getAllChannel()==="
					+ inputMatch.getMatchItemList().getAllChannel().size());
			for (ControlMatchChannelItem c : inputMatch.getMatchItemList()
					.getAllChannel()) {
				DebugLog.E_Z(c.getChannelId() + "-v--" + c.getPassage());
			}
		}

		for (ControlMatch tempMatch : tempMatchs) {
			DebugLog.E_Z("inputMatch.getMatchItemList().getAllChannel()==="
					+ tempMatch.getMatchItemList().getAllChannel().size());
			for (ControlMatchChannelItem c : tempMatch.getMatchItemList()
					.getAllChannel()) {
				DebugLog.E_Z(c.getChannelId() + "-v2--" + c.getPassage());
			}
		}

		boolean areExist = false;
		// An input merges into every stored match whose channel set equals its own, and its
		// sensors are added to each of them. An input with no equal channel set is appended as a
		// new match. The add works because getComplexControlMatchs returns an ArrayList.
		for (ControlMatch inputMatch : inputMatchs) {
			areExist = false;
			for (ControlMatch tempMatch : tempMatchs) {
				if (tempMatch.getMatchItemList().equalsChannel(
						inputMatch.getMatchItemList().getAllChannel())) {
					// Prints the sensors the matched stored entry already holds, before the input
					// sensors join them.
					for (ControlMatchSensorItem sensor : tempMatch
							.getMatchItemList().getAllSensor()) {
						System.out.println("tempMatch23="
								+ sensor.getSensorId() + ":"
								+ sensor.getControlMatchId() + ":"
								+ sensor.getParam() + ":" + sensor.getState()
								+ ":" + sensor.getState2() + ":"
								+ sensor.getItemId());
					}
					for (ControlMatchSensorItem sensor : inputMatch
							.getMatchItemList().getAllSensor()) {
						tempMatch.getMatchItemList().addSensor(sensor);
						System.out.println("inputSensor=" + sensor.getSensorId()
								+ ":" + sensor.getControlMatchId() + ":"
								+ sensor.getParam() + ":" + sensor.getState()
								+ ":" + sensor.getState2() + ":"
								+ sensor.getItemId());
					}
					// The flag is reset for each input, so one input merging does not stop the
					// next one from being appended.
					areExist = true;
				}
			}
			if (!areExist) {
				tempMatchs.add(inputMatch);
			}
		}

		// From here on the merged collection in memory is the only copy. An exception in the
		// re-add loop leaves the tables holding only the matches added so far.
		clearControlMatch();

		int i = 0;
		// Matches without channels or without sensors are dropped, and the rest are renumbered 1,
		// 2, 3 in iteration order. Survivors that had ids 4 and 9 come back as 1 and 2, so ids
		// held from before this call no longer match.
		for (ControlMatch controlMatch : removeNotReferenceMatch(tempMatchs)) {
			i++;
			Log.v("DB", "增加Match > " + i);
			System.out.println("增加Match > " + i + "| "
					+ controlMatch.getControlMatchId());
			for (ControlMatchChannelItem channel : controlMatch
					.getMatchItemList().getAllChannel()) {
				// Channel ids are stored as absolute values, so an item carrying -5 is written as
				// 5. This path does it and the channel-based update does not.
				channel.setChannelId(Math.abs(channel.getChannelId()));
				Log.v("DB", "增加Channel > " + channel.getChannelId() + "Type >"
						+ channel.getChannelType() + "Passage >"
						+ channel.getPassage());
			}
			for (ControlMatchSensorItem sensorItem : controlMatch
					.getMatchItemList().getAllSensor()) {
				Log.v("DB",
						"增加Sensor sensor > " + sensorItem.getSensorId() + "|"
								+ sensorItem.getParam() + "|"
								+ sensorItem.getState() + "|"
								+ sensorItem.getState2() + "|"
								+ sensorItem.getDelay());
				System.out.println("增加Sensor sensor > "
						+ sensorItem.getSensorId() + "|"
						+ sensorItem.getParam() + "|" + sensorItem.getState()
						+ "|" + sensorItem.getState2() + "|"
						+ sensorItem.getDelay());

			}
			// Setting a positive id here means AddComplexControlMatch keeps it instead of asking
			// GetMaxId for one.
			controlMatch.setControlMatchId(i);
			AddComplexControlMatch(controlMatch);
		}

		return true;
	}

	/**
	 * Builds a new list and leaves the input untouched. A match stays only if it has at least one
	 * channel and at least one sensor, and an empty input gives an empty list.
	 */
	private Collection<ControlMatch> removeNotReferenceMatch(
			Collection<ControlMatch> inputMatchs) {
		List<ControlMatch> tempMatchs = new ArrayList<ControlMatch>();
		for (ControlMatch controlMatch : inputMatchs) {
			boolean needRemove = false;
			if (controlMatch.getMatchItemList().getAllChannel().size() <= 0
					|| controlMatch.getMatchItemList().getAllSensor().size() <= 0) {
				needRemove = true;
			}

			if (!needRemove) {
				tempMatchs.add(controlMatch);
			}
		}

		return tempMatchs;
	}

	/**
	 * Single-match form of the channel-based update.
	 */
	public boolean UpdateComplexControlMatchByChannel(ControlMatch controlMatch) {
		List<ControlMatch> inputMatchs = new ArrayList<ControlMatch>();
		inputMatchs.add(controlMatch);

		return UpdateComplexControlMatchByChannel(inputMatchs);
	}

	/**
	 * Mirror of the sensor-based update: an input merges into every stored match whose sensor set
	 * equals its own, and its channels are added there. Unlike the sensor variant, a null
	 * collection is iterated without a check and results in a NullPointerException.
	 */
	public boolean UpdateComplexControlMatchByChannel(
			Collection<ControlMatch> inputMatchs) {
		boolean areExist = false;
		Collection<ControlMatch> tempMatchs = getComplexControlMatchs();
		for (ControlMatch inputMatch : inputMatchs) {
			areExist = false;
			for (ControlMatch tempMatch : tempMatchs) {
				if (tempMatch.getMatchItemList().equalsSensor(
						inputMatch.getMatchItemList().getAllSensor())) {
					for (ControlMatchChannelItem item : inputMatch
							.getMatchItemList().getAllChannel()) {
						tempMatch.getMatchItemList().addChannel(item);
					}
					// 这里需要对数据进行增加
					areExist = true;
				}
			}
			if (!areExist) {
				tempMatchs.add(inputMatch);
			}
		}

		// Every stored match and item is deleted before the merged set is written back, the same
		// as in the sensor-based update.
		clearControlMatch();

		int i = 0;
		// This loop only logs the channel ids about to be written.
		for (ControlMatch controlMatch : tempMatchs) {
			for (ControlMatchChannelItem channel : controlMatch
					.getMatchItemList().getAllChannel()) {
				Log.e("DB", "增加Channel > " + channel.getChannelId());
			}
		}

		// The id is set before AddComplexControlMatch, so stored ids become 1..n in iteration
		// order. The logging after the insert shows the ids the items were written with.
		for (ControlMatch controlMatch : removeNotReferenceMatch(tempMatchs)) {
			i++;
			controlMatch.setControlMatchId(i);
			AddComplexControlMatch(controlMatch);
			Log.v("DB", "增加Match > " + i);
			for (ControlMatchChannelItem channel : controlMatch
					.getMatchItemList().getAllChannel()) {
				Log.v("DB", "增加Channel > " + channel.getChannelId());
			}

			for (ControlMatchSensorItem sensor : controlMatch
					.getMatchItemList().getAllSensor()) {
				Log.v("DB",
						"增加Sensor > " + sensor.getSensorId() + "|"
								+ sensor.getParam() + "|" + sensor.getState());
			}
		}

		return true;
	}

	// 清空当前系统的所有联动信息
	public boolean clearControlMatch() {
		controlMatchService.DeleteControlMatch();
		controlMatchChannelItemManager.DeleteControlMatchChannel();
		controlMatchSensorItemManager.DeleteControlMatchSensorItem();

		return true;
	}

	/**
	 * Removes only the match row with this id. Its channel and sensor items stay unless they are
	 * deleted separately, as DelTheControlMatch does for channels.
	 */
	public boolean DeleteControlMatch(int controlMatchId) {
		return controlMatchService.DeleteControlMatch(controlMatchId);
	}

	/**
	 * Empties only the match table and leaves both item tables, unlike clearControlMatch.
	 */
	public boolean DeleteControlMatch() {
		return controlMatchService.DeleteControlMatch();
	}

	/**
	 * Removes the sensor items for this sensor in every match. Matches left without sensors stay
	 * stored.
	 */
	public boolean DeleteControlMatchSensor(int sensorId) {
		return controlMatchSensorItemManager
				.DeleteControlMatchSensorItemBySensor(sensorId);
	}

	/**
	 * Removes the channel items for this channel in every match, and the match rows themselves
	 * stay.
	 */
	public boolean DeleteControlMatchChannel(int channelId) {
		return controlMatchChannelItemManager
				.DeleteControlMatchChannelItemByChannel(channelId);
	}

	/**
	 * Classifies how one sensor address is used across all joined match rows; the address compare
	 * ignores case. It returns 0 when no row matches, 5 or 8 at once for certain sensor types,
	 * otherwise the code of the highest counted group, and -1 when rows exist but none were
	 * counted.
	 */
	private int getControlPattern(String sensorAddress) {
		List<ControlMatchDataEntites> temp = controlMatchService
				.getControlMatchComplexItem();
		List<ControlMatchDataEntites> cList = new ArrayList<ControlMatchDataEntites>();
		for (ControlMatchDataEntites cm : temp) {
			if (cm.getSensorAddress().equalsIgnoreCase(sensorAddress)) {
				cList.add(cm);
				DebugLog.E_Z("-D-" + cm.toString());
			}
		}

		if (cList.size() == 0) {
			return 0;
		}

		// 状态为 NOT 的个数
		int sumLooping = 0;
		// 开、关、上、下等状态的个数
		int sumRelay = 0;
		int sumBlindsUpOn = 0;
		int sumBlindsDownOn = 0;
		int sumDimmerUpOn = 0;
		int sumDimmerDownOn = 0;
		int sumCurtainSe = 0;
		for (ControlMatchDataEntites cm : cList) {
			// The first row of these types in list order decides the result, even if earlier rows
			// already added to the counters.
			if (cm.getSensorType() == 276
					|| cm.getSensorType() == 275
					|| cm.getSensorType() == 1282) {
				// 连接模块亮度的亮灭没有
				return 5;
			}

			if (cm.getSensorType() == 1281) {
				return 8;
			}

			// Only an OPEN state with param "08" or "09" is counted here. Other states fall
			// through to the later checks, and those can still count the row by its channel type.
			if (cm.getSensorType() == 272) {
				if (Common.OPEN.equalsIgnoreCase(cm.getState())
						&& cm.getParam().equalsIgnoreCase("08")) {
					// 窗户开
					sumBlindsUpOn++;
					continue;
				} else if (Common.OPEN.equalsIgnoreCase(cm.getState())
						&& cm.getParam().equalsIgnoreCase("09")) {
					// 窗户闭
					sumBlindsDownOn++;
					continue;
				}
			}

			if (cm.getSensorType() == 288) {
				if (Common.OPEN.equalsIgnoreCase(cm.getState())
						&& cm.getParam().equalsIgnoreCase("00")) {
					sumDimmerUpOn++;
					continue;
				} else if (Common.OPEN.equalsIgnoreCase(cm.getState())
						&& cm.getParam().equalsIgnoreCase("01")) {
					sumDimmerDownOn++;
					continue;
				}
			}

			// A NOT state counts as looping, and any of the six open, close, dimmer or curtain
			// states counts as relay. Other states are not counted.
			if (cm.getSensorType() == 258) {
				if (cm.getState().equalsIgnoreCase(Common.NOT)) {
					sumLooping++;
					continue;
				} else if (cm.getState().equalsIgnoreCase(Common.OPEN)
						|| cm.getState().equalsIgnoreCase(Common.CLOSE)
						|| cm.getState().equalsIgnoreCase(Common.DIMMER_UP)
						|| cm.getState().equalsIgnoreCase(Common.DIMMER_DOWN)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_UP)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_DOWN)) {
					sumRelay++;
					continue;
				}
			}

			// Rows qualify by sensor type 260 or 261, or by any of the listed channel types, so a
			// row of another sensor type can still be counted here through its channel. Only this
			// block recognises CURTAIN_NOT and the CURTAIN_SE states.
			if (cm.getSensorType() == 260
					|| cm.getSensorType() == 261
					|| cm.getChannelType() == 304
					|| cm.getChannelType() == 305
					|| cm.getChannelType() == 306
					|| cm.getChannelType() == 307
					|| cm.getChannelType() == 308
					|| cm.getChannelType() == 339
					|| cm.getChannelType() == 336
					|| cm.getChannelType() == 338
					|| cm.getChannelType() == 337) {
				// 双稳态没有关，如果出现双稳态就是联动模式两
				if (cm.getState().equalsIgnoreCase(Common.NOT)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_NOT)) {
					sumLooping++;
					continue;
				} else if (cm.getState().equalsIgnoreCase(Common.OPEN)
						|| cm.getState().equalsIgnoreCase(Common.CLOSE)
						|| cm.getState().equalsIgnoreCase(Common.DIMMER_UP)
						|| cm.getState().equalsIgnoreCase(Common.DIMMER_DOWN)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_UP)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_DOWN)) {
					sumRelay++;
					continue;
				} else if (cm.getState().equalsIgnoreCase(Common.CURTAIN_SE_UP)
						|| cm.getState().equalsIgnoreCase(
								Common.CURTAIN_SE_DOWN)) {
					sumCurtainSe++;
					continue;
				}

			}

			// 延时模块没有关
			if (cm.getSensorType() == 259) {
				if (cm.getState().equalsIgnoreCase(Common.NOT)) {
					sumLooping++;
					continue;
				} else if (cm.getState().equalsIgnoreCase(Common.OPEN)
						|| cm.getState().equalsIgnoreCase(Common.CLOSE)
						|| cm.getState().equalsIgnoreCase(Common.DIMMER_UP)
						|| cm.getState().equalsIgnoreCase(Common.DIMMER_DOWN)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_UP)
						|| cm.getState().equalsIgnoreCase(Common.CURTAIN_DOWN)) {
					sumRelay++;
					continue;
				}
			}

			// Same two-way counting, applied to sensor type 264.
			if (cm.getSensorType() == 264) {
				if (cm.getState().equalsIgnoreCase(Common.NOT)) {
					sumLooping++;
					continue;
				} else if (cm.getState().equalsIgnoreCase(Common.OPEN)
						|| cm.getState().equalsIgnoreCase(Common.CLOSE)
						|| cm.getState().equalsIgnoreCase(
								Common.DIMMER_UP)
						|| cm.getState().equalsIgnoreCase(
								Common.DIMMER_DOWN)
						|| cm.getState().equalsIgnoreCase(
								Common.CURTAIN_UP)
						|| cm.getState().equalsIgnoreCase(
								Common.CURTAIN_DOWN)) {
					sumRelay++;
					continue;
				}
			}
		}

		// Each later test overwrites the earlier ones, so precedence runs 1, 2, 6, 7, 10, 11, 14
		// from lowest to highest. For example, one NOT row and two OPEN rows of type 258 give 2,
		// while a single OPEN row alone gives -1 because relay needs at least two.
		int nResult = -1;
		if (sumLooping > 0) {
			nResult = 1;
		}

		if (sumRelay >= 2) {
			nResult = 2;
		}

		if (sumBlindsUpOn > 0) {
			nResult = 6;
		}

		if (sumBlindsDownOn > 0) {
			nResult = 7;
		}

		if (sumDimmerUpOn > 0) {
			nResult = 10;
		}

		if (sumDimmerDownOn > 0) {
			nResult = 11;
		}

		if (sumCurtainSe > 0) {
			nResult = 14;
		}

		DebugLog.E_Z("=pattern==" + nResult);
		return nResult;
	}

	/**
	 * Public entry to the pattern classification. The codes it returns are those of
	 * getControlPattern.
	 */
	public int getControlPatternBySensor(String sensorAddress) {
		sensorManager.GetSensor(sensorAddress);
		return getControlPattern(sensorAddress);
	}

	/**
	 * Removes this sensor's item from one match and then lets the service remove the matches it
	 * treats as unreferenced. Both delete results are ignored and true is returned.
	 */
	public boolean DeleteControlMatchSensorItemAndControlMatch(int sensorId,
			int matchId) {
		controlMatchSensorItemManager.DeleteControlMatchSensorItemBySensor(
				sensorId, matchId);

		controlMatchService.DeleteNotReferenceControlMatch();

		return true;
	}

	// 获取一个传感器控制的所有通道，一对多
	// 包括静态和网关
	public HashMap<String, List<Channel>> GetControlMatchChannelItemMapBySensorId(
			int sensorId) {
		// The full sensor-to-channels map is built on every call and only one entry is taken, so
		// the cost does not depend on which sensor is asked for.
		HashMap<Integer, HashMap<String, List<Channel>>> channels = controlMatchService
				.GetControlMatchChannelItem();
		if (channels.containsKey(sensorId)) {
			return channels.get(sensorId);
		}

		// A sensor that controls nothing gives null, not an empty map, so callers must check
		// before iterating.
		return null;
	}

	// 生成传感器的MAP集合，表示传感器与其他传感器的控制关系，但是不包括网关
	public HashMap<Integer, HashMap<String, Sensor>> GenerateSensorMap(
			int matchSensorId) {
		// Delegates to the service, which builds the map for the given sensor id.
		return controlMatchService.GenerateSensorMap(matchSensorId);
	}

	// 获取所有控制匹配中的传感器，state = 0
	public HashMap<Integer, HashMap<String, String>> GetAllLoopingOnOrOff(
			int controlMatchId) {
		// State rows come from the unfiltered GetState(), unlike the per-match getters further
		// down that pass the id to GetState.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState();
		// Only the sensors returned by GetNotContainTimeSensor are considered. A sensor id that
		// appears in the states but not in this list never reaches the result.
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Iterator<Sensor> iterator_01 = sensors.iterator(); iterator_01
				.hasNext();) {
			Sensor sensor = iterator_01.next();

			// 如果该传感器有关联
			if (stateItems.containsKey(sensor.getSensorId())) {
				// A sensor with state rows is entered in the result only when at least one row has
				// state NOT. A sensor whose rows are all other states is left out of the map.
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());
				DebugLog.E_Z("===stateItem.size()==" + stateItem.size());
				boolean containOpenClose = false;

				for (int i = 0; i < stateItem.size(); i++) {
					String state = stateItem.get(i).get("state");
					DebugLog.E_Z("===值=" + state);

					if (Common.NOT.equals(state)) {
						containOpenClose = true;
					}
				}

				if (containOpenClose) {
					HashMap<String, String> params = new HashMap<String, String>();
					// Each param key gets NOT unless the sensor has both an area entry for that
					// param and state and a scene entry for that param. For example, a 258 sensor
					// with an area for "10" but no scene for "10" still gets "10" mapped to NOT.
					if (sensor.getType() == 258) {
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "10",
										Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "30",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.NOT);
						}
					}

					// Types 260 and 259 check the four keys 50, 70, 10 and 30, all against CLOSE
					// in the area test.
					if (sensor.getType() == 260) {
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "50",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "50")) {
							params.put("50", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "70",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "70")) {
							params.put("70", Common.NOT);
						}
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "10",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "30",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.NOT);
						}
					}

					if (sensor.getType() == 259) {
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "50",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "50")) {
							params.put("50", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "70",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "70")) {
							params.put("70", Common.NOT);
						}
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "10",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "30",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.NOT);
						}
					}
					// Type 264 checks eight keys, all against CLOSE in the area test.
					if (sensor.getType() == 264) {
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "17",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "17")) {
							params.put("17", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "35",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "35")) {
							params.put("35", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "15",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "15")) {
							params.put("15", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "37",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "37")) {
							params.put("37", Common.NOT);
						}
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "50",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "50")) {
							params.put("50", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "70",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "70")) {
							params.put("70", Common.NOT);
						}
						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "10",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.NOT);
						}

						if (!areaManager
								.SensorIsExistArea(sensor.getSensorId(), "30",
										Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.NOT);
						}
					}
					// Sensors of other types still get an entry, with an empty map.
					deviceMap.put(sensor.getSensorId(), params);
				}
			}

			// 该传感器没有关联
			else {
				// A sensor with no state rows at all is always entered, using the same default
				// rules as a sensor that has a NOT row.
				HashMap<String, String> params = new HashMap<String, String>();

				if (sensor.getType() == 258) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.NOT);
					}
				}

				// Type 259 uses the same four keys and area states as type 260.
				if (sensor.getType() == 259) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"50", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "50")) {
						params.put("50", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"70", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "70")) {
						params.put("70", Common.NOT);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.NOT);
					}
				}

				if (sensor.getType() == 260) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"50", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "50")) {
						params.put("50", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"70", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "70")) {
						params.put("70", Common.NOT);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.NOT);
					}
				}

				if (sensor.getType() == 264) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"17", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "17")) {
						params.put("17", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"35", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "35")) {
						params.put("35", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"15", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "15")) {
						params.put("15", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"37", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "37")) {
						params.put("37", Common.NOT);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"50", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "50")) {
						params.put("50", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"70", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "70")) {
						params.put("70", Common.NOT);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.NOT);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.NOT);
					}

				}

				// A sensor with no state rows gets an entry even when its type adds nothing, so
				// its map can be empty.
				deviceMap.put(sensor.getSensorId(), params);
			}
		}

		return deviceMap;
	}

	/**
	 * 描述：
	 * 
	 * @param controlMatchId
	 * @return 3类开关，2类开关这里返回上和下
	 */
	public HashMap<Integer, HashMap<String, String>> GetAllUpOnDownOff(
			int controlMatchId) {
		// Same shape as GetAllLoopingOnOrOff, but the selecting states are open, close, dimmer and
		// curtain, and each key maps to OPEN or CLOSE instead of NOT.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState();
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Iterator<Sensor> iterator_02 = sensors.iterator(); iterator_02
				.hasNext();) {
			Sensor sensor = iterator_02.next();

			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());
				// One qualifying row is enough, and a sensor with state rows but none of these six
				// states gets no entry.
				boolean containUpDown = false;

				for (int i = 0; i < stateItem.size(); i++) {
					String state = stateItem.get(i).get("state");

					if (Common.OPEN.equals(state) || Common.CLOSE.equals(state)
							|| Common.DIMMER_UP.equals(state)
							|| Common.DIMMER_DOWN.equals(state)
							|| Common.CURTAIN_UP.equals(state)
							|| Common.CURTAIN_DOWN.equals(state)) {
						containUpDown = true;
					}
				}

				if (containUpDown) {
					HashMap<String, String> params = new HashMap<String, String>();
					// The value written for a key matches the state used in its area test: keys
					// 10, 50, 15 and 17 take OPEN, and keys 30, 70, 35 and 37 take CLOSE.
					if (sensor.getType() == 258) {
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"10", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"30", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.CLOSE);
						}
					}

					if (sensor.getType() == 260) {
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"50", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "50")) {
							params.put("50", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"70", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "70")) {
							params.put("70", Common.CLOSE);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"10", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"30", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.CLOSE);
						}
					}

					if (sensor.getType() == 259) {
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"50", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "50")) {
							params.put("50", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"70", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "70")) {
							params.put("70", Common.CLOSE);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"10", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"30", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.CLOSE);
						}
					}

					// Type 264 covers all eight keys in OPEN and CLOSE pairs.
					if (sensor.getType() == 264) {
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"17", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "17")) {
							params.put("17", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"35", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "35")) {
							params.put("35", Common.CLOSE);
						}

						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"15", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "15")) {
							params.put("15", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"37", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "37")) {
							params.put("37", Common.CLOSE);
						}

						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"50", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "50")) {
							params.put("50", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"70", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "70")) {
							params.put("70", Common.CLOSE);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"10", Common.OPEN)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "10")) {
							params.put("10", Common.OPEN);
						}
						if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
								"30", Common.CLOSE)
								|| !sceneManager.SensorIsExistScene(
										sensor.getSensorId(), "30")) {
							params.put("30", Common.CLOSE);
						}
					}
					// The entry can be empty when the type matches none of the blocks above.
					deviceMap.put(sensor.getSensorId(), params);
				}
			}

			else {
				// Sensors without state rows are always entered, using the same key rules as
				// above.
				HashMap<String, String> params = new HashMap<String, String>();

				if (sensor.getType() == 258) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.CLOSE);
					}
				}

				if (sensor.getType() == 260) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"50", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "50")) {
						params.put("50", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"70", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "70")) {
						params.put("70", Common.CLOSE);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.CLOSE);
					}
				}

				if (sensor.getType() == 259) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"50", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "50")) {
						params.put("50", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"70", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "70")) {
						params.put("70", Common.CLOSE);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.CLOSE);
					}
				}

				if (sensor.getType() == 264) {
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"17", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "17")) {
						params.put("17", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"35", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "35")) {
						params.put("35", Common.CLOSE);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"15", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "15")) {
						params.put("15", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"37", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "37")) {
						params.put("37", Common.CLOSE);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"50", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "50")) {
						params.put("50", Common.OPEN);
					}

					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"70", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "70")) {
						params.put("70", Common.CLOSE);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"10", Common.OPEN)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "10")) {
						params.put("10", Common.OPEN);
					}
					if (!areaManager.SensorIsExistArea(sensor.getSensorId(),
							"30", Common.CLOSE)
							|| !sceneManager.SensorIsExistScene(
									sensor.getSensorId(), "30")) {
						params.put("30", Common.CLOSE);
					}
				}

				// As in the looping variant, a sensor of another type ends up with an empty map.
				deviceMap.put(sensor.getSensorId(), params);
			}
		}

		return deviceMap;
	}

	/**
	 * 描述：
	 * 
	 * @return 1类开关传感器
	 */
	public HashMap<Integer, HashMap<String, String>> GetAllWindowContactOnOrOff() {
		// Builds one map per sensor from all state rows across matches, not only from one match.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState();
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());
				// A single map per sensor collects all of its rows, so a later row with the same
				// param replaces the earlier state.
				HashMap<String, String> params = new HashMap<String, String>();

				for (int i = 0; i < stateItem.size(); i++) {
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");

					// Only types 272 and 288 copy rows, and only for params 09, 08, 01 and 00. The
					// type is not tied to the param here, so a 272 row with param "00" is kept
					// too.
					if ((sensor.getType() == 272)
							|| (sensor.getType() == 288)) {
						if (param.equals("09")) {
							params.put(param, state);
						}
						if (param.equals("08")) {
							params.put(param, state);
						}
						if (param.equals("01")) {
							params.put(param, state);
						}
						if (param.equals("00")) {
							params.put(param, state);
						}
					}
				}

				// Sensors of other types with state rows still get an entry, with an empty map.
				deviceMap.put(sensor.getSensorId(), params);
			} else {
				// Without state rows, type 272 defaults to "08" mapped to OPEN, type 288 defaults
				// to "00" mapped to OPEN, and other types get an empty map.
				HashMap<String, String> params = new HashMap<String, String>();

				if (sensor.getType() == 272) {
					params.put("08", Common.OPEN);
				}
				if (sensor.getType() == 288) {
					params.put("00", Common.OPEN);
				}
				deviceMap.put(sensor.getSensorId(), params);
			}
		}

		return deviceMap;
	}

	/**
	 * 获取一个匹配中的继电器
	 * 
	 * @param controlMatchId
	 */
	public HashMap<Integer, HashMap<String, String>> GetAllTriggerOnDelayOff(
			int controlMatchId) {
		// State rows again come from the unfiltered GetState(), and the controlMatchId argument is
		// not passed on.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState();
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					// A fresh map is made for each row and put under the same sensor id, so only
					// the last row survives. Rows FF→OPEN then 00→CLOSE leave {00: CLOSE}.
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					if (sensor.getType() == 276
							|| sensor.getType() == 275
							|| sensor.getType() == 1282) {
						if (param.equals("FF")) {
							params.put(param, state);
						}
						if (param.equals("00")) {
							params.put(param, state);
						}
					}
					deviceMap.put(sensor.getSensorId(), params);
				}
			} else {
				// Without state rows, types 276, 275 and 1282 default to FF mapped to OPEN, and
				// other types get an empty map.
				HashMap<String, String> params = new HashMap<String, String>();
				if (sensor.getType() == 276
						|| sensor.getType() == 275
						|| sensor.getType() == 1282) {
					params.put("FF", Common.OPEN);
				}
				deviceMap.put(sensor.getSensorId(), params);
			}
		}

		return deviceMap;
	}

	/*
	 * 获取一个匹配中的 感位
	 */
	public HashMap<Integer, HashMap<String, String>> GetAllOverOnUnderOff(
			int controlMatchId) {
		// Same per-row replacement as GetAllTriggerOnDelayOff, for type 1281 with params 01 and
		// 00.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState();
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					// Only the last row of each sensor is kept, and a last row with any other
					// param leaves that sensor with an empty map.
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					if (sensor.getType() == 1281) {
						if (param.equals("01")) {
							params.put(param, state);
						}
						if (param.equals("00")) {
							params.put(param, state);
						}
					}
					deviceMap.put(sensor.getSensorId(), params);
				}
			} else {
				// Without state rows, type 1281 defaults to "01" mapped to OPEN.
				HashMap<String, String> params = new HashMap<String, String>();
				if (sensor.getType() == 1281) {
					params.put("01", Common.OPEN);
				}
				deviceMap.put(sensor.getSensorId(), params);
			}
		}

		return deviceMap;
	}

	/**
	 * 描述：场景切换--获取一个匹配中的所有传感器的参数的与状态的关系，单一的控制（继电器）
	 * 
	 * @param controlMatchId
	 */
	public HashMap<Integer, HashMap<String, String>> GetLoopingOnOrOff(
			int controlMatchId) {
		// Uses only the states of the given match and includes only sensors that have rows there.
		// Sensors without rows are left out with no defaults.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params;
					// The sensor's existing map is reused, so all its rows accumulate into one map
					// instead of the last row replacing the rest.
					if (deviceMap.containsKey(sensor.getSensorId())) {
						params = deviceMap.get(sensor.getSensorId());
					} else {
						params = new HashMap<String, String>();
					}
					
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");

					if ((sensor.getType() == 258) ||
							(sensor.getType() == 260) ||
							(sensor.getType() == 264) ||
							(sensor.getType() == 259)) {
						// Only NOT states are copied, keyed by the row's param. A sensor whose
						// rows hold no NOT still gets an empty entry from the put below.
						if (state.equals(Common.NOT)) {
							params.put(param, state);
						}
					}
					deviceMap.put(sensor.getSensorId(), params);
				}
			}
		}

		return deviceMap;
	}

	/**
	 * 描述：场景切换--获取一个匹配中的所有传感器的参数的与状态的关系，单一的控制（继电器）
	 * 
	 * @param controlMatchId
	 */
	public HashMap<Integer, HashMap<String, String>> GetUpOnDownOff(
			int controlMatchId) {
		// Per-match counterpart of GetAllUpOnDownOff with no defaults. It draws sensors from
		// GetAllSensors instead of GetNotContainTimeSensor.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);
		List<Sensor> sensors = sensorManager.GetAllSensors();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params;
					// Rows accumulate into one map per sensor, as in GetLoopingOnOrOff.
					if (deviceMap.containsKey(sensor.getSensorId())) {
						params = deviceMap.get(sensor.getSensorId());
					} else {
						params = new HashMap<String, String>();
					}
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");

					if ((sensor.getType() == 258) ||
							(sensor.getType() == 260) ||
							(sensor.getType() == 264) ||
							(sensor.getType() == 259)) {
						// Any of the six open, close, dimmer or curtain states is copied under its
						// param. The six tests cannot overlap, so each row writes at most once.
						if (state.equals(Common.OPEN)) {
							params.put(param, state);
						}
						if (state.equals(Common.CLOSE)) {
							params.put(param, state);
						}
						if (state.equals(Common.DIMMER_UP)) {
							params.put(param, state);
						}
						if (state.equals(Common.DIMMER_DOWN)) {
							params.put(param, state);
						}
						if (state.equals(Common.CURTAIN_UP)) {
							params.put(param, state);
						}
						if (state.equals(Common.CURTAIN_DOWN)) {
							params.put(param, state);
						}
					}
					// An entry is stored only once it holds something, so sensors whose rows match
					// none of these states are absent, unlike in GetLoopingOnOrOff.
					if (params.size() > 0)
						deviceMap.put(sensor.getSensorId(), params);
				}
			}
		}

		return deviceMap;
	}

	public HashMap<Integer, HashMap<String, String>> GetOccupancySensor(
			int controlMatchId) {
		// Per-match version of GetAllTriggerOnDelayOff without defaults. Each row replaces the
		// sensor's map, so the last row decides.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					if (sensor.getType() == 276
							|| sensor.getType() == 275
							|| sensor.getType() == 1282) {
						if (param.equals("FF")) {
							params.put(param, state);
						}
						if (param.equals("00")) {
							params.put(param, state);
						}
					}
					deviceMap.put(sensor.getSensorId(), params);
				}
			}
		}

		return deviceMap;
	}

	// 获取除开空气质量与yn-500的空气质量传感器,目前匹配只需要通道为01的数据
	// 一个空气质量传感器一条数据

	public HashMap<Integer, HashMap<String, String>> GetAirQualitySensor(
			int controlMatchId) {
		// Per match, only type 1281 rows with param "01" are copied. A new map is made for each
		// row, so a sensor whose last row has another param ends with an empty map.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					if (sensor.getType() == 1281) {
						if (param.equals("01")) {
							params.put(param, state);
						}
						if (param.equals("01")) {
							params.put(param, state);
						}
					}
					deviceMap.put(sensor.getSensorId(), params);
				}
			}
		}

		return deviceMap;
	}

	// 门磁传感器
	public HashMap<Integer, HashMap<String, String>> GetWindowContactSensor(
			int controlMatchId) {
		// Per match, type 272 keeps params 09 and 08, and type 288 keeps params 01 and 00. A fresh
		// map for each row means only the last row's pair remains.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());
				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					if (sensor.getType() == 272) {
						if (param.equals("09")) {
							params.put(param, state);
						}
						if (param.equals("08")) {
							params.put(param, state);
						}
					}
					if (sensor.getType() == 288) {
						if (param.equals("01")) {
							params.put(param, state);
						}
						if (param.equals("00")) {
							params.put(param, state);
						}
					}
					deviceMap.put(sensor.getSensorId(), params);
				}
			}
		}
		return deviceMap;
	}

	// 获取关联传感器中的 "亮度传感器"
	public List<HashMap<String, String>> get_controlAilluminance_sensor(
			int controlMatchId) {
		// Unlike the map getters, this returns a flat list with one map per qualifying row. The
		// keys are param, state, EventLogic and SensorId.
		List<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);

		// 高级匹配中，没有区域的传感器组合
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					String loc = stateItem.get(i).get("EventLogic");
					params.put("param", param);
					params.put("state", state);
					params.put("EventLogic", loc);
					params.put("SensorId", String.valueOf(sensor.getSensorId()));
					// The row's own type field decides, so only rows typed "529" or "531" are
					// listed, whatever the sensor's type.
					if (stateItem.get(i).get("type").equals("529")
							|| stateItem.get(i).get("type").equals("531"))
						deviceList.add(params);
				}
			}
		}
		return deviceList;
	}

	// 获取匹配高级模式里面的传感器区域
	public List<HashMap<String, String>> get_controlAil_sensor(int controlMatchId) {
		// Defaults to sensortype 0, which selects GetAllSensors in the two-argument form.
		return get_controlAil_sensor(controlMatchId, 0);
	}

	public List<HashMap<String, String>> get_controlAil_sensor(
			int controlMatchId, int sensortype) {
		// Lists every state row of the match for the chosen sensors with no type filter. Each map
		// carries param, state, state2, EventLogic, SensorId, Delay, ControlMatchId and Passage.
		List<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);

		List<Sensor> sensors = null;
		// Only the value 1 selects timer sensors, and any other value selects all sensors.
		if (sensortype == 1) {// 定时
			sensors = sensorManager.GetAllTimerSensor();
		} else {
			// 高级匹配中，有区域的传感器组合--没有定时设置和定时模式的地方
			sensors = sensorManager.GetAllSensors();
		}
		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					String state2 = stateItem.get(i).get("state2");
					String loc = stateItem.get(i).get("EventLogic");
					String delay = stateItem.get(i).get("Delay");
					params.put("param", param);
					params.put("state", state);
					params.put("state2", state2);
					params.put("EventLogic", loc);
					params.put("SensorId", String.valueOf(sensor.getSensorId()));
					params.put("Delay", delay);
					try {
						params.put("ControlMatchId",
								stateItem.get(i).get("ControlMatchId"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 背光3路，对应多个Passage
					try {
						// Passage is copied per row because one backlight channel with three
						// passages is stored as three items by AddComplexControlMatch. A row
						// without a passage puts null, which HashMap accepts.
						params.put("Passage", stateItem.get(i).get("Passage"));
					} catch (Exception e) {
					}
					deviceList.add(params);
				}
			}
		}

		return deviceList;
	}

	// 获取关联传感器中的温度传感器
	public List<HashMap<String, String>> get_controlTemp_sensor(
			int controlMatchId) {
		// Same list shape as the illuminance getter, keeping only rows whose type field is "513".
		List<HashMap<String, String>> deviceList = new ArrayList<HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);

		// 高级匹配中，没有区域的传感器组合
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());

				for (int i = 0; i < stateItem.size(); i++) {
					HashMap<String, String> params = new HashMap<String, String>();
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");
					String loc = stateItem.get(i).get("EventLogic");
					params.put("param", param);
					params.put("state", state);
					params.put("EventLogic", loc);
					params.put("SensorId", String.valueOf(sensor.getSensorId()));
					if (stateItem.get(i).get("type").equals("513"))
						deviceList.add(params);
				}
			}
		}

		return deviceList;
	}

	// 门禁控制器
	public HashMap<Integer, HashMap<String, String>> getDoor_sensor(
			int controlMatchId) {
		// One map per sensor collects all its rows, so later rows with the same param overwrite
		// earlier ones. Only type 274 sensors with rows typed "274" add entries, and other sensors
		// that have rows still get an empty map.
		HashMap<Integer, HashMap<String, String>> deviceMap = new HashMap<Integer, HashMap<String, String>>();
		HashMap<Integer, List<HashMap<String, String>>> stateItems = controlMatchService
				.GetState(controlMatchId);
		List<Sensor> sensors = sensorManager.GetNotContainTimeSensor();

		for (Sensor sensor : sensors) {
			if (stateItems.containsKey(sensor.getSensorId())) {
				List<HashMap<String, String>> stateItem = stateItems.get(sensor
						.getSensorId());
				HashMap<String, String> params = new HashMap<String, String>();
				for (int i = 0; i < stateItem.size(); i++) {
					String param = stateItem.get(i).get("param");
					String state = stateItem.get(i).get("state");

					if (sensor.getType() == 274) {
						if (stateItem.get(i).get("type").equals("274")) {
							params.put(param, state);
						}
					}
				}
				deviceMap.put(sensor.getSensorId(), params);
			}
		}

		return deviceMap;
	}

	/**
	 * Delegates the existence test for sensor, param and type to the service.
	 */
	public boolean SensorIsExistControlMatch(int sensorId, String param,
			String type) {
		return controlMatchService.SensorIsExistControlMatch(sensorId, param,
				type);
	}

	/*
	 * @parem sensorId 作用：获取一个传感器里面的所有的匹配关系
	 */
	public List<ControlMatch> GetAllControlMatchBysensorId(int sensorId) {
		// Loads every match with both item lists, so this costs as much as GetAllControlMatchs no
		// matter which sensor is asked for.
		List<ControlMatch> match = new ArrayList<ControlMatch>();
		List<ControlMatch> allControlMatch = GetAllControlMatchs();

		for (int i = 0; i < allControlMatch.size(); i++) {
			List<ControlMatchSensorItem> sensorItem = allControlMatch.get(i)
					.getControlMatchSensorItems();

			for (int j = 0; j < sensorItem.size(); j++) {
				if (sensorId == sensorItem.get(j).getSensorId()) {

					// 这里还需要一个判断，因为可能有相同的匹配，只是因为与多个通道关联
					if (!match.contains(allControlMatch.get(i))) {
						match.add(allControlMatch.get(i));
					}
				}
			}
		}

		return match;
	}

	/*
	 * @parem controlMatch
	 */
	public boolean AddTheControlMatch(ControlMatch controlMatch) {
		// Same flow as AddComplexControlMatch, but it reads the plain channel and sensor item
		// lists instead of getMatchItemList and never splits backlight passages.
		if (controlMatch.getControlMatchId() <= 0) {
			controlMatch.setControlMatchId(GetMaxId() + 1);
			Log.v("DB", "MatchId > " + String.valueOf(GetMaxId() + 1));
		}

		if (controlMatch.getName() == null)
			controlMatch.setName("");
		if (controlMatch.getDescription() == null)
			controlMatch.setDescription("");

		// The result of the match insert is ignored, and the items are written and true returned
		// regardless.
		AddControlMatch(controlMatch);

		// 添加所有的通道
		for (int i = 0; i < controlMatch.getControlMatchChannelItems().size(); i++) {
			ControlMatchChannelItem channelItem = (ControlMatchChannelItem) controlMatch
					.getControlMatchChannelItems().get(i);
			channelItem.setControlMatchId(controlMatch.getControlMatchId());
			// Item ids are taken as the table maximum plus one, one insert at a time.
			int id = controlMatchChannelItemManager.GetMaxItemId() + 1;
			channelItem.setItemId(id);
			controlMatchChannelItemManager
					.AddControlMatchChannelItem(channelItem);
		}

		// 添加所有的传感器
		for (int i = 0; i < controlMatch.getControlMatchSensorItems().size(); i++) {
			ControlMatchSensorItem sensorItem = (ControlMatchSensorItem) controlMatch
					.getControlMatchSensorItems().get(i);
			sensorItem.setControlMatchId(controlMatch.getControlMatchId());
			int id = controlMatchSensorItemManager.GetMaxItemId() + 1;
			sensorItem.setItemId(id);

			controlMatchSensorItemManager.AddControlMatchSensorItem(sensorItem);
		}

		return true;
	}

	/*
	 * @parem sensorId 作用：删除一个传感器里面的所有的匹配关系
	 * 这里有个问题要注意：如果因为删除传感器而导致匹配里面的传感器组合全部为空的话，是删除这个匹配吗？
	 */
	public boolean DelTheControlMatch(int sensorId) {
		// Items are fetched before anything is deleted, so each count below includes the item that
		// is about to be removed.
		List<ControlMatchSensorItem> sensorItem = controlMatchSensorItemManager
				.GetControlMatchSensorItem(sensorId);

		for (int i = 0; i < sensorItem.size(); i++) {
			// 查询
			int sum = controlMatchSensorItemManager
					.GetControlMatchSensorItemCount(sensorItem.get(i)
							.getControlMatchId());

			// A count of 1 means this sensor's item is the only sensor in the match, so the match
			// row and its channel items go as well. If the sensor appears twice in one match the
			// count is 2, and that match stays with no sensors once the items are deleted.
			if (sum == 1) {
				DeleteControlMatch(sensorItem.get(i).getControlMatchId());
				controlMatchChannelItemManager
						.DeleteControlMatchChannelItem(sensorItem.get(i)
								.getControlMatchId());
			}
		}

		// All of this sensor's items are removed last, after the matches were judged. The method
		// returns false on every path.
		controlMatchSensorItemManager
				.DeleteControlMatchSensorItemBySensor(sensorId);
		return false;
	}

	/**
	 * Forwards to the service's GetStatenum with the same sensor id and state.
	 */
	public int getStateNum(int sensorId, int state) {
		return controlMatchService.GetStatenum(sensorId, state);
	}

	/**
	 * Backlight counterpart of getStateNum, forwarded unchanged to the service.
	 */
	public int GetStatenumByBeiguang(int sensorId, int state) {
		return controlMatchService.GetStatenumByBeiguang(sensorId, state);
	}

	// 返回复杂匹配中的信息
	public List<chanxunEntity> GetControlMatchItemBysnesorid(int id) {
		// Forwards the sensor id and returns the service's chanxunEntity list as it is.
		return controlMatchService.GetControlMatchItemBysnesorid(id);
	}

	// 生成感应器状态是“门磁”的列表
	public List<Sensor> GenerateSensorListByMenci(int matchSensorId) {
		// Forwards the sensor id to the service, which builds the list of sensors.
		return controlMatchService.GenerateSensorListByMenci(matchSensorId);
	}

	// 获得亮度的开关情况
	public List<String> GenerateSensorList(int matchSensorId) {
		// Returns the service's string list for the given sensor id without change.
		return controlMatchService.GenerateSensorList(matchSensorId);
	}

	// 主界面的信息
	public String GetControlMatchStateBysnesoridAndParam(int sensorId,
			String param) {
		// Forwards the sensor id and param and returns the service's state string unchanged.
		return controlMatchService.GetControlMatchStateBysnesoridAndParam(
				sensorId, param);
	}
}
