/*
 * Turns the stored channel configuration into per-device push records (tuisong) and delivers them,
 * reporting the outcome to listeners or in dialogs. tuisong() runs PutData on a background
 * TimeoutTask, and PutData calls Gettuisongen for each huilu to fill the shared tuisongs list.
 * TuisongZong then picks one of three routes: a remote push through the gateway, an SCN push
 * through TuisongNew, or the raw sequential push in yuanshiTuisong. In the raw push, handler
 * messages 0, 1 and 2 and the one-second myRunnable ticks move position through tuisongs, one
 * record per reply or timeout. Replies come back through result into TuisongFankui, which updates
 * the shared succeeds, mapdate, errorcodes and bufdata maps, so tuisongs must be filled before
 * yuanshiTuisong starts.
 */
package com.belvira.tuisong.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.belvira.R;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.AreaSensorItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControlMatchChannelItemManager;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.AreaSensorItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneChannelItem;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.ChannelType;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.UP_version;
import com.belvira.lanya.entity.JsonRequestBaseB;
import com.belvira.lanya.entity.tuisong;
import com.belvira.listener.TuisongZongjieListener;
import com.belvira.state.Appstore;
import com.belvira.state.YT;
import com.belvira.tools.MY_Seguan_Tools;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.TimeoutTask;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.listener.GatewayTuisongListener;
import com.belvira.tuisong.listener.GatewayXitongChaxunListener;
import com.belvira.tuisong.listener.IOTTuisongListener;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.listener.ZhixingqiZhuangtaiListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.tuisong.sql.BeiguangZhuangtaiManager;
import com.belvira.tuisong.sql.ControlModelManager;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;
import com.belvira.tuisong.uihongwaiyingshe.util.HongwaiYingsheSendUtil;
import com.belvira.tuisong.uikongzhimoshi.listener.TuisongChongchuanListener;
import com.belvira.tuisong.uikongzhimoshi.util.QiyeBeiguangUtil;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class tuisong_tools
		implements ControlBehavior.topush_Listener, ChaxunZhixingqiZhuangtaiUtil.ChaxunZhixingqiLinsener,
		TuisongChongchuanListener, ZhixingqiZhuangtaiListener {
	/**
	 * 0 makes Success show a toast and notify tuisongZongjieListener; any other value routes
	 * Success to TuisongListener instead.
	 */
	private int type = 0;
	/**
	 * Channels to push; each id is expanded by Gettuisongen, and failed addresses are later
	 * matched back to these entries by getDizhi to build the failure list.
	 */
	private List<huilu> list;
	private Context context;
	Handler handler;
	private List<tuisong> tuisongs;
	/**
	 * Records sent and still awaiting an answer, keyed "address-serialId"; handler message 0
	 * advances only once the current key has been removed by a reply, a timeout or a send-out.
	 */
	private Map<String, Object> mapdate;
	/**
	 * Records that still failed with code 8 after their retries, keyed like mapdate; filled only
	 * before Code8Tuisong has run and drained by it.
	 */
	private Map<String, tuisong> bufdata;
	/**
	 * Keys "address-serialId" of acknowledged records; the raw push counts as complete when its
	 * size equals tuisongs.size().
	 */
	private Map<String, Object> succeeds;
	/**
	 * Failure code per bare address, read by setErrorcode to pick the message shown for a failed
	 * channel.
	 */
	private Map<String, Integer> errorcodes;
	/**
	 * One-second ticks counted by myRunnable for the record in flight; reset on each reply, resend
	 * or jump so the timeout restarts.
	 */
	private int currentCount = 0;
	/**
	 * Tick limit before myRunnable gives up on the current record: 3 for config type 0, 6 for
	 * other config types and for the final wait, and a length-based value for type 3.
	 */
	private int maxTiemout = 3;
	private TuisongListener TuisongListener;
	private Handler timeoutHandler;
	private int TuisongFlag = 1;// 推送方式 0单个推送 1 全部推送
	/**
	 * When nonzero together with TuisongFlag 1, Gettuisongen skips all relation records and builds
	 * only the configuration record; it is also passed to getDefaultMaps.
	 */
	private int FupeizhiTuisong = 0;
	private AreaManager areaManager;
	private AreaChannelItemManager areaChannelItemManager;
	private ChannelManager channelManager;
	private ChannelGroupManager channelGroupManager;
	private ChannelGroupItemManager channelGroupItemManager;
	private ControlMatchManager controlMatchManager;
	private ControlMatchChannelItemManager controlMatchChannelItemManager;
	private AreaSensorItemManager areaSensorItemManager;
	private SceneChannelItemManager SceneChannelItemManager;
	private SceneSensorItemManager SceneSensorItemManager;
	private SensorManager SensorManager;
	private SceneManager sceneManager;
	private ControlModelManager controlModelManager;
	private ControlBL controlBL;
	/**
	 * Set by getAlltuisongs; makes Gettuisongen use setInitialstate and the header record instead
	 * of setYanshi, and controls where the backlight virtual address is added.
	 */
	private boolean isgetALL = false;// 是否获取全部数据
	/**
	 * Counts myRunnable ticks so setprogressMessage changes the text only on every fifth tick.
	 */
	private int tuisongnum = 0;
	/**
	 * Last progress percentage shown; the rotating messages stop once it passes 90.
	 */
	private int progressid = 0;
	private MYProgrssDialog progressDialog;
	private int tuisongFlagbuf = 0;
	private ShowView ShowView;
	/**
	 * Restore-configuration mode; when true TuisongZong skips the actuator query, and the value is
	 * handed to TuisongNew.
	 */
	private boolean isSCNFupeizhiflag = false;
	boolean isceshi = false;
	/**
	 * Becomes true once Code8Tuisong runs; after that no more entries go into bufdata and the
	 * progress messages stop rotating.
	 */
	private boolean iscode8tuisong = false;

	private TuisongZongjieListener tuisongZongjieListener;
	private long time;
	/**
	 * Starts from ConfigManager.GetBeiguangZiQidongFlag; the value 2 makes Gettuisongen clear
	 * every record built for a backlight channel before the trailing flag-1 record is appended.
	 */
	private int BeiguangFlag;

	/**
	 * Takes both push modes from the caller, but init runs last and still forces TuisongFlag to 0
	 * for a debug project.
	 */
	public tuisong_tools(Context context, int TuisongFlag, int FupeizhiT, List<huilu> list) {
		this.context = context;
		this.list = list;
		this.TuisongFlag = TuisongFlag;
		this.FupeizhiTuisong = FupeizhiT;
		init();
	}
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * App version "2" selects full push (TuisongFlag 1) and any other value selects single push;
	 * restore mode is always off.
	 */
	public tuisong_tools(Context context, List<huilu> list) {
		this.context = context;
		this.list = list;
		this.FupeizhiTuisong = 0;
		if ("2".equals(ConfigManager.GetAPPVersion())) {
			TuisongFlag = 1;// 全部推送
		} else {
			TuisongFlag = 0;// 单个推送
		}
		init();
	}

	/**
	 * Called at the end of both constructors, so the debug-project override wins over any flag
	 * passed in; it also creates every manager used while building records and starts with an
	 * empty tuisongs list.
	 */
	private void init() {
		if (YT.isTiaoshiProject(context)) {
			TuisongFlag = 0;
		}
		DebugLog.E_Z("==TuisongFlag==" + TuisongFlag);
		this.BeiguangFlag = ConfigManager.GetBeiguangZiQidongFlag();
		ShowView = new ShowView(context);
		controlBL = ControlBL.getInstance(context);
		channelManager = new ChannelManager(context);

		SensorManager = new SensorManager(context);

		controlMatchManager = new ControlMatchManager(context);
		controlMatchChannelItemManager = new ControlMatchChannelItemManager(context);

		areaChannelItemManager = new AreaChannelItemManager(context);
		areaSensorItemManager = new AreaSensorItemManager(context);

		SceneChannelItemManager = new SceneChannelItemManager(context);
		SceneSensorItemManager = new SceneSensorItemManager(context);

		areaManager = new AreaManager(context);
		sceneManager = new SceneManager(context);
		controlModelManager = new ControlModelManager(context);

		channelGroupItemManager = new ChannelGroupItemManager(context);
		channelGroupManager = new ChannelGroupManager(context);

		tuisongs = new ArrayList<tuisong>();
	}
	/**
	 * 获取全部推送数据
	 */
	public List<tuisong> getAlltuisongs() {
		// Must be set before PutData, because Gettuisongen reads it to decide the initial-state
		// handling and the virtual-address slot; tuisongs is never cleared, so a second call
		// appends the records again.
		isgetALL = true;
		PutData();
		return tuisongs;
	}
	public List<tuisong> Gettuisongen(int id) {
		// A null sensor means no sensor address is excluded when relation records are collected.
		return Gettuisongen(id, null);
	}

	/**
	 * 获取具体每个回路的推送数据
	 * @param id
	 * @return
	 */
	public List<tuisong> Gettuisongen(int id, Sensor s) {
		// Stays null when the channel id is unknown, which PutData treats as nothing to add.
		List<tuisong> array = null;
		Channel c = channelManager.GetChannel(id);
		if (c != null) {
			array = new ArrayList<tuisong>();
			setTuisongFlag(c);
			// Relation records are built in single push, or in full push when this is not
			// restore-only; otherwise only the configuration record below is produced.
			if (TuisongFlag == 0 || FupeizhiTuisong == 0) {
				// In single push outside getAlltuisongs the initial state is rewritten in place as
				// a hex bit mask by setYanshi; otherwise it is normalized by setInitialstate and a
				// header record with sensor "99" and offset 0 goes first.
				if (TuisongFlag != 1 && isgetALL == false) {
					setYanshi(c);
				} else {
					setInitialstate(c);
					tuisong _ten = new tuisong(c.getAddress(), "99", 0, 0, c.getInitialstate(), "99", "99", "01",
							"0000", "01");
					_ten.ChannelName = c.getName();
					array.add(_ten);
				}

				// Appends the channel's own relations (control matches, areas, scenes) before the
				// group records, so their offsets follow array.size() at the time each is created.
				setkongzhiguanxi(c, s, array);

				// A backlight channel is checked once per key: key i+1 is looked up as the passage
				// of a group item, and each hit yields a group record with ctrmold "10" and state
				// "FF".
				if (SensorType.isBeiguang(c.getChannelType())) {
					int anjianNum = BeiguangTypeUtil.GetAnjianNum(c.getChannelType());

					for (int i = 0; i < anjianNum; i++) {
						ChannelGroupItem item = channelGroupItemManager.GetChannelGroupItem(c.getChannelId(),
								"" + (i + 1));
						if (item != null && item.getItemId() != 0) {
							ChannelGroup g = channelGroupManager.GetChannelGroup(item.getChannelGroupId());
							tuisong _ten = new tuisong(c.getAddress(), g.getAddress(), array.size(),
									c.getInitialstate(), "10", "01", "04", "FF");
							if (!commonTool.getIsNull(item.getPassage())) {
								_ten.setChannel(Integer.parseInt(item.getPassage()));
							}
							
							if(SensorType.isBeiguang(c.getChannelType())){
								// For these two group types, when more than one key of this
								// channel is in the same group, the record is marked ctrmold "20"
								// and the neighbouring key decides chuanglianFlag.
								if(g.getChannelType() == 4103 || g.getChannelType() == 4113){
									List<ChannelGroupItem> list = channelGroupItemManager
											.GetChannelonGroupsByChannelIDAndGroupID(c.getChannelId(), item.getChannelGroupId());
									if(list.size() > 1){
										_ten.setCtrmold("20");
										// 查找相邻按键是否在同一组内，在则标记串联
										try {
											
											int firstNum = 0;
											int secondNum = 0;
											// Pairing example: for type 324 an odd key 3 pairs
											// with key 2 and an even key 4 with key 5, with the
											// lower bound 1. For other types with anjianNum 4 the
											// lower bound is 2, key 3 pairs with 4 and key 4 with
											// 3. The flag is set only when the partner is inside
											// the range and is a passage in the same group.
											if(324 == c.getChannelType()){
												firstNum = 1;
												if(_ten.getChannel() % 2 != 0){
													secondNum = _ten.getChannel()-1;
												}else{
													secondNum = _ten.getChannel()+1;
												}
												
											}else{
												firstNum = anjianNum/2;
												
												if(_ten.getChannel() % 2 == 0){
													secondNum = _ten.getChannel()-1;
												}else{
													secondNum = _ten.getChannel()+1;
												}
											}
											
											
											if(secondNum<firstNum || secondNum > anjianNum){
												
											}else{
												for(int i2 = 0;i2<list.size();i2++){
													int index = StringTool.getIsNull(list.get(i2).getPassage())?0:Integer.parseInt(list.get(i2).getPassage());
													if(secondNum == index){
														_ten.chuanglianFlag = 1;
														break;
													}
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
								
									}
								}
							
								// A key state left at "FF" takes the configured backlight state
								// when one is set.
								if ("FF".equalsIgnoreCase(_ten.getState())) {
									if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
										_ten.setState(ConfigManager.GetBeiguangState());
									}
								}
							}
							_ten.ChannelName = c.getName();
							_ten.Control_type_id = g.getChannelGroupId();
							array.add(_ten);

							// The group entity is reused as a Channel carrying this channel's
							// address, key number, type, name and initial state, so
							// setkongzhiguanxi builds the group's relations for this key; its own
							// type is kept in ChannelDefType, which the series check in
							// setkongzhiguanxi reads.
							g.setAddress(c.getAddress());
							g.setPassage("" + (i + 1));
							DebugLog.E_Z("-回路组推送--" + g.getPassage());
							g.setChannelDefType(g.getChannelType());
							g.setChannelType(c.getChannelType());
							g.setName(c.getName());
							g.setInitialstate(c.getInitialstate());
							setkongzhiguanxi(g, s, array);
						}
					}

				} else {
					// A non-backlight channel belongs to at most one group item here, looked up by
					// channel id alone.
					ChannelGroupItem item = channelGroupItemManager.GetChannelGroupItem(c.getChannelId());

					if (item != null && item.getItemId() != 0) {
						ChannelGroup g = channelGroupManager.GetChannelGroup(item.getChannelGroupId());
						tuisong _ten = new tuisong(c.getAddress(), g.getAddress(), array.size(), c.getInitialstate(),
								"10", "01", "04", "FF");
						if (!commonTool.getIsNull(item.getPassage())) {
							_ten.setChannel(Integer.parseInt(item.getPassage()));
						}
						_ten.ChannelName = c.getName();
						_ten.Control_type_id = g.getChannelGroupId();
						array.add(_ten);
						g.setAddress(c.getAddress());
						g.setInitialstate(c.getInitialstate());
						g.setName(c.getName());
						setkongzhiguanxi(g, s, array);

					}
				}
				// Merges all records that share sensor address, data and delay into one record per
				// trigger, with one digit per key: octal digits for the new backlight types and
				// hex digits for the others.
				if (SensorType.isBeiguang(c.getChannelType())) {
					if (SensorType.isNewBeiguang(c.getChannelType())) {
						array = hebing2Tuisongs(array, c);
					} else {
						array = hebingTuisongs(array, c);
					}
				}

				if (array.size() == 0) {// 没有数据时仍推一条数据
					tuisong _ten = new tuisong(c.getAddress(), "99", 0, 0, c.getInitialstate(), "99", "99", "01",
							"0000", "01");
					_ten.ChannelName = c.getName();
					array.add(_ten);
				}

			}
			// Full push numbers the type-0 records of this channel 1..n in Sendnum and stores n in
			// every Sendcnt; the handler uses Sendnum 1 to rewind a whole packet and Sendnum ==
			// Sendcnt to end resend mode. Example: three type-0 records get Sendnum 1, 2, 3 and
			// Sendcnt 3.
			if (TuisongFlag == 1) {// 全部推送
				int num = 0;
				for (int i = 0; i < array.size(); i++) {
					tuisong tuisong = array.get(i);
					if (tuisong.getConfig_type() == 0) {
						num++;
						tuisong.Sendnum = num;
					}
				}
				for (int i = 0; i < array.size(); i++) {
					tuisong tuisong = array.get(i);
					if (tuisong.getConfig_type() == 0) {
						tuisong.Sendcnt = num;
					}
				}
				// The configuration record (config type 1) carries its parameters as a
				// slot-indexed map rather than fields.
				tuisong _ten = new tuisong();
				_ten.setAddr(c.getAddress());
				_ten.setConfig_type(1);
				if (!commonTool.getIsNull(c.getPassage())) {
					_ten.setChannel(Integer.parseInt(c.getPassage()));
				}
				String param = "0";
				String state = c.getInitialstate();
				// These types and all backlight types send parameter "00"; the others send their
				// decimal param as hex, so "20" becomes "14", and an unparsable param is kept as
				// it is.
				if (c.getChannelType() == 4105 || c.getChannelType() == 4110 || c.getChannelType() == 4111
						|| c.getChannelType() == 4112 || c.getChannelType() == 4106
						|| SensorType.isBeiguang(c.getChannelType())) {
					param = "00";
				} else {
					param = c.getParam();
					try {
						if (!StringTool.getIsNull(param)) {
							param = Integer.toHexString(Integer.parseInt(param));
						}

					} catch (Exception e) {

					}
				}

				// 把初始状态中非0的位换成配置的状态
				if (SensorType.isBeiguang(c.getChannelType()) && !SensorType.isNewBeiguang(c.getChannelType())) {
					String fuzhi = "C";
					if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
						fuzhi = ConfigManager.GetBeiguangState();
					}
					// "FF" is first expanded to one configured digit per key and passed through
					// puJianchaNum with 8; then every nonzero digit is replaced by the configured
					// digit. Example with "C": "1010" becomes "C0C0".
					if ("FF".equalsIgnoreCase(state)) {
						String fuze = "";
						int anjianNum = BeiguangTypeUtil.GetAnjianNum(c.getChannelType());
						for (int fuzu = 0; fuzu < anjianNum; fuzu++) {
							fuze += fuzhi;
						}
						state =  TouchuanUtil.puJianchaNum(fuze, 8);
					}
					StringBuffer keystate = new StringBuffer(state);
					for (int i = 0; i < keystate.length(); i++) {
						String buf = keystate.substring(i, i + 1);
						if (!"0".equalsIgnoreCase(buf)) {
							keystate = keystate.replace(i, i + 1, fuzhi);
						}
					}
					state = keystate.toString();
					DebugLog.E_Z("--shangdian--" + state);

				}
				// Slot 7 receives the new-backlight status list and slot 6 the virtual address;
				// sendData returns the updated map.
				Map<Integer, String> map = Tuisong24GTouchuanUtil.getDefaultMaps(context, state, param, FupeizhiTuisong);
				if (SensorType.isNewBeiguang(c.getChannelType())) {// 添加状态
					BeiguangZhuangtaiManager beiguangZhuangtaiManager = new BeiguangZhuangtaiManager(context);
					List<BeiguangZhuangtaiEntity> list = beiguangZhuangtaiManager.GetAllList();
					if (list == null || list.size() == 0) {
						list = beiguangZhuangtaiManager.AddDefault();
					}
					String data = Tuisong24GTouchuanUtil.sendBeiguangZhuangtai(list);
					map = Tuisong24GTouchuanUtil.sendData(map, data, 7);
					// 虚拟地址
					if (isgetALL == false) {
						String xuniAddres = Tuisong24GTouchuanUtil.sendBeiguangXuni(
								BeiGuangAnjianUtil.GetBeiguangXuniDizhi(context, HongwaiYuyinUtil.getSensor(context, c)));
						if (!StringTool.getIsNull(xuniAddres)) {
							DebugLog.E_Z("data虚拟==" + xuniAddres);
							map = Tuisong24GTouchuanUtil.sendData(map, xuniAddres, 6);
						}

					}
				}

				if (isgetALL == true && SensorType.isBeiguang(c.getChannelType())) {// 获取全部数据时添加虚拟地址
					String xuniAddres = Tuisong24GTouchuanUtil.sendBeiguangXuni(
							BeiGuangAnjianUtil.GetBeiguangXuniDizhi(context, HongwaiYuyinUtil.getSensor(context, c)));
					if (!StringTool.getIsNull(xuniAddres)) {
						DebugLog.E_Z("data虚拟==" + xuniAddres);
						map = Tuisong24GTouchuanUtil.sendData(map, xuniAddres, 6);
					}

				}
				_ten.setMap(map);
				_ten.ChannelName = c.getName();
				array.add(_ten);
			} else {
				// In single push the new backlight types still get a config-type-4 record holding
				// only the slot-7 status list.
				if (SensorType.isNewBeiguang(c.getChannelType())) {
					tuisong _ten = new tuisong();
					_ten.setAddr(c.getAddress());
					_ten.setConfig_type(4);
					Map<Integer, String> map = new HashMap<>();
					BeiguangZhuangtaiManager beiguangZhuangtaiManager = new BeiguangZhuangtaiManager(context);
					List<BeiguangZhuangtaiEntity> list = beiguangZhuangtaiManager.GetAllList();
					if (list == null || list.size() == 0) {
						list = beiguangZhuangtaiManager.AddDefault();
					}
					String data = Tuisong24GTouchuanUtil.sendBeiguangZhuangtai(list);
					map = Tuisong24GTouchuanUtil.sendData(map, data, 7);
					_ten.setMap(map);
					_ten.ChannelName = c.getName();
					array.add(_ten);
				}
			}
			// Each backlight channel ends with a bare config-type-1 record with flag 1; with
			// BeiguangFlag 2 that record is all that remains.
			if (SensorType.isBeiguang(c.getChannelType())) {
				if (this.BeiguangFlag == 2) {
					if(SensorType.isBeiguang(c.getChannelType())){
						array.clear();
					}
				}
				tuisong ten = new tuisong();
				ten.setAddr(c.getAddress());
				ten.ChannelName = c.getName();
				ten.setConfig_type(1);
				ten.flag = 1;
				array.add(ten);
			}
			if (4112 == c.getChannelType() && !DuibiVerUtil.isup(c.getVersion(), "1.1.0.0")) {
				// 先查询执行器状态
				tuisong ten = new tuisong();
				ten.setAddr(c.getAddress());
				ten.ChannelName = c.getName();
				ten.setConfig_type(1);
				ten.flag = 2;
				ten.setZhixingqiZhuangtaiListener(this);
				array.add(0, ten);
				// 执行
				ten = new tuisong();
				ten.setAddr(c.getAddress());
				ten.ChannelName = c.getName();
				ten.setConfig_type(2);
				HongwaiYingsheSendUtil hongwaiYingsheSendUtil = new HongwaiYingsheSendUtil(context);
				ten.setMap(hongwaiYingsheSendUtil.getHongwaiConfigMap(c));
				array.add(ten);
				// 码库
				ten = new tuisong();
				ten.setAddr(c.getAddress());
				ten.ChannelName = c.getName();
				ten.setConfig_type(3);
				HongwaiBianmaPeizhiUtil hongwaiBianmaPeizhiUtil = new HongwaiBianmaPeizhiUtil(context, c);
				ten.setMapList(hongwaiBianmaPeizhiUtil.getHongwaiMakuConfigMap(c));
				array.add(ten);

			}
		}
		return array;
	}
	/**
	 * 设置初始化状态
	 * @param channel
	 */
	private void setInitialstate(Channel channel) {// 0为关 1为开
		// Only the new backlight types are changed. Every nonzero digit becomes 1, the string goes
		// through puJianchaNum with 8, and it is read as octal and stored as hex, so key n lands
		// on bit 3(n-1). Example: "00001011" read as octal is 521, stored as "209". A parse
		// failure leaves the earlier value.
		if (SensorType.isNewBeiguang(channel.getChannelType())) {
			String initial = channel.getInitialstate();
			try {
				char[] cs = initial.toCharArray();
				int length = cs.length;
				String tempstr = "";
				for (int i = 0; i < length; i++) {
					if (!"0".equals("" + cs[i])) {
						tempstr = tempstr + "1";
					} else {
						tempstr = tempstr + "0";
					}
				}
				initial = tempstr;

			} catch (Exception e) {
				e.printStackTrace();
			}
			initial = TouchuanUtil.puJianchaNum(initial, 8);
			

			try {
				int i = Integer.parseInt(initial, 8);
				String hexString = Integer.toHexString(i);
				channel.setInitialstate(hexString);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 推送延时状态
	 * @param c
	 */
	private void setYanshi(Channel c) {
		// For backlight types, "FF" is first expanded to one configured digit per key; then
		// nonzero digits become 1 and the string is read as binary. Example: "C0C0" becomes
		// "1010", which is 10 and is stored as "a". Any exception keeps the old initial state.
		if (SensorType.isBeiguang(c.getChannelType())) {
			int num = BeiguangTypeUtil.GetAnjianNum(c.getChannelType());
			String initial = c.getInitialstate();
			boolean isff = "FF".equalsIgnoreCase(initial);
			if (isff) {
				String fuzhi = "C";
				if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
					fuzhi = ConfigManager.GetBeiguangState();
				}
				String fuze = "";

				for (int fuzu = 0; fuzu < num; fuzu++) {
					fuze += fuzhi;
				} 
				initial =  TouchuanUtil.puJianchaNum(fuze, 8);
			}
			try {
				char[] cs = initial.toCharArray();
				int length = cs.length;
				String tempstr = "";
				for (int i2 = 0; i2 < length; i2++) {
					if (!"0".equals("" + cs[i2])) {
						tempstr = tempstr + "1";
					} else {
						tempstr = tempstr + "0";
					}
				}
				initial = tempstr;
				c.setInitialstate(Integer.toHexString(Integer.parseInt(tempstr, 2)));

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

	}
	/**
	 * 按传感器地址合并推送数据，每个按键占一位八进制
	 * @param array
	 * @param c
	 * @return
	 */
	private List<tuisong> hebing2Tuisongs(List<tuisong> array, Channel c) {
		// Merged record per key "SENID+SENDATA+delay"; the first record with a given key is reused
		// and later ones only write their digit into it.
		Map<String, tuisong> map = new HashMap<>();
		Map<Integer, tuisong> mapcl = new HashMap<>();
		// Collects the keys whose pair marker (chuanglianFlag) is set, so the motor-state rules
		// below can tell paired keys from lone ones.
		for (int i = 0; i < array.size(); i++) {//提前取出来某一个是否有短接
			tuisong ten = array.get(i);
			if (ten.chuanglianFlag == 1) {
				mapcl.put(ten.getChannel(), ten);
			}
		}
		for (int i = 0; i < array.size(); i++) {
			int procfai = 1;
			tuisong ten = array.get(i);
			// Header records (sensor "99") and records without sensor or data are left out of the
			// merge, and array.clear() below drops them.
			if (ten != null && ten.getSenid() != null && ten.getSendata() != null
					&& !"99".equalsIgnoreCase(ten.getSenid())) {
				String key = ten.getSenid().toUpperCase() + ten.getSendata().toUpperCase() + ten.getDelay();
				tuisong _ten;
				String onoff = "1";
				if (!StringTool.getIsNull(ten.getState())) {
					String state = ten.getState();
					// The key digit comes from the last two hex characters of the state: 8 or more
					// gives "1", 0 gives "0", and 1..7 is kept. Example: "03" gives "3" and "0C"
					// gives "1".
					if (state.length() >= 2) {
						state = ten.getState().substring(ten.getState().length() - 2);
					}
					int onoffint = Integer.parseInt(state, 16);
					if (onoffint >= 8) {
						onoff = "1";
					} else {
						if (onoffint == 0)
							onoff = "0";
						else {
							onoff = "" + onoffint;
						}
					}
				}
				// For these four states the active digit becomes 2 when the control mode is "02",
				// or when the first scene with this sensor address has description "T"; otherwise
				// it is 1.
				if ("F2".equalsIgnoreCase(ten.getState()) || "F7".equalsIgnoreCase(ten.getState())
						|| "FA".equalsIgnoreCase(ten.getState()) || "FB".equalsIgnoreCase(ten.getState())) {
					if (!"02".equalsIgnoreCase(ten.getCtrmold())) {
						List<Scene> listscene = sceneManager.GetSceneByaddr2(ten.getSenid());
						if (listscene != null && listscene.size() > 0) {
							Scene scene = listscene.get(0);
							if (scene != null && "T".equalsIgnoreCase(scene.getDescription())) {
								procfai = 2;
							}
						}
					} else {
						procfai = 2;
					}
				}

				if ("F0".equalsIgnoreCase(ten.getState()) || "F2".equalsIgnoreCase(ten.getState())
						|| "F7".equalsIgnoreCase(ten.getState())) {// 关灯
					onoff = "6";
				} else if ("FA".equalsIgnoreCase(ten.getState())) {// 电机下行
					// Motor down: a lone key uses the active digit, and of a paired set only the
					// odd key does. Motor up: only an even key of a pair does. All other such keys
					// get 0.
					if (!mapcl.containsKey(ten.getChannel())) {// 没有一键联动
						onoff = Integer.toHexString(procfai);
					} else if (ten.getChannel() % 2 != 0) {
						onoff = Integer.toHexString(procfai);
					} else {
						onoff = "0";
					}
				} else if ("FB".equalsIgnoreCase(ten.getState())) {// 电机上行
					if (mapcl.containsKey(ten.getChannel()) && ten.getChannel() % 2 == 0) {
						onoff = Integer.toHexString(procfai);
					} else {
						onoff = "0";
					}
				} else if ("FC".equalsIgnoreCase(ten.getState())) {// 全部开灯
					onoff = Integer.toHexString(procfai);
				} else if ("FD".equalsIgnoreCase(ten.getState())) {// 全部关灯
					onoff = "0";
				} else if ("F8".equalsIgnoreCase(ten.getState())) {// 电机停止上升
					onoff = Integer.toHexString(procfai);
				} else if ("F9".equalsIgnoreCase(ten.getState())) {// 电机停止下降
					onoff = "0";
				}
				String onoffKey = "0";
				// In series mode ("20") only odd keys carry the active digit and even keys are 0,
				// whatever the state gave.
				if ("20".equalsIgnoreCase(ten.getCtrmold())) {// 串联
					if (ten.getChannel() % 2 != 0) {
						onoffKey = Integer.toHexString(procfai);
					}
				} else {
					onoffKey = onoff;
				}
				// The second-state digit defaults to 7; a last hex digit above 7 becomes "1".
				String onoff1 = "7";
				if (!StringTool.getIsNull(ten.getState2()) && !"null".equalsIgnoreCase(ten.getState2())) {
					String state2 = ten.getState2().substring(ten.getState2().length() - 1);
					int onoffint = Integer.parseInt(state2, 16);
					if (onoffint > 7) {
						onoff1 = "1";
					} else {
						onoff1 = state2;
					}
				}
				int channel = ten.getChannel();
				if (!map.containsKey(key)) {
					// A new merged record starts from octal 77777777 (7 in every key) for both
					// states, stored as hex.
					int num = Integer.parseInt("77777777", 8);
					ten.setState(Integer.toHexString(num));
					ten.setState2(Integer.toHexString(num));
				} else {
					_ten = map.get(key);
					ten = _ten;
				}

				// The hex state is turned back to octal, and the digit at index length-channel is
				// replaced, so key 1 is the rightmost digit. Example: key 2 with digit "1" turns
				// 77777777 into 77777717, which is stored as hex again. Key 0 leaves the state
				// unchanged.
				String state = Integer.toOctalString(Integer.parseInt(ten.getState(), 16));
				if (!StringTool.getIsNull(state) && !"null".equalsIgnoreCase(state)) {
					StringBuffer keystate = new StringBuffer(state);
					if (channel != 0)
						keystate.replace(keystate.length() - channel, keystate.length() - channel + 1, onoffKey);
					int num = Integer.parseInt(keystate.toString(), 8);
					ten.setState(Integer.toHexString(num));
				}
				state = Integer.toOctalString(Integer.parseInt(ten.getState2(), 16));
				if (!StringTool.getIsNull(state) && !"null".equalsIgnoreCase(state)) {
					StringBuffer keystate = new StringBuffer(state);
					if (channel != 0)
						keystate.replace(keystate.length() - channel, keystate.length() - channel + 1, onoff1);
					int num = Integer.parseInt(keystate.toString(), 8);
					ten.setState2(Integer.toHexString(num));
				}
				map.put(key, ten);
			}
		}
		// The list is rebuilt from the merged records only: first an optional header in full push,
		// then one record per trigger with offset equal to its index.
		array.clear();
		if (TuisongFlag == 1) {// 全部推送
			tuisong _ten = new tuisong(c.getAddress(), "99", 0, 0, c.getInitialstate(), "99", "99", "01", "0000", "01");
			_ten.ChannelName = c.getName();
			array.add(_ten);
		}
		for (String key : map.keySet()) {
			tuisong _ten = map.get(key);
			_ten.setOffset(array.size());
			if ("77777777".equalsIgnoreCase(_ten.getState2()))
				_ten.setState2(null);
			array.add(_ten);

		}

		// Full push inserts the flag-2 status query at index 0, ahead of the header, so the
		// actuator is queried before its data is sent.
		if (TuisongFlag == 1) {
			tuisong ten = new tuisong();
			ten.setAddr(c.getAddress());
			ten.ChannelName = c.getName();
			ten.setConfig_type(1);
			ten.flag = 2;
			ten.setZhixingqiZhuangtaiListener(this);
			array.add(0, ten);
		}

		return array;

	}
	private List<tuisong> hebingTuisongs(List<tuisong> array, Channel c) {// 调光
																			// 窗帘等有多种状态的类型
		Map<String, tuisong> map = new HashMap<>();
		// The sleep scene configured for the backlight; triggers from its address use state 1
		// instead of the configured brightness.
		int parseInt = ConfigManager.GetBeiguangShuiMianID();
		Scene scene = sceneManager.GetScene(parseInt);
		Map<Integer, tuisong> mapcl = new HashMap<>();
		for (int i = 0; i < array.size(); i++) {//提前取出来某一个是否有短接
			tuisong ten = array.get(i);
			if (ten.chuanglianFlag == 1) {
				mapcl.put(ten.getChannel(), ten);
			}
		}
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getSenid() != null && array.get(i).getSendata() != null
					&& !"99".equalsIgnoreCase(array.get(i).getSenid())) {
				String key = array.get(i).getSenid().toUpperCase() + array.get(i).getSendata().toUpperCase()
						+ array.get(i).getDelay();
				tuisong ten = array.get(i);
				// The key digit starts as the last hex character of the record's state and is
				// overridden below for the special F-states.
				String onoff = ten.getState().substring(ten.getState().length() - 1);

				// Active value: 12 ("c") unless a nonzero hex backlight state is configured.
				String parm = ConfigManager.GetBeiguangState();
				int intState = 12;
				if (!StringTool.getIsNull(parm)) {
					int parseInt2 = Integer.parseInt(parm, 16);
					if (parseInt2 != 0) {
						intState = parseInt2;
					}
				}

				if (("F2".equalsIgnoreCase(ten.getState()) || "F7".equalsIgnoreCase(ten.getState())
						|| "FA".equalsIgnoreCase(ten.getState()) || "FB".equalsIgnoreCase(ten.getState()))
						&& (scene != null && scene.getAddr() != null && ten.getSenid().equalsIgnoreCase(scene.getAddr())
								|| "02".equalsIgnoreCase(ten.getCtrmold()))) {
					intState = 1;
				}

				if ("F0".equalsIgnoreCase(ten.getState()) || "F2".equalsIgnoreCase(ten.getState())
						|| "F7".equalsIgnoreCase(ten.getState())) {// 关灯
					onoff = "E";
				} else if ("FA".equalsIgnoreCase(ten.getState())) {// 电机下行
					// Type 324 reverses the pairing parity compared with other types: for motor
					// down it uses the even key of a pair, for motor up the odd key; lone keys
					// behave as in hebing2Tuisongs.
					if (!mapcl.containsKey(ten.getChannel())) {// 没有一键联动
						onoff = Integer.toHexString(intState);
					} else if (324 == c.getChannelType()) {
						if (ten.getChannel() % 2 == 0) {
							onoff = Integer.toHexString(intState);
						} else {
							onoff = "0";
						}
					} else if (ten.getChannel() % 2 != 0) {
						onoff = Integer.toHexString(intState);
					} else {
						onoff = "0";
					}
				} else if ("FB".equalsIgnoreCase(ten.getState())) {// 电机上行
					if (mapcl.containsKey(ten.getChannel())) {

						if (324 == c.getChannelType()) {
							if (ten.getChannel() % 2 != 0) {
								onoff = Integer.toHexString(intState);
							} else {
								onoff = "0";
							}
						} else if (ten.getChannel() % 2 == 0) {
							onoff = Integer.toHexString(intState);
						} else {
							onoff = "0";
						}
					} else {
						onoff = "0";
					}

				} else if ("FC".equalsIgnoreCase(ten.getState())) {// 全部开灯
					onoff = Integer.toHexString(intState);
				} else if ("FD".equalsIgnoreCase(ten.getState())) {// 全部关灯
					onoff = "0";
				} else if ("F8".equalsIgnoreCase(ten.getState())) {// 电机停止上升
					onoff = Integer.toHexString(intState);
				} else if ("F9".equalsIgnoreCase(ten.getState())) {// 电机停止下降
					onoff = "0";
				}
				// Series mode is applied after the state mapping and overrides it: the odd key
				// (the even key for type 324) gets the active value and its partner gets 0.
				if ("20".equalsIgnoreCase(ten.getCtrmold())) {// 串联
					if (324 == c.getChannelType()) {
						if (ten.getChannel() % 2 == 0) {
							onoff = Integer.toHexString(intState);
						} else {
							onoff = "0";
						}
					} else
					if (ten.getChannel() % 2 != 0) {
						onoff = Integer.toHexString(intState);
					} else {
						onoff = "0";
					}
				}
				String onoff1 = "D";

				if (!StringTool.getIsNull(ten.getState2()) && !"null".equalsIgnoreCase(ten.getState2())) {
					onoff1 = ten.getState2().substring(ten.getState2().length() - 1);
				}

				int channel = ten.getChannel();

				// A new merged record starts as "DDDDDDDD" for both states. Example: key 3 with
				// "c" gives "DDDDDcDD", because index length-channel = 8-3 = 5 is replaced.
				if (!map.containsKey(key)) {
					ten.setState("DDDDDDDD");
					ten.setState2("DDDDDDDD");
				} else {
					ten = map.get(key);
				}

				String state = ten.getState();
				if (!StringTool.getIsNull(state) && !"null".equalsIgnoreCase(state)) {
					StringBuffer keystate = new StringBuffer(state);
					if (channel != 0)
						keystate.replace(keystate.length() - channel, keystate.length() - channel + 1, onoff);
					ten.setState(keystate.toString());
				}
				state = ten.getState2();
				if (!StringTool.getIsNull(state) && !"null".equalsIgnoreCase(state)) {
					StringBuffer keystate = new StringBuffer(state);
					if (channel != 0)
						keystate.replace(keystate.length() - channel, keystate.length() - channel + 1, onoff1);
					ten.setState2(keystate.toString());
				}
				map.put(key, ten);
			}
		}
		array.clear();
		// Rebuilt exactly as in hebing2Tuisongs: optional header, merged records with offsets
		// equal to their index, and a second state still all "D" cleared to null.
		if (TuisongFlag == 1) {// 全部推送
			tuisong _ten = new tuisong(c.getAddress(), "99", 0, 0, c.getInitialstate(), "99", "99", "01", "0000", "01");
			_ten.ChannelName = c.getName();
			array.add(_ten);
		}
		for (String key : map.keySet()) {
			tuisong _ten = map.get(key);
			_ten.setOffset(array.size());
			if ("DDDDDDDD".equalsIgnoreCase(_ten.getState2()))
				_ten.setState2(null);

			array.add(_ten);

		}
		if (TuisongFlag == 1) {
			tuisong ten = new tuisong();
			ten.setAddr(c.getAddress());
			ten.ChannelName = c.getName();
			ten.setConfig_type(1);
			ten.flag = 2;
			ten.setZhixingqiZhuangtaiListener(this);
			array.add(0, ten);
		}

		return array;

	}

	@SuppressWarnings("unused")
	private List<tuisong> hebingTuisongsBy12(List<tuisong> array, Channel c) {// 调光窗帘等有多种状态的类型
		Map<String, tuisong> map = new HashMap<>();

		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).getSenid() != null && array.get(i).getSendata() != null
					&& !"99".equalsIgnoreCase(array.get(i).getSenid())) {
				String key = array.get(i).getSenid().toUpperCase() + array.get(i).getSendata().toUpperCase()
						+ array.get(i).getDelay();
				tuisong ten = array.get(i);
				String state2 = TouchuanUtil.puJianchaNum(ten.getState(), 2);
				
				String onoff = "00";
				if ("F0".equalsIgnoreCase(state2) || "F2".equalsIgnoreCase(state2) || "F7".equalsIgnoreCase(state2)) {
					onoff = "10";
				} else if (!"00".equalsIgnoreCase(state2)) {
					onoff = "11";
				}
				int channel = ten.getChannel();
				if (!map.containsKey(key)) {
					ten.setState("00555555");
				} else {
					ten = map.get(key);
				}
				ten.setState(DuoTongdaoUtil.setHeBingTihuan(ten.getState(), channel, onoff));
				map.put(key, ten);
			}
		}
		array.clear();
		if (TuisongFlag == 1) {// 全部推送
			tuisong _ten = new tuisong(c.getAddress(), "99", 0, 0, c.getInitialstate(), "99", "99", "01", "0000", "01");
			_ten.ChannelName = c.getName();
			array.add(_ten);
		}
		for (String key : map.keySet()) {
			tuisong _ten = map.get(key);
			_ten.setOffset(array.size());
			array.add(_ten);

		}
		return array;

	}

	/**
	 * Appends to mm the trigger records that control c, each with offset mm.size() at the time it
	 * is created. The sources are control matches, sensors of each area, each area's virtual
	 * switch, sensors of each scene, and each scene's virtual address. Sensors whose address
	 * equals ss are skipped.
	 */
	private void setkongzhiguanxi(Channel c, Sensor ss, List<tuisong> mm) {

		int Flag = 0;
		// Channel id 0 marks a ChannelGroup passed in from Gettuisongen: its group id, name,
		// passage and type are copied onto the same object, and every record then takes its key
		// number from that passage instead of the item's.
		if (c.getChannelId() == 0) {
			Flag = 1;
			ChannelGroup g = (ChannelGroup) c;
			c.setChannelId(g.getChannelGroupId());
			c.setName(g.getName());
			c.setPassage(g.getPassage());
			c.setChannelType(g.getChannelType());

		}

		List<HashMap<String, String>> conAildItemList = controlMatchManager.get_controlAil_sensor(c.getChannelId());

		if (conAildItemList != null && conAildItemList.size() > 0) {
			for (int i = 0; i < conAildItemList.size(); i++) {
				HashMap<String, String> map = conAildItemList.get(i);

				String SensorId = map.get("SensorId");
				String zhuhanyi = map.get("param");
				String Addr = "";
				String e_id = map.get("ControlMatchId");
				String passage = map.get("Passage");
				int controlid = 0;
				try {
					// A missing or unparsable sensor leaves Addr empty, which sends the row to the
					// branch without a second state.
					Sensor sensor = SensorManager.GetSensor(Integer.parseInt(SensorId));
					if (sensor != null) {
						if (ss != null) {
							if (sensor.getAddress().equalsIgnoreCase(ss.getAddress())) {

								continue;
							}
						}
						Addr = sensor.getAddress();
					}
				} catch (Exception e) {
				}

				String eventlogic = map.get("EventLogic");
				String Hextype = map.get("state");
				String state2 = map.get("state2");
				String Delay = map.get("Delay");
				try {
					Hextype = String.format("%08X", Hextype);
				} catch (Exception e) {
				}
				try {
					controlid = Integer.parseInt(e_id);
				} catch (Exception e) {
				}
				// Rows with state, second state and sensor address become records with a second
				// state, except when state2 is "25", where the second state is left out. Rows with
				// only a state become records without a second state.
				if (!commonTool.getIsNull(Hextype) && !commonTool.getIsNull(state2) && !StringTool.getIsNull(Addr)) {

					if ("25".equalsIgnoreCase(state2)) {
						tuisong _ten = new tuisong(c.getAddress(), Addr, mm.size(), c.getInitialstate(), zhuhanyi,
								eventlogic, "01", Hextype);
						try {
							// Delay is stored in decimal and sent as hex, so "30" becomes "1e";
							// bad input leaves the delay unset.
							if (!commonTool.getIsNull(Delay)) {
								int parseInt = Integer.parseInt(Delay);
								String toHexString = Integer.toHexString(parseInt);
								_ten.setDelay(toHexString);
							}
						} catch (Exception e) {
						}
						if (Flag == 1) {
							if (!commonTool.getIsNull(c.getPassage())) {
								_ten.setChannel(Integer.parseInt(c.getPassage()));
							}
						} else {
							if (!commonTool.getIsNull(passage)) {
								_ten.setChannel(Integer.parseInt(passage));
							}
						}
						_ten.ChannelName = c.getName();
						_ten.Control_type_id = controlid;
						mm.add(_ten);
					} else {

						try {
							// For 4101/8449 the hex after the first two characters is kept, minus
							// 100 when above 100. Example: "0A96" gives 150, then 50, which is
							// sent as "32".
							if (c.getChannelType() != 4097 && c.getChannelType() != 4353) {
								if (c.getChannelType() == 4101 || c.getChannelType() == 8449) {
									if (state2 == null || "null".equals(state2) || state2.length() <= 2) {

									} else {
										String old = state2.substring(2);
										int parseInt = Integer.parseInt(old, 16);
										if (parseInt > 100) {
											parseInt -= 100;
										}
										String toHexString = Integer.toHexString(parseInt);
										state2 = toHexString;
									}
								} else if (c.getChannelType() == 4104) {// 格栅
									if (state2 == null || "null".equals(state2) || state2.length() <= 2) {

									} else {
										String old = state2.substring(0, 2);
										int parseInt = Integer.parseInt(old, 16);
										parseInt = 35 - parseInt;
										parseInt *= 100;
										parseInt /= 30;
										parseInt = Math.abs(parseInt);
										String toHexString = Integer.toHexString(parseInt);
										state2 = toHexString;
									}
								} else if (MY_Seguan_Tools.isSeGuang(Integer.toHexString(c.getChannelType()))) {
								} else {
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						tuisong _ten = new tuisong(c.getAddress(), Addr, mm.size(), c.getInitialstate(), zhuhanyi,
								eventlogic, "01", Hextype, state2);
						try {
							if (!commonTool.getIsNull(Delay)) {
								int parseInt = Integer.parseInt(Delay);
								String toHexString = Integer.toHexString(parseInt);
								_ten.setDelay(toHexString);
							}
						} catch (Exception e) {
						}
						if (Flag == 1) {
							if (!commonTool.getIsNull(c.getPassage())) {
								_ten.setChannel(Integer.parseInt(c.getPassage()));
							}
						} else {
							if (!commonTool.getIsNull(passage)) {
								_ten.setChannel(Integer.parseInt(passage));
							}
						}
						_ten.ChannelName = c.getName();
						_ten.Control_type_id = controlid;
						mm.add(_ten);

					}
				} else if (!commonTool.getIsNull(Hextype)) {
					tuisong _ten = new tuisong(c.getAddress(), Addr, mm.size(), c.getInitialstate(), zhuhanyi, eventlogic,
							"01", Hextype);
					try {
						if (!commonTool.getIsNull(Delay)) {
							int parseInt = Integer.parseInt(Delay);
							String toHexString = Integer.toHexString(parseInt);
							_ten.setDelay(toHexString);
						}
					} catch (Exception e) {
					}
					if (Flag == 1) {
						if (!commonTool.getIsNull(c.getPassage())) {
							_ten.setChannel(Integer.parseInt(c.getPassage()));
						}
					} else {
						if (!commonTool.getIsNull(passage)) {
							_ten.setChannel(Integer.parseInt(passage));
						}
					}

					// Backlight records swap the plain "FF" on state for the configured backlight
					// state, and "F0" gets it as the second state; the same rule is repeated for
					// every source below.
					if (SensorType.isBeiguang(c.getChannelType())) {

						if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
							if ("FF".equalsIgnoreCase(_ten.getState())) {
								_ten.setState(ConfigManager.GetBeiguangState());
							} else if ("F0".equalsIgnoreCase(_ten.getState())) {
								_ten.setState2(ConfigManager.GetBeiguangState());
							}
						}

					}
					_ten.ChannelName = c.getName();
					_ten.Control_type_id = controlid;
					mm.add(_ten);

				}

			}
		}

		List<AreaChannelItem> mingxi = areaChannelItemManager.GetAllAreaChannelItemByChannel(c.getChannelId());
		if (mingxi != null) {
			for (AreaChannelItem item : mingxi) {

				List<AreaSensorItem> areasensorlist = areaSensorItemManager.GetAllAreaSensorsByArea(item.getAreaId());
				if (areasensorlist != null) {
					for (AreaSensorItem item2 : areasensorlist) {
						String addr = "";
						Sensor sensor = SensorManager.GetSensor(item2.getSensorId());
						if (sensor != null) {
							if (ss != null) {
								if (sensor.getAddress().equalsIgnoreCase(ss.getAddress())) {

									continue;
								}
							}
							addr = sensor.getAddress();
						}
						if (!commonTool.getIsNull(item2.getState())) {
							try {
								// For type 4105 an area state of 0 is sent as "FF"; this changes
								// item2 itself, not only the record.
								if (c.getChannelType() == 4105 && Integer.parseInt(item2.getState(), 16) == 0) {
									item2.setState("FF");
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							tuisong _ten = new tuisong(c.getAddress(), addr, mm.size(), c.getInitialstate(),
									item2.getParam(), item2.getEventLogic(), "03", item2.getState());
							// A "G1" area trigger (except on 4105) sends its state as the delay,
							// with logic "01" and data and state "00".
							if ("G1".equalsIgnoreCase(item2.getEventLogic()) && c.getChannelType() != 4105) {
								_ten.setDelay(item2.getState());
								_ten.setCtrlogic("01");
								_ten.setSendata("00");
								_ten.setState("00");
							}
							if (Flag == 1) {
								if (!commonTool.getIsNull(c.getPassage())) {
									_ten.setChannel(Integer.parseInt(c.getPassage()));
								}
							} else {
								if (!commonTool.getIsNull(item.getPassage())) {
									_ten.setChannel(Integer.parseInt(item.getPassage()));
								}
							}

							if (SensorType.isBeiguang(c.getChannelType())) {

								if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
									if ("FF".equalsIgnoreCase(_ten.getState())) {
										_ten.setState(ConfigManager.GetBeiguangState());
									} else if ("F0".equalsIgnoreCase(_ten.getState())) {
										_ten.setState2(ConfigManager.GetBeiguangState());
									}
								}

							}

							_ten.Control_type_id = item.getAreaId();
							_ten.ChannelName = c.getName();
							mm.add(_ten);
						}
					}

				}

			}

		}
		List<AreaChannelItem> mingxi2 = areaChannelItemManager.GetAllAreaChannelItemByChannel(c.getChannelId());
		if (mingxi2 != null) {
			for (int i = 0; i < mingxi2.size(); i++) {
				String chanell = mingxi2.get(i).getChannelAddr();
				// An area without a virtual address gets one generated and saved now, so later
				// pushes reuse the same address.
				if (StringTool.getIsNull(chanell)) {// 未生成虚拟地址
					chanell = XuniKaiguanTools.getVirtualAddr();
					Area entity = new Area();
					entity.setAreaId(mingxi2.get(i).getAreaId());
					entity.setAddr(chanell);
					areaManager.UpdateAreaByaddr(entity);// 修改地区虚拟地址
				}
				// 虚拟开关 控制
				tuisong _ten = new tuisong(c.getAddress(), chanell, mm.size(), c.getInitialstate(), "10", "01", "03",
						"FF");
				if (Flag == 1) {
					if (!commonTool.getIsNull(c.getPassage())) {
						_ten.setChannel(Integer.parseInt(c.getPassage()));
					}
				} else {
					if (!commonTool.getIsNull(mingxi2.get(i).getPassage())) {
						_ten.setChannel(Integer.parseInt(mingxi2.get(i).getPassage()));
					}
				}

				if (SensorType.isBeiguang(c.getChannelType())) {

					if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
						if ("FF".equalsIgnoreCase(_ten.getState())) {
							_ten.setState(ConfigManager.GetBeiguangState());
						} else if ("F0".equalsIgnoreCase(_ten.getState())) {
							_ten.setState2(ConfigManager.GetBeiguangState());
						}
					}

				}

				_ten.Control_type_id = mingxi2.get(i).getAreaId();
				_ten.ChannelName = c.getName();
				mm.add(_ten);
			}

		}
		List<SceneChannelItem> slist = SceneChannelItemManager.getAllSceneChannelItemsByChannelId(c.getChannelId());
		if (slist != null) {
			for (SceneChannelItem item : slist) {
				List<SceneSensorItem> scenesensorlist = SceneSensorItemManager.GetAllSceneSensors(item.getSceneId());
				if (scenesensorlist != null) {
					for (SceneSensorItem item2 : scenesensorlist) {
						String addr = "";
						Sensor sensor = SensorManager.GetSensor(item2.getSensorId());
						// Sensors that have public data are skipped entirely; a missing sensor
						// leaves addr empty, and the record is then not built.
						if (sensor != null) {
							// 有公共数据的传感器跳过
							addr = sensor.getPublicData();

							if (StringTool.getIsNull(addr)) {
								if (ss != null) {
									if (sensor.getAddress().equalsIgnoreCase(ss.getAddress())) {

										continue;
									}
								}
								addr = sensor.getAddress();
							} else {
								continue;
							}
						}
						if (!commonTool.getIsNull(item.getState()) && !StringTool.getIsNull(addr)) {

							tuisong _ten = new tuisong(c.getAddress(), addr, mm.size(), c.getInitialstate(),
									item2.getParam(), item2.getEventLogic(), "02", item.getState());
							try {
								if (!commonTool.getIsNull(item2.getDelay())) {
									int parseInt = Integer.parseInt(item2.getDelay());
									String toHexString = Integer.toHexString(parseInt);
									_ten.setDelay(toHexString);
								}
							} catch (Exception e) {
							}
							if (Flag == 1) {
								if (!commonTool.getIsNull(c.getPassage())) {
									_ten.setChannel(Integer.parseInt(c.getPassage()));
								}
							} else {
								if (!commonTool.getIsNull(item.getPassage())) {
									_ten.setChannel(Integer.parseInt(item.getPassage()));
								}
							}
							if (SensorType.isBeiguang(c.getChannelType())) {

								if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
									if ("FF".equalsIgnoreCase(_ten.getState())) {
										_ten.setState(ConfigManager.GetBeiguangState());
									} else if ("F0".equalsIgnoreCase(_ten.getState())) {
										_ten.setState2(ConfigManager.GetBeiguangState());
									}
								}

								// The scene item's delay is added to the sensor's hex delay.
								// Example: sensor "1e" (30) plus item delay 5 gives "23".
								int delay2 = 0;
								if (!StringTool.getIsNull(_ten.getDelay())) {
									delay2 = Integer.parseInt(_ten.getDelay(), 16);
								}
								_ten.setDelay(Integer.toHexString(item.getDelay() + delay2));

								if (SensorType.isNewBeiguang(c.getChannelType())) {
									try {
										Scene scene2 = sceneManager.GetScene(item.getSceneId());
										// For the new backlight types a group key in a scene whose
										// description is "T" never sends state 0; it sends "02"
										// instead.
										if (Flag == 1) {
											if (scene2 != null && ("T".equalsIgnoreCase(scene2.getDescription()))) {
												if (Integer.parseInt(_ten.getState(), 16) == 0) {
													_ten.setState("02");
												}
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}

								}
							} else {
								int delay2 = 0;
								if (!StringTool.getIsNull(_ten.getDelay())) {
									delay2 = Integer.parseInt(_ten.getDelay(), 16);
								}
								_ten.setDelay(Integer.toHexString(item.getDelay() + delay2));
								DebugLog.E_Z(_ten.toString());

							}

							_ten.ChannelName = c.getName();
							_ten.Control_type_id = item.getSceneId();
							mm.add(_ten);
						}
					}
				}

			}

		}
		List<SceneChannelItem> slist2 = SceneChannelItemManager.getAllSceneChannelItemsByChannelId(c.getChannelId());
		if (slist2 != null) {
			// For the new backlight types, extra scene items from QiyeBeiguangUtil are added to
			// this loop only; the loop above does not see them.
			if (SensorType.isNewBeiguang(c.getChannelType())) {
				List<SceneChannelItem> addSceneItem = QiyeBeiguangUtil.addSceneItem(context, c);
				slist2.addAll(addSceneItem);
			}
			for (int i = 0; i < slist2.size(); i++) {

				Scene scene = sceneManager.GetScene(slist2.get(i).getSceneId());
				if (scene != null && scene.getId() != 0) {
					String addr = "";
					// The scene address is the 8-character description when the item is marked
					// SenidFlag 1; otherwise the stored scene address, which is generated and
					// saved if empty.
					if (slist2.get(i).SenidFlag == 1 && !StringTool.getIsNull(scene.getDescription())
							&& scene.getDescription().length() == 8) {// 如果设置过senid
																		// 标记为1 传虚拟地址
						addr = scene.getDescription();
					}
					if (StringTool.getIsNull(addr)) {
						addr = scene.getAddr();
						if (StringTool.getIsNull(addr)) {
							addr = XuniKaiguanTools.getVirtualAddr();
							scene.setAddr(addr);
							sceneManager.UpdateSceneByaddr(scene);// 修改场景虚拟地址
						}
					}
					tuisong _ten = new tuisong(c.getAddress(), addr, mm.size(), c.getInitialstate(), "10", "01", "02",
							slist2.get(i).getState());
					if (Flag == 1) {
						if (!commonTool.getIsNull(c.getPassage())) {
							_ten.setChannel(Integer.parseInt(c.getPassage()));
						}
					} else {
						if (!commonTool.getIsNull(slist2.get(i).getPassage())) {
							_ten.setChannel(Integer.parseInt(slist2.get(i).getPassage()));
						}
					}
					if (SensorType.isBeiguang(c.getChannelType())) {

						if (!StringTool.getIsNull(ConfigManager.GetBeiguangState())) {
							if ("FF".equalsIgnoreCase(_ten.getState())) {
								_ten.setState(ConfigManager.GetBeiguangState());
							} else if ("F0".equalsIgnoreCase(_ten.getState())) {
								_ten.setState2(ConfigManager.GetBeiguangState());
							}
						}
						if (slist2.get(i).getDelay() != 0) {
							_ten.setDelay(Integer.toHexString(slist2.get(i).getDelay()));
						}
						
						// In series groups a scene's "FB" is split by key: an even key copies the
						// state of the first backlight channel item in that scene, and an odd key
						// is sent as "00".
						if(Flag == 1 && (c.getChannelDefType() == 4103 || c.getChannelDefType()== 4113)){//串联
							if("FB".equalsIgnoreCase(_ten.getState())){
								if(_ten.getChannel()%2== 0){//上行  
									List<SceneChannelItem> itemlist = SceneChannelItemManager.GetAllSceneChannelItems(slist2.get(i).getSceneId());
									for(int i2 =0;i2<itemlist.size();i2++){
										if(itemlist.get(i2).getChannelType() == 0){
											Channel channel = channelManager.GetChannel(itemlist.get(i2).getChannelId());
											if(SensorType.isBeiguang(channel.getChannelType())){
												_ten.setState(itemlist.get(i2).getState());
												break;
											}
										}
									}
								}else{//下行
									_ten.setState("00");
								}
							}
							 
						}

						if (SensorType.isNewBeiguang(c.getChannelType())) {
							try {
								if (Flag == 1) {
									if ("T".equalsIgnoreCase(scene.getDescription())) {
										if (Integer.parseInt(_ten.getState(), 16) == 0) {
											_ten.setState("02");
										}
									}
								}

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else {
						if (slist2.get(i).getDelay() != 0) {
							_ten.setDelay(Integer.toHexString(slist2.get(i).getDelay()));
						}
					}
					_ten.Control_type_id = slist2.get(i).getSceneId();
					_ten.ChannelName = c.getName();
					mm.add(_ten);
				}
			}
		}

	}
	
	public void tuisong() {
		// An empty or null list reports failure to tuisongZongjieListener right away and builds
		// nothing.
		if (list != null && list.size() != 0) {

			TimeoutTask task = new TimeoutTask(context);
			task.setTitle(context.getString(R.string.StrDingshiqiChaxun));
			task.setDoInBackgroundLisenenr(new TimeoutTask.doInBackgroundLisenenr() {

				@Override
				public void onPostExecute() {

					TuisongZong();
				}

				@Override
				public void doInBackground(int ss) {
					long currentTimeMillis = System.currentTimeMillis();

					PutData();
					
					long currentTimeMillis2 =   System.currentTimeMillis()-currentTimeMillis;
					// Pads the background step to about 300 ms so the progress task does not
					// vanish at once; an elapsed time of 0 is not padded.
					if(currentTimeMillis2 < 300 && currentTimeMillis2>0){// 至少耗时300毫秒
						try {
							Thread.sleep(300-currentTimeMillis2);
						} catch (Exception e) { 
							e.printStackTrace(); 
						}
						
					}
				}
			});
			task.execute(6);
		} else {
			if (tuisongZongjieListener != null) {
				tuisongZongjieListener.TuisongZongjie(false);
			}
		}
	}
	/**
	 * True while the raw push is waiting on a record; myRunnable stops counting when it is false,
	 * and yuanshiTuisong will not start a second run while it is true.
	 */
	private boolean run = false;
	private void TuisongZong() { 
		// Remote mode sends through the gateway and never uses the raw sequence or the tuisongs
		// built by PutData.
		boolean isYuancheng = ConfigManager.GetisYuancheng();
		if (isYuancheng) {
			time = System.currentTimeMillis();
			List<Channel> listChannn = new ArrayList<Channel>();
			for (int i = 0; i < list.size(); i++) {
				huilu h = list.get(i);
				Channel c = channelManager.GetChannel(h.getId());
				// Channels with no stored address are filled from the huilu entry, with its type
				// parsed from hex, before being sent remotely.
				if (StringTool.getIsNull(c.getAddress())) {
					c.setAddress(h.getDizhi());
					String leixing = h.getLeixing();
					if (!StringTool.getIsNull(leixing)) {
						c.setChannelType(Integer.parseInt(leixing, 16));
					}

					c.setChannelId(h.getId());
					c.setName(h.getName());
				}
				listChannn.add(c);
			}
			ControllerManager controllerManager = new ControllerManager(context);
			Controller controller = controllerManager.GetDefaultController();
			String appVersion = ConfigManager.GetAPPVersion();
			 GatewayUDPUtil gatewayUDPUtil = new GatewayUDPUtil(context);
			 // Only app version "0" checks gateway firmware; an unknown version is queried first,
			 // and the push continues from the reply callback.
			 if("0".equals(appVersion)){
				if (StringTool.getIsNull(controller.getFirmwareVersion())) {
					gatewayUDPUtil.setGatewayXitongChaxunListener(new GatewayXitongChaxunListener() {
						
						@Override
						public void gatewayXitongChaxun(Object entity) {
							Controller controller2 = (Controller) entity;
							if(controller2!=null){
								controller.setFirmwareVersion(controller2.getFirmwareVersion());
							}
							gatewayUDPUtil.setGatewayXitongChaxunListener(null);
							if (DuibiVerUtil.isYuanchengTuisong(controller.getFirmwareVersion())) {
									IOTTuisong(controller, gatewayUDPUtil, listChannn);
							} else {
								TishiBuzhichi();
							}
						}
					});
					gatewayUDPUtil.chauxnWanggaun(false);
				} else {
					if (DuibiVerUtil.isYuanchengTuisong(controller.getFirmwareVersion())) {
						IOTTuisong(controller, gatewayUDPUtil, listChannn);
					} else {
						TishiBuzhichi();
					}
				}
			 }else{
				 IOTTuisong(controller, gatewayUDPUtil, listChannn);
			 }
		}else{
			boolean booSCN = SharedPreferencesTool.getBoolean(context, "ZUIHUIFUTUISONGFALG", true);
			if(!"1".equals(ConfigManager.GetAPPVersion())) {
				booSCN = false;
			}
			DebugLog.E_Z("-booSCN-"+booSCN);
			if (booSCN) {
				String firmware_ver = SharedPreferencesTool.getString(context, "firmware_ver", "");
				if (!StringTool.getIsNull(firmware_ver)) {
					if (firmware_ver.contains("v")) {
						firmware_ver=firmware_ver.replace("v", "");
					}
					if (firmware_ver.contains("V")) {
						firmware_ver=firmware_ver.replace("V", "");
					}
					if (DuibiVerUtil.isup(firmware_ver, "1.1.0.0")) {//支持SCN 推送
					
						if (DuibiVerUtil.isup(firmware_ver, "1.1.1.1")) {// 高于1.1.1.1时先查询执行器
							if (!isSCNFupeizhiflag) {
								chaxunZhixingqi();
								return ;
							}
						}else {
							
						}
					}else {
						booSCN = false;//太低版本 直接使用原生推送
					}
				}
			}
			
			if (booSCN) {
				scnTuisong();
			}else {
				yuanshiTuisong();
			}
		
		}
	
	}
	/**
	 * 不支持远程推送时弹窗提醒
	 */
	private void TishiBuzhichi() {
		// Shows a one-button notice; both callbacks only dismiss it, and tuisongZongjieListener is
		// not notified on this path.
		final ShowDialog showDialog = new ShowDialog(context);
		String str = "对不起,您的网关暂不支持远程推送，请更换为V3.6.0.3及以上版本，同时小白盒执行器版本需要4.7.0.0以上支持";
		if (YuyanUtil.GetIsZhong(context)) {
		} else {
			str = "Sorry, your gateway does not support remote push temporarily. Please replace it with v3.6.0.3 or above. At the same time, the version of small white box actuator needs to be supported by 4.7.0.0 or above";
		}
		tianjiachangyong_dialog_view v = new tianjiachangyong_dialog_view(context, str, 5);

		v.setgone_quxiao();
		v.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

			@Override
			public void queding() {
				
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}

			@Override
			public void quxiao() {
				if (showDialog != null) {
					showDialog.dismiss();
				}
			}
		});

		showDialog.setView(v);
	}
	private void IOTTuisong(Controller controller, GatewayUDPUtil gatewayUDPUtil, List<Channel> listChannn) {
		 gatewayUDPUtil.setGatewayTuisongListener(
				new GatewayTuisongListener() {
					
					@Override
					public void gatewayTuisongWancheng(Object entity) {
						DebugLog.E_Z("--网关推送完成--"+(System.currentTimeMillis()-time));
					}
				});
		 // Code 0 from the gateway means every channel succeeded; any other code lists the failed
		 // names in quotes, joined by "、", and offers a retry through showD.
		 gatewayUDPUtil.setIotTuisongListener(new IOTTuisongListener() {

			@Override
			public void TuisongWanbi(int CODE_IOTSTORECTR, List<huilu> idList) {
				if (CODE_IOTSTORECTR == 0) {
					Success();
				} else {
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < idList.size(); i++) {
						if (sb.length() == 0) {
							sb.append("“" + idList.get(i).getName() + "”");
						} else {
							sb.append("、“" + idList.get(i).getName() + "”");
						}
					}
					if (YuyanUtil.GetIsZhong(context)) {
						showD("推送数量:" + list.size() + " 回路" + sb.toString() + " 推送失败", idList);
					} else {
						showD("Number of push:" + list.size() + ",Loop " + sb.toString() + " No push success", idList);
					}
				}
			}
		} );
		gatewayUDPUtil.YuanchengTuisong(controller, listChannn);
	}
	/**
	 * 组装推送数据
	 */
	private void PutData() {
		// Makes sure the lighting area holds its default items before records are built, so area
		// relations include them; results are appended to tuisongs, which is never cleared here.
		if (list == null){
			return;
		}
			setSuoyouDengArea();
		for (int i = 0; i < list.size(); i++) {
			huilu h = list.get(i);
			List<tuisong> arrs = Gettuisongen(h.getId());
			if (arrs != null) {
				tuisongs.addAll(arrs);
			}

		}
		DebugLog.E_Z(list.size()+"-tuisongs--"+tuisongs.size());
	}
	/**
	 * 设置是否恢复配置
	 * @param isSCNFupeizhiflag
	 */
	public void setSCNFupeizhiflag(boolean isSCNFupeizhiflag) {
		this.isSCNFupeizhiflag = isSCNFupeizhiflag;
	}

	/**
	 * SCN 推送
	 */
	private void scnTuisong() {
		TuisongNew tuisongNew = new TuisongNew(context);
		tuisongNew.setTuisongListener(TuisongListener);
		tuisongNew.setTuisongZongjieListener(tuisongZongjieListener);
		tuisongNew.setTuisongFupeizhi(isSCNFupeizhiflag);
		tuisongNew.send(list);
	}
	private void yuanshiTuisong() {
		// Requires a non-empty tuisongs, since record 0 is sent at once; a run already in progress
		// makes this a no-op.
		if (list == null || list.size() == 0) {
			return ;
		}
		if (run) {
			return ;
		}
		num = 0;
		DebugLog.E_Z("------时间 推送数量-------" + this.tuisongs.size());
		time = System.currentTimeMillis();
		this.run= true;
		currentCount = 0;

		this.position = 0;

		maxTiemout = 3;
		
		
		if (timeoutHandler==null) {
			timeoutHandler = new Handler();
		}
		// The handler has to exist before the runnable is posted, because a timeout sends its
		// messages to it.
		setHandler();
		timeoutHandler.post(myRunnable);
		// 设置进度对话框
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		progressDialog.shows(progressDialog,
				context.getString(R.string.push_straight_control_information) + "...", 1);
		setDialogTitlte(position);

		// All tracking maps are recreated for each run, so results of an earlier run do not carry
		// over.
		succeeds = new HashMap<String, Object>();
		errorcodes = new HashMap<String, Integer>();
		mapdate = new HashMap<String, Object>();
		bufdata = new HashMap<String, tuisong>();
		iscode8tuisong =false;

		int i = 0;
		ischongfa = false; 
		// Each send gets a fresh serial id; the key "address-serialId" ties the reply to the
		// record in mapdate.
		i = JsonRequestBaseB.getNewSerialId();
		addr = tuisongs.get(position).getAddr()+"-"+i;
		tuisongs.get(position).serial_id=i;
		mapdate.put(""+addr, tuisongs.get(position));

		controlBL.topush(tuisongs.get(position), TuisongFlag, i , this, this);
		num++;
	
	
	}
	
	/**
	 * 查询执行器
	 */
	private void chaxunZhixingqi() {
		if(list.size() >0){
			// 找出第一个匹配类型的回路 查询执行器
			try {
			// Sorts by hex address, highest first; an unparsable address throws, which is caught,
			// and the list then keeps its order.
			Collections.sort(list, new Comparator<huilu>(){  
			    
		    @Override  
		    public int compare(huilu arg0, huilu arg1) {  
		 
		    	if (Integer.parseInt(arg0.getDizhi(), 16)>Integer.parseInt(arg1.getDizhi(), 16)) {
					return -1;
				}else {
					return 1;
				}
		    }  
		}); 			
			} catch (Exception e) {
			}
			huilu huilu = null;
			boolean isHongwai = false;
			// Queries the first channel of the listed types, falling back to the first entry; the
			// answer arrives in returnChaxunZhixingqi.
			for (int i = 0; i < list.size(); i++) {
				huilu  huilu2 = list.get(i);
				Channel channel = channelManager.GetChannel(huilu2.getDizhi());
				if (channel != null) {
					if (4097 == channel.getChannelType() 
							|| 4353 == channel.getChannelType() 
							|| 4101 == channel.getChannelType() 
							|| 8449 == channel.getChannelType() 
							|| MY_Seguan_Tools.isSeGuang(Integer.toHexString(channel.getChannelType()))) {
						huilu = huilu2;
						isHongwai = true;
						
						break;
					}
				}
				
			}
			if (!isHongwai) {
				huilu = list.get(0);
			}
			ChaxunZhixingqiZhuangtaiUtil chaxunZhixingqiZhuangtaiUtil = new ChaxunZhixingqiZhuangtaiUtil(context);
			chaxunZhixingqiZhuangtaiUtil.setChaxunZhixingqiLinsener(this);
			chaxunZhixingqiZhuangtaiUtil.chaxun(huilu.getDizhi());
		}
	}
	private void setHandler() {
		// Created once and reused by later runs of the same object; 0 means the current record is
		// settled, 1 finishes the run, and 2 sends the record at position.
		if (handler != null) {
			return;
		}
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {

					switch (msg.what) {
					case 0:
						
						run = false;
						currentCount = 0;
						// After the last record, if some records never succeeded, one extra wait
						// of 6 ticks runs; lastbool keeps it to once. In full push the current
						// record is also resent if it failed.
						if ((position + 1) >= tuisongs.size()) {
							if (tuisongs.size() != succeeds.size() && lastbool == false) {
								lastbool  = true;
								run = true;
								currentCount = 0;
								
								maxTiemout = 6;
								timeoutHandler.post(myRunnable);
								if (TuisongFlag == 1 && !succeeds.containsKey(addr)) {
									handler.sendEmptyMessage(2);
								}
							} else {
								lastbool  = false;
								DebugLog.E_Z("==结束等待==");
								progressDialog.setprogress(100, true, true);
								progressDialog.goneTitle();
								new Timer().schedule(new TimerTask() {

									@Override
									public void run() {

										handler.sendEmptyMessage(1);
									}
								}, 100);
								DebugLog.E_Z("--code8tuisong--" + Code8Tuisong());

							}
						} else { 
							DebugLog.E_Z(addr+"--00-"+!mapdate.containsKey(addr));
							// Nothing happens while the current key is still pending, so a late or
							// foreign reply cannot skip a record.
							if (!mapdate.containsKey(addr)) {
								
								DebugLog.E_Z("=chongfanum=" + chongfanum);
								// Without a reply and outside resend mode, full push rewinds to
								// the Sendnum-1 record of the same packet and resends it all.
								// Example: packet at positions 4..6 times out at 5, so position
								// goes back to 4 and chongfanum becomes 4. After that the sequence
								// only moves forward, and resend mode ends at the packet's last
								// piece.
								if (!ischongfa &&chongfanum == -1) { //入重发模式
								
									
									//位置  <回退>
									if (TuisongFlag == 1) {
										tuisong tuisong = tuisongs.get(position);
										if (tuisong.getConfig_type() == 0) {
											for (int i = 0; i < tuisongs.size(); i++) {
												if (tuisongs.get(i).getAddr().equalsIgnoreCase(tuisong.getAddr()) && tuisongs.get(i).Sendnum == 1) {
													position = i;
													break;
												}
												
											}
										}
									}
									chongfanum  = position;
									DebugLog.E_Z("重发@@@@@@@@@@chongfanum="+chongfanum);
								}else 
								{
									if (TuisongFlag == 1) {
										tuisong tuisong = tuisongs.get(position);
										if (tuisong.getConfig_type() == 0) {
											if (tuisong.Sendnum == tuisong.Sendcnt) {
												chongfanum  = -1;
											}
										}else {
											chongfanum  = -1;
										}
									}else {
										chongfanum  = -1;
									}
									position++;//位置 <前进>
								} 
								handler.sendEmptyMessage(2);
							}

						}

						break;
					case 1:
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();

							timeoutHandler.removeCallbacks(
									myRunnable);

							
							// An address fails if any of its records is missing from succeeds;
							// addresses with at least one success go into three, so setErrorcode
							// can tell a partial code-8 failure from a total one.
							if (tuisongs.size() != succeeds.size()) {
								 StringBuffer sb = new StringBuffer();
								
								List<huilu> idList = new ArrayList<>();
								Map<String,Object> hao = new HashMap<>();
								Map<String,huilu> three = new HashMap<>();
								for (int i = 0; i < tuisongs.size(); i++) {
									if (!succeeds.containsKey(tuisongs.get(i).getAddr() +"-" + tuisongs.get(i).serial_id)){
										DebugLog.E_Z("-tuisongs.get(i).getAddr()-"+tuisongs.get(i).getAddr());
										if (!hao.containsKey(tuisongs.get(i).getAddr()))
										hao.put(tuisongs.get(i).getAddr(), null);
									}else {
										if (!three.containsKey(tuisongs.get(i).getAddr())) 
										three.put(tuisongs.get(i).getAddr(),null);
									}
								}
								for (String string : hao.keySet()) {
									for (int i = 0; i < list.size(); i++) {
										if (string.equalsIgnoreCase(list.get(i).getDizhi())) {
											huilu h = list.get(i);
											setErrorcode(h,three);
											idList.add(h);
											if (sb.length() == 0) {
												if (!sb.toString().contains(h.getDizhi())) {
													
													sb.append(h.getDizhi());
												}
											} else {
												if (!sb.toString().contains(h.getDizhi())) {
													
													sb.append("," + h.getDizhi());
												}
											}

											break;
										}

									}
								} 
								if (sb.length() == 0) {
									Success();
								} else {
									if (YuyanUtil.GetIsZhong(context)) {
										showD("推送数量:" + list.size() + " 回路" + sb.toString() + " 推送失败", idList);
									} else {
										showD("Number of push:" + list.size() + ",Loop " + sb.toString()
												+ " No push success", idList);
									}
								}
							} else {
								Success();
							}
							// Upload marks are cleared after the summary whether or not every
							// channel succeeded.
							QuchuBiaoji();

							position = 0;
						}

						break;
					case 2:// 发送当前位置的数据
						timeoutHandler.removeCallbacks(myRunnable);
						run = true;
						if (tuisongs.get(position).getConfig_type()!=0) {
							maxTiemout = 6;
							// For code-library records the tick limit grows with data length:
							// total length / 52, plus 1, / 5, plus 10. Example: 2600 characters
							// give 50, then 51, then 10, so 20 ticks.
							if (tuisongs.get(position).getConfig_type()==3) {
								int sumlength = 0;
								for (int i = 0; i < tuisongs.get(position).getMapList().size(); i++) { 
									sumlength += tuisongs.get(position).getMapList().get(i).getData().length();
								}  
								sumlength/=52;
								sumlength+=1;
								sumlength/=5;
								maxTiemout = sumlength+10;
							} 
							 
							
							
						}else {
							maxTiemout = 3;
						}
						timeoutHandler.post(myRunnable);
						ischongfa = false;
						// Progress is position * 100 / total and only ever moves up, so a rewind
						// does not move the bar back.
						int p = position * 100 / (tuisongs.size());
						progressid = p;

						if (progressid > progressDialog.getProgress()) {
							progressDialog.setprogress(p);

						}
						setDialogTitlte(position);
						int serialId = JsonRequestBaseB.getNewSerialId();
						addr = tuisongs.get(position).getAddr()+"-"+serialId;
						tuisongs.get(position).serial_id=serialId;
						mapdate.put(""+addr, tuisongs.get(position));
						controlBL.topush(tuisongs.get(position), TuisongFlag,serialId, tuisong_tools.this,
								tuisong_tools.this);
						num++;
						break;
					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		};
	}
	private boolean lastbool = false;
	/**
	 * true 为补充推送完成 
	 * @return
	 */
	private boolean Code8Tuisong() {
		iscode8tuisong =true;
		// Counts acknowledged records per address; buffered code-8 records are only re-registered
		// in mapdate when their address had at least one success.
		Map<String,Integer> jishu = new HashMap<>();
		for (int i = 0; i < tuisongs.size(); i++) {
			tuisong tuisong = tuisongs.get(i);
			if(!succeeds.containsKey(tuisong.getAddr() +"-" + tuisong.serial_id)){
				continue;
			}
			int num =0;
			if (jishu.containsKey(tuisong.getAddr())) {
				num = jishu.get(tuisong.getAddr());
			}
			num++;
			jishu .put(tuisong.getAddr(), num);
		} 
		if (bufdata.size()>0) {
			// Handles at most one buffered entry per call (the first in tuisongs order), and
			// removes it from bufdata in every branch; the result is only logged.
			for (int i = 0; i < tuisongs.size(); i++) {
				String key = tuisongs.get(i).getAddr() +"-" + tuisongs.get(i).serial_id;
				if(!bufdata.containsKey(key)){ 
					continue;
				}
				boolean isRemove = true;
				tuisong tuisong = bufdata.get(key);
				if (null!=tuisong) {
					if(jishu.containsKey(tuisong.getAddr())){
							addr =tuisong.getAddr()+"-" +tuisong.serial_id;
							DebugLog.E_Z(tuisong.getOffset()+"=补充推送="+addr);
							mapdate.put(""+addr, tuisongs.get(position));
							if (tuisong.getOffset()!=0) {
								
								bufdata.remove(key);
								isRemove = false;
							}
				
					}
					if (isRemove) {
						bufdata.remove(key);
					}
				}
				break;
				 
			}	
			 
		}
		return bufdata.size() > 0 ?false:true;
	}
	private void Success() {
		try {
			if (type == 0) {


				// Clears the new-channel flag ("F") before the toast; an exception here falls back
				// to a dialog with the same success text.
				try {
					ConfigManager.UpdateXinzengHuiluFlag("F");
					jichuActivity.showToast(context,
							context.getResources().getString(R.string.StrTuisongChenggong));
					DebugLog.E_Z(num+"--推送成功--"+(System.currentTimeMillis()-time));
					if (tuisongZongjieListener != null) {
						tuisongZongjieListener.TuisongZongjie(true);
					}
				} catch (Exception e) {
					e.printStackTrace();
					showD(this.context.getResources().getString(R.string.StrTuisongChenggong));

				} finally {
				}

			} else if (TuisongListener != null)
				TuisongListener.Success(null);
		} finally {

		}

	}

	private void QuchuBiaoji() {
		QieHuan_Util qieHuan_Util = new QieHuan_Util(context);
		qieHuan_Util.remove_SHANGCHUAN();
		Appstore.isgengxin_saomiao = false;
		Appstore.isgengxin_changjing = false;
		Appstore.isgengxin_dengguang = false;
		// 清除上传 标记 
		ConfigManager.UpdateTuisongFlag("0");
	}

	public void showD(String s) {
		showD(s, null);
	}

	public void showD(String s, final List<huilu> idList) {

		// Non-cancelable, full-width dialog; closing it opens the per-channel failure list only
		// when idList is given.
		final AlertDialog dlg = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.MY_dialogCustom))
				.create();

		dlg.show();

		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setWindowAnimations(R.style.mypopwindow_anim_style);
		window.setGravity(Gravity.CENTER);

		tianjiachangyong_dialog_view v = new tianjiachangyong_dialog_view(context, s, 5);
		v.setgone_quxiao();
		v.setListener(new tianjiachangyong_dialog_view.Listener() {

			@Override
			public void quexiao() {
				dlg.dismiss();
				if (idList != null) {
					show(idList);
				}
			}
		});

		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setContentView(v);

	}

	private void show(final List<huilu> idList) {

		Showlist showlist = new Showlist(context);

		ArrayList<exitm> list2 = new ArrayList<exitm>();
		for (huilu h : idList) {
			exitm exitm = new exitm();
			exitm.ID = "" + h.getId();
			exitm.name = h.getName() + "  ( " + h.getDizhi() + " )";
			// Codes 99, 98, 13 and 8 have their own texts; 97, 5 and any other code share the
			// fallback text, because default falls through to them.
			switch (h.errorid) {
			case 99:
				exitm.errorstr = context.getResources().getString(R.string.StrTuisongTishi1);
				break;
			case 98:
				exitm.errorstr = context.getResources().getString(R.string.StrTuisongTishi2);
				break;

			case 13:
				exitm.errorstr = context.getResources().getString(R.string.StrTuisongTishi3);
				break;
			case 8:
				exitm.errorstr = context.getResources().getString(R.string.StrTuisongTishi4);
				break;

			default:

			case 97:
			case 5:
				exitm.errorstr = context.getResources().getString(R.string.StrTuisongTishi5);
				break;
			}
			exitm.isxianshi = false;
			list2.add(exitm);
		}
		showlist.setList(list2);
		showlist.setTitle_text(context.getResources().getString(R.string.StrTuisongWeiChenggong));

		showlist.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {
			@Override
			public void quxiao() {
				if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
					ShowView.dlg.dismiss();
				}
				if (tuisongZongjieListener != null) {
					tuisongZongjieListener.TuisongZongjie(false);
				}
			}

			@Override
			public void queding(Object entity) {
				if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
					ShowView.dlg.dismiss();
				}
				// 重新推送失败的回路
				tuisong_tools t = new tuisong_tools(context, TuisongFlag, FupeizhiTuisong, idList);
				t.setTuisongZongjieListener(tuisongZongjieListener);
				t.setBeiguangFlag(tuisong_tools.this.BeiguangFlag);
				t.tuisong();

			}
		});
		ShowView.showDialog(showlist);

	}
	/**
	 * Key "address-serialId" of the record most recently sent; timeouts, send-outs and serial-0
	 * replies settle against it.
	 */
	private String addr;
	public void setBeiguangFlag(int beiguangFlag) {
		BeiguangFlag = beiguangFlag;
	}

	@Override
	public void result(String addressnum, int CODE_REQUEST_CONTROL, Object obj, int serial_id) {
		DebugLog.E_Z("-收到反馈---"+CODE_REQUEST_CONTROL);
		TuisongFankui(addressnum, CODE_REQUEST_CONTROL, obj, serial_id);
	}

	private void TuisongFankui(String addressnum, int CODE_REQUEST_CONTROL, Object obj, int serial_id) {
		// Marks that an answer arrived for the current record, so handler message 0 advances
		// instead of rewinding the packet.
		ischongfa = true;
		boolean sendNext = true;
		String str = (String) obj;
		// A failing 4112 channel counts as success when its version meets either isup check. With
		// no version known, only code 1 is turned into success.
		if (CODE_REQUEST_CONTROL != 0) {
			String addr = getMyaddr(this.addr);
			Channel channel = channelManager.GetChannel(addr);
			if (channel != null) {
				if (4112 == channel.getChannelType()) {
					if (!StringTool.getIsNull(channel.getVersion())) {
						if (DuibiVerUtil.isup("1.0.2.9", channel.getVersion())
								|| DuibiVerUtil.isup(channel.getVersion(), "1.1.0.0")) {// 按成功处理
							CODE_REQUEST_CONTROL = 0;
						}

					} else {

						if (CODE_REQUEST_CONTROL == 1) {
							CODE_REQUEST_CONTROL = 0;
						}
					}
					
				}
			}
		}
		if (CODE_REQUEST_CONTROL == 0) {

			if (!commonTool.getIsNull(str)) {
				// The payload is cut to its first 8 characters and used as the address in the
				// reply key "payload-serialId".
				if (str.length() > 8)
					str = str.substring(0, 8);
			}
			if (TuisongFlag == 1) {
				// In full push a "10" reply marks every type-0 record of that address as succeeded
				// under its own key; any other reply marks only the current key.
				if ("10".equals(str)) {
					
					
					for (int i = 0; i < tuisongs.size(); i++) {
						tuisong t = tuisongs.get(i);
						if (StringTool.getIsNull(t.getAddr())) {
							continue;
						}
						if (t.getAddr().equalsIgnoreCase(addressnum)) {
							if (t.getConfig_type() != 0) {
								continue;
							}
							String byte2 = t.getAddr()+"-"+t.serial_id ;
							if (!succeeds.containsKey(byte2))
								succeeds.put(byte2, byte2);

						}
					}
				} else {
					if (!succeeds.containsKey(addr))
						succeeds.put(addr, addr);
				}

			}

			// Serial 0 settles the current key; otherwise only a still-pending key is removed and
			// moves the sequence on, so duplicate replies are ignored.
			if (serial_id == 0) {
				if (!succeeds.containsKey(addr))
						succeeds.put(addr, addr);
				mapdate.remove(addr);
				handler.sendEmptyMessage(0);
			} else {

				if (!succeeds.containsKey(str + "-" + serial_id))
					succeeds.put(str + "-" + serial_id, str + "-" + serial_id);
				if (mapdate.containsKey(str + "-" + serial_id)) {
					mapdate.remove(str + "-" + serial_id);

					handler.sendEmptyMessage(0);
				}
			}
		} else {

			String addr = getMyaddr(this.addr);
			// Codes 8 and 6 resend the same record with its same serial id while ChongchuanId is
			// below 2, so it gets at most two resends. The next failure records the first code for
			// the address, buffers code-8 records for Code8Tuisong, and moves on.
			if (CODE_REQUEST_CONTROL == 8 || CODE_REQUEST_CONTROL == 6) {
				String key = this.addr;
				if (serial_id != 0)
					 key = str + "-" + serial_id;
				if (mapdate.containsKey(key)) {
					tuisong tuisong2 = (tuisong) mapdate.get(key);

					if (tuisong2.ChongchuanId < 2) {
						currentCount = 0;
						controlBL.topush(tuisong2, TuisongFlag, tuisong2.serial_id, tuisong_tools.this,
								tuisong_tools.this);
						num++;
						tuisong2.ChongchuanId++;
						mapdate.put(key, tuisong2);
					} else {
						if (!errorcodes.containsKey(addr)) {
							errorcodes.put(addr, CODE_REQUEST_CONTROL);
						}
						if (!iscode8tuisong) {//补充推送借数据
							if (CODE_REQUEST_CONTROL == 8)
							bufdata.put(key, tuisong2);
						}
						
						sendNext = false;
					}
				} else {
					sendNext = false;
				}
			} else {

				// Any other failure code overwrites the address's code and moves on without a
				// resend.
				errorcodes.put(addr, CODE_REQUEST_CONTROL);
				sendNext = false;
			}
			if (!sendNext) {
				currentCount = 0;

				if (serial_id == 0) {
					if (mapdate != null) {
						mapdate.remove(this.addr);
					}

					handler.sendEmptyMessage(0);
				} else {
					if (mapdate.containsKey(str + "-" + serial_id)) {
						mapdate.remove(str + "-" + serial_id);

						handler.sendEmptyMessage(0);
					}

				}
			}
		}
	}
	private String getMyaddr(String addr) { 
		// Strips the serial suffix: "ABCD-17" becomes "ABCD"; a string without "-" is returned as
		// it is.
		if (addr.contains("-")) {
			String[] split = addr.split("-");
			if (split.length>1) {
				addr= split[0];
			}
		}
		return addr;
	}
 
	private Runnable myRunnable = new Runnable() {

		@Override
		public void run() {

			// Each tick reposts itself one second later while run is true. Example with limit 3:
			// ticks at 0, 1 and 2 s raise the count to 3, and the tick at 3 s drops the pending
			// key and sends message 0.
			if (!run) {
				currentCount = 0;
				return;
			}
			if (currentCount >= maxTiemout) {
				currentCount = 0;
				if (mapdate != null) {
					mapdate.remove(addr);
				}
				handler.sendEmptyMessage(0);

			} else {
				timeoutHandler.postDelayed(myRunnable, 1000);
				currentCount++;
				setprogressMessage();
			}
		}
	};

	public void setprogressMessage() {
		if (iscode8tuisong) {
			return;
		}
		if (progressDialog == null || !progressDialog.isShowing()) {
			return;
		}
		// Skips rotation past 90%, and on four of every five ticks; then one of four texts is
		// picked at random, each with a chance of about one in four.
		if (progressid > 90) {
			return;
		}
		tuisongnum++;
		if (tuisongnum >= 5) {
			tuisongnum = 0;
		} else {
			return;
		}
		int num = (int) (Math.random() * 400 + 1);
		if (num <= 100) {
			progressDialog.setMessage(context.getResources().getString(R.string.StrTuisongJinxing1));
		} else if (num <= 200) {
			progressDialog.setMessage(context.getResources().getString(R.string.StrTuisongJinxing2));
		} else if (num <= 300) {
			progressDialog.setMessage(context.getResources().getString(R.string.StrTuisongJinxing3));
		} else {
			if (YuyanUtil.GetIsZhong(context)) {
				progressDialog.setMessage(context.getString(R.string.push_straight_control_information) + "...");
			} else {
				progressDialog.setMessage(context.getString(R.string.push_straight_control_information) + "...");
			}
		}
	}

	/**
	 * Counts topush calls in a run, for the success log only.
	 */
	private int num;

	/**
	 * False after each send and true after a reply or send-out; handler message 0 rewinds a packet
	 * only while it is false.
	 */
	private boolean ischongfa = false;
	 

	public void setErrorcode(huilu h, Map<String,huilu> three) {
		if (errorcodes.containsKey(h.getDizhi())) {
			h.errorid = errorcodes.get(h.getDizhi());
			// A code-8 failure on an address with no successful record becomes 98; no recorded
			// code gives 99, or 97 in full push, where the device may have taken the data without
			// a matching reply.
			if (h.errorid == 8&&(three==null||!three.containsKey(h.getDizhi()))) {
				h.errorid = 98;
			}
		} else {
			h.errorid = 99;

			if (TuisongFlag == 1) {// 整包推送 可能存在接收成功 返回回码失败
				h.errorid = 97;
			}
		}

	}

	/**
	 * Index in tuisongs of the record in flight; moved by handler message 0, by returnChongchuan
	 * and by the full-push rewind.
	 */
	private int position;

	/**
	 * -1 outside resend mode; otherwise the position the current packet was rewound to.
	 */
	private int chongfanum  = -1;	

	/**
	 * Receives Success(null) when type is nonzero, instead of the toast and the summary listener.
	 */
	public interface TuisongListener {
		public void Success(Object obj);

	}

	public void setTuisongListener(TuisongListener TuisongListener) {
		this.TuisongListener = TuisongListener;
	}
	public void setTuisongZongjieListener(TuisongZongjieListener tuisongzongjieListener) {
		this.tuisongZongjieListener = tuisongzongjieListener;
	}
	@Override
	public void returnChaxunZhixingqi(int version) {
		// Answer to chaxunZhixingqi: version 2 uses the raw sequence and any other value the SCN
		// push.
		if (version == 2) {//原生推送
			yuanshiTuisong();
		}else {
			scnTuisong();
		}
	}
	@Override
	public void ZhixingqiZhuangtai(int CODE_FUNCTIONCRTL,ZhixingqiZhuangtaientity v) {
		DebugLog.E_Z("--查询反馈--");
			//更新Channel
			if (v!=null) {
				String addr = v.getAddr();
				Channel channel = channelManager.GetChannel(addr);
				channel.setVersion(v.getVersion());
				channelManager.UpdateChannel(channel);
			}
			if (TuisongFlag == 1) {
				if (v!=null) {
					String addr = v.getAddr();
					Channel channel = channelManager.GetChannel(addr);
					if (SensorType.isBeiguang(channel.getChannelType())&&!SensorType.isNewBeiguang(channel.getChannelType())) {
						String version = v.getVersion();
						if(!StringTool.getIsNull(version)) {
							if (version.contains("v")) {
								version=version.replace("v", "");
							}
							if (version.contains("V")) {
								version=version.replace("V", "");
							}
							if (DuibiVerUtil.isup(version, "1.0.3.1")) {
								for (int i = 0; i < tuisongs.size(); i++) {
									tuisong ssss = tuisongs.get(i);
									if (addr.equalsIgnoreCase(ssss.getAddr())) {
										if (ssss.getMap() != null) {
											if (ssss.getConfig_type() == 0) {
												continue;
											}
											if (ssss.flag!=0) {
												continue;
											}
											Map<Integer, String> map = ssss.getMap();
											 
											// 虚拟地址
											
											String xuniAddres = Tuisong24GTouchuanUtil.sendBeiguangXuni(
													BeiGuangAnjianUtil.GetBeiguangXuniDizhi(context, HongwaiYuyinUtil.getSensor(context, channel)));
											if (!StringTool.getIsNull(xuniAddres)) {
												DebugLog.E_Z("data@@@@@==" + xuniAddres);
												map = Tuisong24GTouchuanUtil.sendData(map, xuniAddres, 6);
											}
											
											ssss.setMap(map);
											break;
										}
									}
								}
							}
						}
					}
					TuisongFankui(addr, 0, addr, 0);
				}
			}else {
				
				if (v!=null) {
					String addr = v.getAddr();
					TuisongFankui(addr, 0, addr, 0);
				}
			}
	}
	/**
	 * 丢包处理
	 */
	@Override
	public void returnChongchuan(String addr2, int num, int Config_type) {

		DebugLog.E_Z(addr2 + "--丢包处理-" + num + "-Config_type-" + Config_type);
		
		
		// Finds the record the device says was lost: the record with that config type, or for type
		// 0 the packet piece with that Sendnum. The sequence then resends from there, and unknown
		// records are ignored.
		int posi = -1;
		for (int i = 0; i < tuisongs.size(); i++) {
			if (addr2.equalsIgnoreCase(tuisongs.get(i).getAddr())) {
				if(Config_type != 0){
					if(tuisongs.get(i).getConfig_type() == Config_type){
						posi = i;
						break; 
					}	
				}else{
					if(tuisongs.get(i).Sendnum == num){
						posi = i;
						break; 
					}
				}
			}
		}
		if (posi!=-1) {
			currentCount = 0;
			position = posi;
			mapdate.remove(addr);
			handler.sendEmptyMessage(2);
		}
		
	}

	@Override
	public void returnSendOut() {
		try {
		// When the next record has a nonzero offset, the current one is settled without waiting
		// for a reply; setting ischongfa makes message 0 advance instead of rewinding.
		if (position+1 < tuisongs.size()) {
			if (tuisongs.get(position+1).getOffset() != 0) {
						ischongfa = true; 
						mapdate.remove(addr);
						handler.sendEmptyMessage(0);
			}
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	private void setDialogTitlte(int position) {

		if(progressDialog==null){
			return;
		}
		// Shows the current channel name and the next two different names from position onward.
		// Example: names A, A, B, B, C give A, B, C.
		if (tuisongs != null && tuisongs.size() > 0) {
			String channelname0 = tuisongs.get(position).ChannelName;
			String channelname1 = null;
			
			String channelname2 = null;
			for (int i = position; i < tuisongs.size(); i++) {
				if (channelname0 != null) {
					if (!channelname0.equals(tuisongs.get(i).ChannelName)) {
						channelname1 = tuisongs.get(i).ChannelName;
						position = i;
						break;
					}
				}
			}
			for (int i = position; i < tuisongs.size(); i++) {
				if (channelname1 != null) {
					if (!channelname1.equals(tuisongs.get(i).ChannelName)) {
						if (!channelname0.equals(tuisongs.get(i).ChannelName)) {
							channelname2 = tuisongs.get(i).ChannelName;
							break;
						}
					}
				}
			}
			progressDialog.setTitle(channelname0, channelname1, channelname2);
			
		}
	}

	private void setKaiDengGuanDeng() {
		List<Channel> channels = channelManager.GetAllChannels();
		List<SceneChannelItem> slist0 = SceneChannelItemManager.GetAllSceneChannelItems(1);
		if (slist0 == null || slist0.size() == 0) {
			int maxitemid = SceneChannelItemManager.GetMaxItemId();
			for (Channel c : channels) {
				if (ChannelType.isDengguang(c.getChannelType())) {
					if ("请勿打扰".equalsIgnoreCase(c.getName()) ||"Do Not Disturb".equalsIgnoreCase(c.getName())|| "请打扫".equalsIgnoreCase(c.getName())||"Please Clean".equalsIgnoreCase(c.getName())) {
						continue;
					}
					SceneChannelItem scenechannelitem = new SceneChannelItem();
					maxitemid++;
					scenechannelitem.setItemId(maxitemid);
					scenechannelitem.setSceneId(1);
					scenechannelitem.setState("FF");
					scenechannelitem.setName(c.getName());
					scenechannelitem.setChannelAddr(c.getAddress());
					scenechannelitem.setChannelDefType(c.getChannelType());
					scenechannelitem.setChannelId(c.getChannelId());
					scenechannelitem.setChannelType(0);

					DebugLog.E_Z("---"+scenechannelitem.toString());
					SceneChannelItemManager.AddSceneChannelItem(scenechannelitem);
				}
			}
		}
		List<SceneChannelItem> slist1 = SceneChannelItemManager.GetAllSceneChannelItems(2);
		if (slist1 == null || slist1.size() == 0) {
			int maxitemid = SceneChannelItemManager.GetMaxItemId();
			for (Channel c : channels) {
				if (ChannelType.isDengguang(c.getChannelType())) {
					if ("请勿打扰".equalsIgnoreCase(c.getName()) ||"Do Not Disturb".equalsIgnoreCase(c.getName())|| "请打扫".equalsIgnoreCase(c.getName())||"Please Clean".equalsIgnoreCase(c.getName())) {
						continue;
					}
					SceneChannelItem scenechannelitem = new SceneChannelItem();
					maxitemid++;
					scenechannelitem.setItemId(maxitemid);
					scenechannelitem.setSceneId(2);
					scenechannelitem.setState("00");
					scenechannelitem.setName(c.getName());
					scenechannelitem.setChannelAddr(c.getAddress());
					scenechannelitem.setChannelDefType(c.getChannelType());
					scenechannelitem.setChannelId(c.getChannelId());
					scenechannelitem.setChannelType(0);
					SceneChannelItemManager.AddSceneChannelItem(scenechannelitem);
				}
			}
		}
	}

	private void setSuoyouDengArea() {
		// Only acts when area 1 is the lighting area ("所有灯"); it is filled only while empty, so
		// repeated pushes add no duplicates.
		Area area = areaManager.GetArea(1);
		if (area != null && "所有灯".equalsIgnoreCase(area.getName())) {
			List<Channel> channels = channelManager.GetAllChannels();
			DuoTongdaoUtil.setAllChannels(context, channels, false);
			List<AreaChannelItem> alist = areaChannelItemManager.GetAllAreaChannelItemByArea(1);
			if (alist == null || alist.size() == 0)
			{
				int maxitemid = areaChannelItemManager.GetMaxItemId();
				for (Channel c : channels) {
					if (ChannelType.isDengguang(c.getChannelType())) {
						if ("请勿打扰".equalsIgnoreCase(c.getName()) ||"Do Not Disturb".equalsIgnoreCase(c.getName())|| "请打扫".equalsIgnoreCase(c.getName())||"Please Clean".equalsIgnoreCase(c.getName())) {
							continue;
						}
						// Backlight channels, type 304 and the do-not-disturb/please-clean
						// channels are left out; groups are stored with channel type 1 and their
						// group id, and plain channels with type 0 and their passage.
						if(SensorType.isBeiguang(c.getChannelType())||304 == c.getChannelType()){
							continue;
						}
						AreaChannelItem item = new AreaChannelItem();
						maxitemid++;
						item.setItemId(maxitemid);
						item.setAreaId(1);
						item.setName(c.getName());
						item.setChannelAddr(c.getAddress());
						if (c instanceof ChannelGroup) {
							ChannelGroup g = (ChannelGroup) c;
							item.setChannelType(1);
							item.setChannelId(g.getChannelGroupId());
						} else {
							item.setChannelType(0);
							item.setChannelId(c.getChannelId());
							item.setPassage(c.getPassage());
						}
						areaChannelItemManager.AddAreaChannelItem(item);
					}
				}
				UP_version.UP_version_save(context);
			}
		}

	}

	private void setTuisongFlag(Channel channel) {
	}

}
