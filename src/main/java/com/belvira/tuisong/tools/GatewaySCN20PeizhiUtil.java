/*
 * Builds the hex-encoded configuration frame for a gateway's control module and parses such a
 * frame back into channels, sensors, scenes, areas, control matches, channel groups and
 * ConModelEntity entries. getPeizhi joins a length prefix, a version header, the device list from
 * GatewayShebeiUtil, the SmartSwitchUtil block and one 03 record per push address, then appends a
 * checksum over the frame. jiexiPeizhi reads the same layout back. It recreates the shared map and
 * list fields and fills channels and sensors first, because jiexiControlstr and isAC look records
 * up in them. Only then does it run setChannelGroupMaps, which needs the scenes, areas and control
 * matches that jiexiControlstr collected.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.R;
import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.entities.common.SensorType;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.xmlentities.Area;
import com.belvira.icontrol.xmlentities.ChannelDef;
import com.belvira.icontrol.xmlentities.ChannelDefItem;
import com.belvira.icontrol.xmlentities.ChannelGroupDef;
import com.belvira.icontrol.xmlentities.ControlMatch;
import com.belvira.icontrol.xmlentities.EventLogic;
import com.belvira.icontrol.xmlentities.Parameter;
import com.belvira.icontrol.xmlentities.Scene;
import com.belvira.icontrol.xmlentities.SensorDef;
import com.belvira.icontrol.xmlentities.TriggerSensor;
import com.belvira.lanya.entity.tuisong;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.entity.SCNconfigEntity;
import com.belvira.tuisong.entity.huilu;
import com.belvira.tuisong.uiduotongdao.DuoTongdaoUtil;
import com.belvira.tuisong.uikongzhimoshi.util.SmartSwitchUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网关子设备 控制模块文件（SCN0020）
 */
public class GatewaySCN20PeizhiUtil {
	/**
	 * Filled by jiexiControlstr from inputs whose control-type byte is 01, keyed by the input's
	 * sid byte; only inputs whose address is already in analyticalSensor create an entry.
	 */
	private Map<Integer, ControlMatch> controlMatchMap;// id对应的zmc
	/**
	 * Filled from inputs whose control-type byte is 02, keyed by sid; each sid's Scene collects
	 * the channel items and input sensors of every record that names it.
	 */
	private Map<Integer, Scene> sceneMap;// id对应的设置
	/**
	 * Filled from inputs with control-type byte 03, keyed by sid; sid 1 gets a fixed name instead
	 * of the numbered area string.
	 */
	private Map<Integer, Area> areaMap;// id对应的区域zmc
	/**
	 * Filled from inputs with any other control-type byte, keyed by sid; setChannelGroupMaps later
	 * folds group members found in scenes, areas and control matches into one group item.
	 */
	private Map<Integer, ChannelGroupDef> channelGroupDefMap;
	/**
	 * Keyed by the 8-hex-digit address; holds the gateway's sensors plus the sensors of
	 * ConModelEntity entries of model type 1, and decides whether an input address counts as
	 * known.
	 */
	private Map<String, SensorDef> analyticalSensor;// addr对应的设置
	/**
	 * Channels in frame order with ids 1, 2, 3 and so on; jiexiControlstr finds a record's channel
	 * here by address.
	 */
	private List<ChannelDef> analyticalChannel;// 集合
	private List<ConModelEntity> conModelEntities;// 定时集合
	/**
	 * Receives the two byte strings of a type 33 data attribute.
	 */
	private YunbaIo yunbaIo;
	private GatewayShebeiUtil gatewayShebeiUtil;
	private SmartSwitchUtil smartSwitchUtil;
	private ChannelManager channelManager;
	/**
	 * Built in getHuiluPeizhi from the current channel list; its tuisong entries provide the
	 * per-address 03 records.
	 */
	private com.belvira.tuisong.tools.tuisong_tools tuisong_tools;
	private Context context;

	/**
	 * Helper objects are created once per instance, but the parse collections exist only after
	 * jiexiPeizhi has run, so jiexiControlstr, setChannelGroupMaps and isAC depend on being called
	 * from it.
	 */
	public GatewaySCN20PeizhiUtil(Context context) {
		this.context = context;
		gatewayShebeiUtil = new GatewayShebeiUtil(context);
		smartSwitchUtil = new SmartSwitchUtil(context);
		channelManager = new ChannelManager(context);
	}

	/**
	 * 获得网关配置内容
	 * 
	 * @return
	 */
	public String getPeizhi() {
		// Frame layout, matching what jiexiPeizhi reads: 8 hex digits of body length, the fixed 4
		// digits 0001, 8 digits of config version, tag 01 with the device list, tag 02 with the
		// SmartSwitchUtil block, then the 03 records, and a checksum at the end.
		StringBuffer sb = new StringBuffer();
		String cfgver = ConfigManager.GetVersion();
		sb.append(TouchuanUtil.puJianchaNum("0001", 4));
		sb.append(TouchuanUtil.puJianchaNum(cfgver, 8));
		String liebiao = getLiebiao(); // 获得zbc列表
		sb.append("01"); // 列表
		sb.append(liebiao);
		String smartSwitchPeizhi = getSmartSwitchPeizhi();
		sb.append("02");
		sb.append(smartSwitchPeizhi);
		String huiluPeizhi = getHuiluPeizhi();
		sb.append(huiluPeizhi);
		// The length counts bytes of the body only (hex characters divided by two), excluding
		// itself and the checksum; a 40-character body gives toHexString(20) = "14", placed into
		// the 8-digit field.
		String pei = TouchuanUtil.puJianchaNum(Integer.toHexString(sb.length() / 2), 8) + sb.toString();
		// The checksum is computed over the bytes of prefix plus body and appended as hex;
		// jiexiPeizhi treats the last 4 hex characters of the frame as this checksum.
		pei = pei + TouchuanUtil.bytesToHexString(TouchuanUtil.jiaoYan(TouchuanUtil.hexStringToBytes(pei)));
		DebugLog.E_Z(pei.length() + "--" + pei);
		return pei;
	}

	/**
	 * 推送配置
	 * 
	 * @return: String 推送配置
	 */
	private String getHuiluPeizhi() {
		// Returned unchanged only when an exception escapes before the records are built; when no
		// push entry qualifies, the result is empty text instead.
		String str = "00000000";
		try {
			// Each stored channel is mirrored as a huilu (name, address, type as text, id) so that
			// tuisong_tools can be built from the list.
			List<huilu> list = new ArrayList<huilu>();
			List<Channel> allChannels = channelManager.GetAllChannelsG();
			for (Channel channel : allChannels) {
				huilu huilu = new huilu();
				huilu.setName(channel.getName());
				huilu.setDizhi(channel.getAddress());
				huilu.setLeixing(channel.getChannelType() + "");
				huilu.setId(channel.getChannelId());
				list.add(huilu);
			}
			// 构造推送工具时临时将新增回路标志置为T，之后恢复原值
			String flag = ConfigManager.GetXinzengHuiluFlag();
			ConfigManager.UpdateXinzengHuiluFlag("T");
			tuisong_tools = new tuisong_tools(context, list);
			if (!"T".equalsIgnoreCase(flag)) {
				ConfigManager.UpdateXinzengHuiluFlag(flag);
			}
			List<tuisong> alltuisongs = tuisong_tools.getAlltuisongs();
			// Groups entries by address into a four-slot array: slot 1 gathers type 0 entries,
			// slot 2 holds type 2, slot 3 holds type 3 and slot 0 any other type; in slots 0, 2
			// and 3 a later entry for the same address replaces an earlier one.
			Map<String, String[]> map = new HashMap<String, String[]>();
			for (int i = 0; i < alltuisongs.size(); i++) {
				tuisong tuisong = alltuisongs.get(i);
				// Type 0 entries at offset 0 and entries with a nonzero flag contribute nothing.
				if (tuisong.getConfig_type() == 0 && tuisong.getOffset() == 0) {
					continue;
				}
				if (tuisong.flag != 0) {
					continue;
				}
				String[] strs = null;
				if (map.containsKey(tuisong.getAddr())) {
					strs = map.get(tuisong.getAddr());
				} else {
					strs = new String[4];
				}
				if (tuisong.getConfig_type() == 0) {
					String tempStr = strs[1];
					String tuisongData = Tuisong24GTouchuanUtil.tuisongByte(tuisong);
					// Type 0 bytes are appended in list order, so slot 1 ends up as the
					// concatenation of every type 0 entry for that address.
					if (!StringTool.getIsNull(tempStr)) {
						tuisongData = tempStr + tuisongData;
					}
					strs[1] = tuisongData;
				} else {
					String tuisongData = Tuisong24GTouchuanUtil.tuisongByte(tuisong);
					// For the other types the last 4 hex characters returned by tuisongByte are
					// removed before storing; strings shorter than 4 characters are kept as they
					// are.
					if (!StringTool.getIsNull(tuisongData) && tuisongData.length()>=4) {
						tuisongData = tuisongData.substring(0, tuisongData.length() - 4);
					}
					if (tuisong.getConfig_type() == 2) {
						strs[2] = tuisongData;
					} else if (tuisong.getConfig_type() == 3) {
						strs[3] = tuisongData;
					}else {
						strs[0] = tuisongData;
					}
				}
				map.put(tuisong.getAddr(), strs);
			}
			StringBuffer sbf = new StringBuffer();
			// Records come out in HashMap iteration order, not in the order of the channel list.
			for (String	addr	:	map.keySet()	) {
				String[] strs = map.get(addr);
				StringBuffer sbfConfig = new StringBuffer();
				// Record body: address, tag 01 with slot 0 or eight zeros, tag 10 with an 8-digit
				// byte count and slot 1, then optional tag 20 with slot 2 and optional tag 21 with
				// slot 3.
				sbfConfig.append(TouchuanUtil.puJianchaNum(addr, 8));
				sbfConfig.append("01");		//固定属性
				sbfConfig.append(StringTool.getIsNull(strs[0])? "00000000":strs[0]);//固定属性
				sbfConfig.append("10");//协议列表
				// Byte count of slot 1; for example, 12 hex characters give "6", and an absent
				// slot 1 gives a count of 0 with no data after it.
				String bulu = TouchuanUtil.puJianchaNum(Integer.toHexString(StringTool.getIsNull(strs[1])?0:strs[1].length()/2), 8);
				sbfConfig.append(bulu+(StringTool.getIsNull(strs[1])?"":strs[1]));
				if (!StringTool.getIsNull(strs[2])) {
					sbfConfig.append("20");//编程属性1(排序)
					sbfConfig.append(strs[2]);
				}
				if (!StringTool.getIsNull(strs[3])) {
					sbfConfig.append("21");//编程属性2(窗帘)
					sbfConfig.append(strs[3]);
				}
				
				// Each record is wrapped as tag 03, then its own 8-digit byte length, then the
				// body.
				sbf.append("03"+TouchuanUtil.puJianchaNum(Integer.toHexString(sbfConfig.length()/2), 8)+sbfConfig.toString());
			}
			str = sbf.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 网关温控配置
	 * 
	 * @return
	 */
	private String getSmartSwitchPeizhi() {
		// Takes the full SmartSwitchUtil block and removes its trailing 4-character checksum so it
		// can sit inside the larger frame; an empty block becomes eight zeros, which getStrData
		// later reads as a zero length.
		String str = smartSwitchUtil.getALLpeizhi(context);
		if (!StringTool.getIsNull(str)) {
			if (str.length()>=4) {
				str = str.substring(0, str.length() - 4);//移出检验码
			}
		} else {
			str = "00000000";
		}
		return str;
	}

	/**
	 * 网关zbc
	 * 
	 * @return
	 */
	private String getLiebiao() {
		// Hex of the device-list bytes: the first 4 and last 4 hex characters are cut off and the
		// rest is prefixed with its own byte count. With 24 hex characters, the middle 16 remain
		// and the count is "8"; an empty result or anything shorter than 8 characters yields eight
		// zeros.
		String str = TouchuanUtil.bytesToHexString(gatewayShebeiUtil.getbyte());
		if (!StringTool.getIsNull(str) && str.length()>=8) {
			str = str.substring(4, str.length() - 4);
		}else{
			str=null;
		}

		if (StringTool.getIsNull(str)) {
			str = "00000000";
		}else{
			str=TouchuanUtil.puJianchaNum(Integer.toHexString(str.length()/2),8)+str;
		}
		return str;
	}

	/**
	 * Returns an empty SCNconfigEntity for null or empty input. Otherwise the entity's fields are
	 * assigned only after all steps below finish, so an exception escaping them leaves the fields
	 * unset and is only printed.
	 */
	public SCNconfigEntity jiexiPeizhi(String peizhi) {
		SCNconfigEntity scnconfigEntity = new SCNconfigEntity();
		if (StringTool.getIsNull(peizhi)) {
			return scnconfigEntity;
		}
		// Fresh collections on every call; the returned entity keeps references to them, so an
		// earlier result is not altered by a later parse.
		controlMatchMap = new HashMap<Integer, ControlMatch>();
		sceneMap = new HashMap<Integer, Scene>();
		areaMap = new HashMap<Integer, Area>();
		channelGroupDefMap = new HashMap<Integer, ChannelGroupDef>();
		analyticalSensor = new HashMap<String, SensorDef>();
		analyticalChannel = new ArrayList<ChannelDef>();
		conModelEntities = new ArrayList<ConModelEntity>();
		yunbaIo = new YunbaIo();

		try {
			// The length prefix and the 0001 header are read and discarded; the config version
			// follows at offset 12.
			TouchuanUtil.mySubstring(peizhi, 0, 8);
			TouchuanUtil.mySubstring(peizhi, 8, 4);
			String cfgver = TouchuanUtil.mySubstring(peizhi, 12, 8);
			// Offset 22 skips the 20 header characters and the 2-character tag 01.
			int suoyin = 22;
			String zbclist = getStrData(peizhi, suoyin, 8);
			// getStrData returns the length field plus the data, so adding its length moves past
			// the whole block; the extra 2 skips tag 02.
			suoyin += zbclist.length();
			suoyin += 2;
			String SJqi = getStrData(peizhi, suoyin, 8);
			suoyin += SJqi.length();
			// Everything between the SmartSwitchUtil block and the 4-character checksum is the run
			// of 03 records, which is empty when there are none.
			String controlmodule = TouchuanUtil.mySubstring(peizhi, suoyin, peizhi.length() - suoyin-4);// 若是控制模板为空则这一段都是空的
			if(zbclist.length()>=8){
				// Keeps everything after the first 4 characters of the 8-character length field
				// before the list goes to analyticalConfiguration.
				zbclist = zbclist.substring(4);
			}
			// 列表
			Controller analgetway = gatewayShebeiUtil.analyticalConfiguration(zbclist);
			// Channels get sequential ids, a numbered default name and net id 0. If a channel with
			// the same address is stored locally and has a name, its name, net id and Spare
			// replace the defaults.
			if(analgetway.getChannels()!=null){
				int num = 0;
				for (int i = 0; i < analgetway.getChannels().size(); i++) {
					num = analyticalChannel.size() + 1;
					ChannelDef channelDef = new ChannelDef((Channel) analgetway.getChannels().get(i));
					analyticalChannel.add(channelDef);
					channelDef.setId(num + "");
					channelDef.setName(context.getResources().getString(R.string.actuator) + num);
					channelDef.setNetId("0");
					boolean isCun = channelManager.ChannelIsExist(((Channel) analgetway.getChannels().get(i)).getAddress());
					if (isCun) {
						Channel channelG = channelManager.GetChannel(((Channel) analgetway.getChannels().get(i)).getAddress());
						if (channelG != null && channelG.getName() != null) {
							channelDef.setName(channelG.getName());
							channelDef.setNetId(channelG.getNetid());
							channelDef.Spare = channelG.getSpare();
						}
					}
				}
			}
			String wenAddr = null;
			// Sensors are keyed by address, so a repeated address keeps only the last SensorDef,
			// while ids and names still count every sensor. The upper-cased address of the last
			// type 290 sensor is kept in wenAddr.
			if(analgetway.getSensors()!=null){
				int num = 0;
				for (int i = 0; i < analgetway.getSensors().size(); i++) {
					SensorDef sensorDef = new SensorDef((Sensor) analgetway.getSensors().get(i));
					sensorDef.setId((++num) + "");
					sensorDef.setName(
							SensorType.GetSensorType_String(context, ((Sensor) analgetway.getSensors().get(i)).getType()) + num);
					analyticalSensor.put(((Sensor) analgetway.getSensors().get(i)).getAddress(), sensorDef);
					if (((Sensor) analgetway.getSensors().get(i)).getType() == 290) {
						wenAddr = ((Sensor) analgetway.getSensors().get(i)).getAddress().toUpperCase();
					}
				}
			}
			// 定时
			conModelEntities = smartSwitchUtil.jiexiAllPeizhi(SJqi);
			int len = conModelEntities.size();
			for (int i = 0; i < len; i++) {
				if (!StringTool.getIsNull(wenAddr)) {
					conModelEntities.get(i).setGateway(wenAddr);
				}
				int num = 0;
				if (conModelEntities.get(i).getModelType() == 1 && conModelEntities.get(i).sensors != null) {// 定时器
					for (int j = 0; j < conModelEntities.get(i).sensors.size(); j++) {
						Sensor sensor = conModelEntities.get(i).sensors.get(j);
						SensorDef sensorDef = new SensorDef(sensor);
						num = analyticalSensor.size() + 1;
						sensorDef.setId(num + "");
						sensorDef.setName("定时器" + num);
						DebugLog.E_Z("定时器--"+sensorDef.toString());
						analyticalSensor.put(sensor.getAddress() + "", sensorDef);
					}
				}
			}
			// 控制模板
			jiexiControlstr(controlmodule);
			// 设置组数据
			setChannelGroupMaps();
					
			scnconfigEntity.analyticalChannel = analyticalChannel;
			scnconfigEntity.analyticalSensor = analyticalSensor;
			scnconfigEntity.areaMap = areaMap;
			scnconfigEntity.sceneMap = sceneMap;
			scnconfigEntity.controlMatchMap = controlMatchMap;
			scnconfigEntity.conModelEntities = conModelEntities;
			scnconfigEntity.channelGroupDefMap = channelGroupDefMap;
			scnconfigEntity.yunbaIo = yunbaIo;
			scnconfigEntity.cfgver = cfgver;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return scnconfigEntity;
	}

	/**
	 * 设置组的状态
	 */
	private void setChannelGroupMaps() {
		// For each group, builds ChannelDef views of its member items (id, type as hex, group id,
		// sub-channel as Passage). It then lets duibiList collapse those members into a single
		// group reference in every scene, area and control match.
		for (Integer channelGroupNo : channelGroupDefMap.keySet()) {
			ChannelGroupDef obj = channelGroupDefMap.get(channelGroupNo);
			List<ChannelDef> channelDefs = new ArrayList<ChannelDef>();
			List<ChannelDefItem> channelDefItems = obj.getChannelDefItems();
			for (int i = 0; i < channelDefItems.size(); i++) {
				ChannelDef channelDef = new ChannelDef();
				ChannelDefItem channelDefItem = channelDefItems.get(i);
				channelDef.setId(channelDefItem.getChannelId());
				channelDef.setType(Integer.toHexString(channelDefItem.getChannelType()));
				channelDef.setGroupId(channelGroupNo + "");
				channelDef.Passage = channelDefItem.subchan;
				channelDefs.add(channelDef);
			}
			obj.setChannels(channelDefs);

			// 设置id对应的值
			List<ChannelDefItem> channelDefItems2 = obj.getChannelDefItems();
			for (Integer sceneNo : sceneMap.keySet()) {
				Scene scene = sceneMap.get(sceneNo);
				List<ChannelDefItem> channelDefItems3 = scene.getChannels();
				duibiList(channelDefItems3, channelDefItems2, channelGroupNo);
			}
			for (Integer areaNo : areaMap.keySet()) {
				Area area = areaMap.get(areaNo);
				List<ChannelDefItem> channelDefItems3 = area.getChannels();
				duibiList(channelDefItems3, channelDefItems2, channelGroupNo);
			}
			for (Integer zmcNo : controlMatchMap.keySet()) {
				ControlMatch controlMatch = controlMatchMap.get(zmcNo);
				List<ChannelDefItem> channelDefItems3 = controlMatch.getChannelDefItems();
				duibiList(channelDefItems3, channelDefItems2, channelGroupNo);
			}
		}
	}

	/**
	 * channelDefItems3和channelDefItems2对比,如果channelDefItems3中包含则应该使用组的状态
	 * 
	 * @param channelDefItems3
	 * @param channelDefItems2
	 */
	private void duibiList(List<ChannelDefItem> channelDefItems3, List<ChannelDefItem> channelDefItems2,
			Integer channelGroupNo) {
		// Works in place on channelDefItems3. Each target item that matches a group member by
		// channel id is removed and counted; when the target item has a sub-channel, the
		// sub-channel must match too. Once the count reaches the group size, one group item is
		// appended; otherwise the list is restored. Example: group A,B with scene items A,B,C
		// leaves C plus a group item carrying B's state and delay; a scene with only A stays A.
		if (channelDefItems3 != null && channelDefItems2 != null) {
			String state = "FF";
			String delay = "00";
			String statekaiguan = "00";
			boolean isbaocun = false;
			boolean pdd = false;
			int sumXin = 0;
			int i = 0, j = 0;
			// The copy is taken before any removal so a partial match can be undone.
			List<ChannelDefItem> yuanItems = new ArrayList<ChannelDefItem>(channelDefItems3);
			for (i = 0; i < channelDefItems3.size(); i++) {
				ChannelDefItem channelDefItem = channelDefItems3.get(i);
				for (j = 0; j < channelDefItems2.size(); j++) {
					ChannelDefItem channelDefItemChannel = channelDefItems2.get(j);
					pdd = (channelDefItem.getChannelId().equalsIgnoreCase(channelDefItemChannel.getChannelId()))
							&& (channelDefItem.subchan == null
									|| channelDefItem.subchan.equalsIgnoreCase(channelDefItemChannel.subchan));
					if (pdd) {
						// State is taken from the matched item only when the member's type is not
						// accepted by isBeiguang; delay is always taken.
						if (!SensorType.isBeiguang(channelDefItemChannel.getChannelType())) {
							state = channelDefItem.getState();
						}
						delay = channelDefItem.getDelay();
						// Removal shifts later items down, so i steps back to revisit the same
						// index.
						channelDefItems3.remove(i);
						i -= 1;
						// 加1
						sumXin++;
						if (sumXin == channelDefItems2.size()) {
							isbaocun = true;
						}
						break;
					} else if (sumXin == channelDefItems2.size()) {
						isbaocun = true;
						break;
					}
				}
			}
			if (isbaocun) {
				// The group item uses the group number as channel id and type 1; a state of 0 or
				// 00 is written as 00.
				ChannelDefItem channel = new ChannelDefItem();
				channel.setChannelId(channelGroupNo + "");
				channel.setChannelType(1);
				if ("0".equalsIgnoreCase(state) || "00".equalsIgnoreCase(state)) {
					state = statekaiguan;
				}
				channel.setState(state);
				channel.setDelay(delay);
				channelDefItems3.add(channel);
			} else {
				channelDefItems3.clear();
				channelDefItems3.addAll(yuanItems);
			}
		}

	}

	/**
	 * Walks the 03 records. Each record is a 1-byte tag and an 8-digit byte length, followed by
	 * nr: an 8-digit address, 1 skipped byte, an 8-digit data length with the data, 1 skipped
	 * byte, and an 8-digit input length with the inputs. Inputs build scene, area, control-match
	 * and group entries; data attributes set the channel's initial state, Param and yunbaIo.
	 */
	private void jiexiControlstr(String controlmodule) {
		if (StringTool.getIsNull(controlmodule)) {
			return;
		}
		int zuobiao = 0;
		try {
			int sum = 0; // 每个地址对应的数据长度
			while (true) {
				// Two or fewer characters left means no full record remains.
				if (controlmodule.length() - zuobiao <= 2) {
					break;
				}
				zuobiao += 2; // 跳过1字节
				String sumStr = TouchuanUtil.mySubstring(controlmodule, zuobiao, 8);
				if (StringTool.getIsNull(sumStr)) {
					break;
				}
				// sum is a byte count, so the record body spans sum * 2 hex characters; "0000000A"
				// gives 20 characters.
				sum = Integer.parseInt(sumStr, 16);
				zuobiao += 8;
				String addr = "";
				String nr = TouchuanUtil.mySubstring(controlmodule, zuobiao, sum * 2);// 获得addr+属性+数据

				ChannelDef channelDef = null;
				addr = TouchuanUtil.mySubstring(nr, 0, 8);
				// The loop does not stop at the first hit, so the last channel with this address
				// wins; channelDef stays null when none matches.
				for (int i = 0; i < analyticalChannel.size(); i++) {// 查出该地址对应的通道
					if (addr.equalsIgnoreCase(analyticalChannel.get(i).getAddress())) {
						channelDef = analyticalChannel.get(i);
					}
					if (channelDef != null)
						DebugLog.E_Z(channelDef.getId() + "--" + "channel-" + channelDef.getAddress());
				}
				TouchuanUtil.mySubstring(nr, 8, 2);
				// 数据
				String shuju = TouchuanUtil.mySubstring(nr, 18, Integer.parseInt(TouchuanUtil.mySubstring(nr, 10, 8), 16)*2);

				// Inputs follow the data after one more skipped byte.
				int shuruSuoyin = 18 + shuju.length() + 2;
				// 输入
				int shuruSum = Integer.parseInt(TouchuanUtil.mySubstring(nr, shuruSuoyin, 8), 16);
				String hehe = TouchuanUtil.mySubstring(nr, shuruSuoyin + 8, shuruSum * 2);
				int shuruZuobiao = 0;
				while (true) {// 每个输入值数据

					// Each input takes 46 hex characters: tag 2, input type 2, address 8, command
					// 8, attribute 2, control type 2, sid 2, delay 4, state 8 and second state 8.
					// The loop ends when 4 or fewer remain.
					if (hehe.length() - shuruZuobiao <= 4) {
						break;
					}

					shuruZuobiao += 2;
					String inputType = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 2);
					shuruZuobiao += 2;
					if (!StringTool.getIsNull(inputType)) {
						Integer.parseInt(inputType, 16);
					}

					String daimaAddr = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 8);
					shuruZuobiao += 8;
					String cmnd = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 8);
					shuruZuobiao += 8;
					String cmdattr = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 2);
					shuruZuobiao += 2;
					String kongzhiLeixing = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 2);
					shuruZuobiao += 2;
					String sidStr = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 2);
					shuruZuobiao += 2;
					String delayt = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 4);
					shuruZuobiao += 4;
					String dianzhuantai = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 8);
					shuruZuobiao += 8;
					String dianzhuantai2 = TouchuanUtil.mySubstring(hehe, shuruZuobiao, 8);
					shuruZuobiao += 8;

					// A command with six leading zeros keeps only its last byte, so "000000A1"
					// becomes "A1".
					try {
						if (cmnd.startsWith("000000"))
							cmnd = cmnd.substring(6);
					} catch (Exception e) {
					}
					// States are normalized by parsing as hex and printing again: leading zeros
					// go, letters become upper case and zero becomes 00, so "000000FC" becomes
					// "FC". A second state of FF becomes null, so no second state is stored. On a
					// non-hex value the earlier text stays.
					try {
						if (dianzhuantai != null) {
							dianzhuantai = Integer.toHexString(Integer.parseInt(dianzhuantai, 16)) + "";
							if ("0".equalsIgnoreCase(dianzhuantai))
								dianzhuantai = "00";
							dianzhuantai = dianzhuantai.toUpperCase();
						}
						if (dianzhuantai2 != null) {
							dianzhuantai2 = "" + Integer.toHexString(Integer.parseInt(dianzhuantai2, 16));
							if ("0".equalsIgnoreCase(dianzhuantai2))
								dianzhuantai2 = "00";
							dianzhuantai2 = dianzhuantai2.toUpperCase();
							if ("FF".equalsIgnoreCase(dianzhuantai2)) {
								dianzhuantai2 = null;
							}
						}
					} catch (Exception e) {
					}

					try {
						// An input is new when its address is not among the parsed sensors. New
						// inputs only set the holder's address, and no sensor is added for them
						// further down.
						boolean isNew = !analyticalSensor.containsKey(daimaAddr);
						int sid = 0;
						sid = Integer.parseInt(sidStr, 16);

						List<ChannelDefItem> channelDefItems = new ArrayList<ChannelDefItem>();
						Scene scene = new Scene();
						Area area = new Area();
						ChannelGroupDef channelGroup = new ChannelGroupDef();
						ControlMatch controlMatch = new ControlMatch();
						List<com.belvira.icontrol.xmlentities.Sensor> sensors = null;
						com.belvira.icontrol.xmlentities.Sensor sensorInput = null;

						int cmdType = 0;

						// Control types 01, 02 and 03 select control match, scene and area; any
						// other value selects a channel group.
						if ("01".equalsIgnoreCase(kongzhiLeixing)) {
							cmdType = 1;
						} else if ("02".equalsIgnoreCase(kongzhiLeixing)) {
							cmdType = 2;
						} else if ("03".equalsIgnoreCase(kongzhiLeixing)) {
							cmdType = 3;
						} else {
							cmdType = 4;
						}

						switch (cmdType) {
						case 1: {
							// An unknown address for a control match sets cmdType to 0, which none
							// of the later store branches handle.
							if (isNew) {
								cmdType = 0;
								break;
							}
							// Id, name and type (4004 for FC or FD, 4003 for FA or FB, else 4001)
							// are set on a fresh object. If sid is already mapped, the stored
							// object replaces it, so these values apply only to the first record
							// with this sid.
							controlMatch.setId(sid + "");
							controlMatch.setType("4001");
							if ("FC".equalsIgnoreCase(dianzhuantai) || "FD".equalsIgnoreCase(dianzhuantai)) {
								controlMatch.setType("4004");
							}
							if ("FA".equalsIgnoreCase(dianzhuantai) || "FB".equalsIgnoreCase(dianzhuantai)) {
								controlMatch.setType("4003");
							}
							controlMatch.setName("");
							if (controlMatchMap.containsKey(sid)) {
								controlMatch = controlMatchMap.get(sid);
								channelDefItems = controlMatch.getChannelDefItems();
								sensors = controlMatch.getSensors();
							} else {
								sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
							}
							
							break;
						}
						case 2: {
							// As with control matches, the defaults survive only for the first
							// record with this sid; later records reuse the stored scene with its
							// items and sensors.
							scene.setId(sid + "");
							scene.setName(context.getResources().getString(R.string.act_main_scene) + sid);
							scene.setEnabled("yes");
							if (sceneMap.containsKey(sid)) {
								scene = sceneMap.get(sid);
								channelDefItems = scene.getChannels();
								sensors = scene.getSensors();
							} else {
								sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
							}
							if (isNew) {
								scene.setAddr(daimaAddr);
							}
							break;
						}
						case 3: {
							// Area defaults likewise apply only when sid is first seen.
							area.setId(sid + "");
							if (sid == 1){
								area.setName("所有灯");
							}else{
								area.setName(context.getResources().getString(R.string.area) + sid);
							}
							area.setDisplay("yes");
							if (areaMap.containsKey(sid)) {
								area = areaMap.get(sid);
								channelDefItems = area.getChannels();
								sensors = area.getSensors();
							} else {
								sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
							}
							if (isNew) {
								area.setAddr(daimaAddr);
							}
							break;
						}
						case 4: {
							// The stored group is reused first, then its id and name are
							// overwritten each time. Its type follows the channel unless the
							// channel type passes isBeiguang or is 7169; in that case 1001 is used
							// only if no type is set yet. With no channel matched, channelDef is
							// null, the exception is caught below and nothing is stored for this
							// input.
							if (channelGroupDefMap.containsKey(sid)) {
								channelGroup = channelGroupDefMap.get(sid);
								channelDefItems = channelGroup.getChannelDefItems();
								sensors = channelGroup.getChSensors();
							} else {
								sensors = new ArrayList<com.belvira.icontrol.xmlentities.Sensor>();
							}
							channelGroup.setId(sid + "");
							channelGroup.setName(context.getResources().getString(R.string.UIkongzhizu) + sid);
							int iChannelType = Integer.parseInt(channelDef.getType(), 16);
							if (!SensorType.isBeiguang(iChannelType) && 7169 != iChannelType) {
								channelGroup.setType(channelDef.getType());
							} else {
								if (channelGroup.getType() == null)
									channelGroup.setType("1001");
							}
							if (isNew) {
								channelGroup.setAddr(daimaAddr);
							}
							break;
						}
						default:
							break;
						}

						// 是否需要保存该通道
						boolean isbaocun = true;
						if (channelDefItems != null) {
							for (int i = 0; i < channelDefItems.size(); i++) {
								boolean pdd = false;
								if (channelDef != null && channelDef.getAddress() != null && channelDef.getAddress().equalsIgnoreCase(channelDefItems.get(i).Addr)) {
									pdd = true;
								}
								if (pdd) {
									if (SensorType.isBeiguang(Integer.parseInt(channelDef.getType(), 16))) {
										int isDelay = 0;
										try {
											if (!StringTool.getIsNull(delayt)
													&& Integer.parseInt(delayt, 16) != 0) {
												isDelay = 1;
												String xelay = Integer.toHexString(Integer.parseInt(delayt, 16));
												if (xelay.equalsIgnoreCase(channelDefItems.get(i).getDelay())) {
													isbaocun = false;
													break;
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
										isbaocun = isDelay == 1;
									} else {
										isbaocun = false;
										break;
									}
								}
							}
						}

						// Channels accepted by isBeiguang expand into one item per sub-channel: 8
						// of them, or 12 for type 7169.
						if (isbaocun) {
							ChannelDefItem channelDefItem = new ChannelDefItem();
							String sb = channelDef.getType();
							int iChannelType = Integer.parseInt(sb, 16);
							if (SensorType.isBeiguang(iChannelType)) {
								// 通道数
								int quanzhi = 8;
								if (7169 == iChannelType) {
									quanzhi = 12;
								}
								String stateStr = TouchuanUtil.puJianchaNum(dianzhuantai, 8);
								if (SensorType.isNewBeiguang(iChannelType)) {// 状态按八进制解析
									try {
										// For example, a value of 0x1FF is 511, giving the octal
										// text "777" before it is brought to 8 digits.
										stateStr = Integer.toOctalString(Integer.parseInt(stateStr, 16));
										stateStr = TouchuanUtil.puJianchaNum(stateStr, 8);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								for (int j = 0; j < quanzhi; j++) {
									channelDefItem = new ChannelDefItem();
									String tongdao;
									// For type 7169 the sub-channel number is j + 1, and
									// DuoTongdaoUtil gives a 2-character state: 01 skips the
									// sub-channel, 10 and 11 become FF, anything else becomes 00.
									if (7169 == iChannelType) {// 多通道
										tongdao = DuoTongdaoUtil.getChannelState(dianzhuantai, j + 1);
										if ("01".equalsIgnoreCase(tongdao)) {
											continue;
										} else if ("10".equalsIgnoreCase(tongdao)) {
											tongdao = "11";
										}
										channelDefItem.subchan = "" + ((j + 1));
										if ("11".equalsIgnoreCase(tongdao))
											tongdao = "FF";
										else
											tongdao = "00";
									} else if (SensorType.isNewBeiguang(iChannelType)) {
										tongdao = TouchuanUtil.mySubstring(stateStr, j, 1);
										if ("7".equalsIgnoreCase(tongdao)) {
											continue;
										}
										channelDefItem.subchan = "" + (quanzhi - j);
									} else {
										// Hex digit D skips the sub-channel and E is stored as C.
										// With stateStr "DDDDDDC0", j = 6 gives sub-channel 2 with
										// state C and j = 7 gives sub-channel 1 with state 0.
										tongdao = TouchuanUtil.mySubstring(stateStr, j, 1);
										if ("D".equalsIgnoreCase(tongdao)) {
											continue;
										}
										if ("E".equalsIgnoreCase(tongdao))
											tongdao = "C";
										channelDefItem.subchan = "" + (quanzhi - j);
									}
									channelDefItem.setChannelId("" + sid);
									channelDefItem.Addr = channelDef.getAddress();
									channelDefItem.setChannelId(channelDef.getId());
									// Only groups keep the real channel type; other holders store
									// 0.
									if (cmdType == 4) {
										channelDefItem.setChannelType(iChannelType);
									} else {
										channelDefItem.setChannelType(0);
									}
									// 若是情景的话
									if (cmdType == 2) {
										// Scene items carry the per-sub-channel state. Their delay
										// is stored here unless isAC accepts the input's sensor,
										// in which case the delay goes on the sensor parameter
										// further down.
										channelDefItem.setState(tongdao);
										try {
											if (!StringTool.getIsNull(delayt)
													&& Integer.parseInt(delayt, 16) != 0) {
												boolean isAC = isAC(daimaAddr);// 如果是空调传状态
												if (!isAC) {
													channelDefItem.setDelay(Integer.toHexString(Integer.parseInt(delayt, 16)));
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									// An item with the same address and sub-channel is not added
									// twice.
									boolean baocun = true;
									for (int i = 0; i < channelDefItems.size(); i++) {
										ChannelDefItem item = channelDefItems.get(i);
										if (item.Addr != null
												&& item.Addr.equalsIgnoreCase(channelDefItem.Addr)
												&& item.subchan
														.equalsIgnoreCase(channelDefItem.subchan)) {
											baocun = false;
											break;
										}
									}
									if (baocun) channelDefItems.add(channelDefItem);
								}
							} else {
								// Other channel types get a single item with the raw 4-digit delay
								// and, for scenes, the normalized state.
								channelDefItem.setChannelId("" + sid);
								channelDefItem.Addr = channelDef.getAddress();
								channelDefItem.setChannelId(channelDef.getId());
								channelDefItem.setDelay(delayt);
								if (cmdType == 4) {
									channelDefItem.setChannelType(iChannelType);
								} else {
									channelDefItem.setChannelType(0);
								}
								if (cmdType == 2) {
									channelDefItem.setState(dianzhuantai);
								}
								channelDefItems.add(channelDefItem);
							}
							// The list may be a new one, so it is attached to the holder chosen by
							// cmdType.
							if (cmdType == 1) {
								controlMatch.setChannelDefItems(channelDefItems);
							} else if (cmdType == 2) {
								scene.setChannels(channelDefItems);
							} else if (cmdType == 3) {
								area.setChannels(channelDefItems);
							} else if (cmdType == 4) {
								channelGroup.setChannelDefItems(channelDefItems);
							}
						}

						// For known addresses, checks whether the holder already has this sensor
						// with the same attribute value and command; if so, no new sensor is
						// added.
						boolean shuyu = true;
						if (!isNew) {
							if (sensors != null) {
								for (int i = 0; i < sensors.size(); i++) {
									sensorInput = sensors.get(i);
									if (daimaAddr != null && daimaAddr.equalsIgnoreCase(sensorInput.Addr)) {

										List<EventLogic> eventLogics = sensorInput.getEventLogics();
										EventLogic eventLogic = eventLogics.get(0);
										String valuet = eventLogic.getValue();
										String cmd2 = (String) ((Parameter) sensorInput.getEventLogics().get(0).getParameters().get(0)).getParam().get(0);
										
										if (cmdattr.equalsIgnoreCase(valuet) && cmnd.equalsIgnoreCase(cmd2)) {
											shuyu = !shuyu;
											break;
										} else {
											shuyu = true;
										}
									} else {
										shuyu = true;
									}

								}
							}

							// The channel type decides how the sensor's state is derived.
							int fengxing = Integer.parseInt(channelDef.getType(), 16);
							if (shuyu) {
								// 解析输入值
								SensorDef code = null;
								if (analyticalSensor.containsKey(daimaAddr)) {
									code = analyticalSensor.get(daimaAddr);
								}
								com.belvira.icontrol.xmlentities.Sensor sensor = new com.belvira.icontrol.xmlentities.Sensor();
								List<EventLogic> eventLogics = new ArrayList<EventLogic>();
								EventLogic eventLogic = new EventLogic();
								eventLogic.setValue(cmdattr);

								Parameter parameter = new Parameter();
								List<String> param = new ArrayList<String>();
								param.add(cmnd);
								parameter.setParam(param);

								List<String> state = new ArrayList<String>();
								List<String> state2 = new ArrayList<String>();
								String zuangtai2 = null;
								// For isBeiguang channels, one state is derived from the channel's
								// own items. It is F0 as soon as any sub-channel digit is E (or a
								// 7169 state is 10); otherwise it is 00 or FF, taken from the last
								// item checked. Items of other channels are skipped, and an item
								// without a sub-channel counts as sub-channel 1.
								if (SensorType.isBeiguang(fengxing)) {
									String zphex = TouchuanUtil.puJianchaNum(dianzhuantai, 8);
									String zhuangtai = dianzhuantai;
									for (int i = 0; i < channelDefItems.size(); i++) {
										// 如果不是群组绑定就直接添加
										int tongdao = 1;
										if (channelDefItems.get(i).getChannelId() != null
												&& !channelDefItems.get(i).getChannelId()
														.equalsIgnoreCase(channelDef.getId()))
											continue;

										if (!StringTool.getIsNull(channelDefItems.get(i).subchan))
											tongdao = Integer.parseInt(channelDefItems.get(i).subchan);
										if (fengxing == 7169) {// 多通道
											String bei = DuoTongdaoUtil.getChannelState(zphex, tongdao);
											if ("10".equalsIgnoreCase(bei)) {
												zhuangtai = "F0";
												break;
											} else {
												zhuangtai = "00".equalsIgnoreCase(bei) ? "00" : "FF";
											}
										} else {
											// The digit for sub-channel n is taken at position 8 -
											// n, so sub-channel 1 is the rightmost digit.
											String imex = TouchuanUtil.mySubstring(zphex, 8 - tongdao, 1);
											if ("E".equalsIgnoreCase(imex)) {
												zhuangtai = "F0";
												break;
											} else {
												zhuangtai = "0".equalsIgnoreCase(imex) ? "00" : "FF";
											}
										}
									}
									dianzhuantai = zhuangtai;
								} else {
									// Other channel types keep the state as it is and carry the
									// second state, if any, in states2.
									zuangtai2 = dianzhuantai2;
								}
								state.add(dianzhuantai);
								if (zuangtai2 != null) {
									state2.add(zuangtai2);
								}
								parameter.setState(state);
								parameter.setStates2(state2);
								TriggerSensor triggerSensor = new TriggerSensor();
								triggerSensor.setSensorId("");
								parameter.setTriggerSensor(triggerSensor);
								List<Parameter> list2 = new ArrayList<Parameter>();

								// Scene inputs put their delay on the channel items unless isAC
								// accepts the sensor; in every other case a nonzero delay is
								// stored on the parameter as hex without leading zeros.
								boolean baocunSSS = false;
								if (cmdType == 2 && !isAC(daimaAddr)) {
									baocunSSS = false;
								} else {
									baocunSSS = true;
								}
								try {
									if (baocunSSS) {
										if (!StringTool.getIsNull(delayt)
												&& Integer.parseInt(delayt, 16) != 0) {
											String xelay = Integer.toHexString(Integer.parseInt(delayt, 16));
											parameter.setDelay(xelay);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();

								}

								list2.add(parameter);
								eventLogic.setParameters(list2);
								eventLogics.add(eventLogic);
								sensor.setEventLogics(eventLogics);
								sensor.setDelay(delayt);
								sensor.Addr = daimaAddr;
								// sensorId links to the parsed sensor's sequential id.
								if (code != null) {
									sensor.setSensorId(code.getId());
								}
								if (sensors != null) {
									sensors.add(sensor);
									if (cmdType == 1) {
										controlMatch.setSensors(sensors);
									} else if (cmdType == 2) {
										scene.setSensors(sensors);
									} else if (cmdType == 3) {
										area.setSensors(sensors);
									} else if (cmdType == 4) {
										channelGroup.setChSensors(sensors);
									}
								} else {
									DebugLog.E_Z(daimaAddr + "==" + "Sensor_add=" + delayt + dianzhuantai);
								}
							} else {
								// A repeated control-match input on a channel not accepted by
								// isBeiguang only refreshes the stored parameter's state.
								if (cmdType == 1 && sensorInput != null
										&& !SensorType.isBeiguang(fengxing)) {
									List<String> state = new ArrayList<String>();
									state.add(dianzhuantai);
									((Parameter) sensorInput.getEventLogics().get(0).getParameters().get(0)).setState(state);
								}
							}
						}

						// Writing back by sid lets later records with the same control type and
						// sid extend this holder.
						if (cmdType == 1) {
							controlMatchMap.put(sid, controlMatch);
						} else if (cmdType == 2) {
							sceneMap.put(sid, scene);
						} else if (cmdType == 3) {
							areaMap.put(sid, area);
						} else if (cmdType == 4) {
							DebugLog.E_Z(sid + "- channelGroup--" + channelGroup.getAddr());
							channelGroupDefMap.put(sid, channelGroup);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// 数据属性
				int shuxingZuobiao = 12;
				while (shuju.length() - shuxingZuobiao > 2) {
					String shuxing = TouchuanUtil.mySubstring(shuju, shuxingZuobiao, 2);
					shuxingZuobiao += 2;
					String shuxingLen = TouchuanUtil.mySubstring(shuju, shuxingZuobiao, 4);
					shuxingZuobiao += 4;
					int shuxingLength = (!StringTool.getIsNull(shuxingLen) ? Integer.parseInt(shuxingLen, 16) : 0) * 2;
					String shuxingData = TouchuanUtil.mySubstring(shuju, shuxingZuobiao, shuxingLength);
					shuxingZuobiao += shuxingLength;
					if (StringTool.getIsNull(shuxing)) {
						continue;
					}
					int shuxingType = Integer.parseInt(shuxing, 16);
					// Type 4: the first 4 bytes are the initial state. The rest, read as a hex
					// integer and written in decimal, becomes Param for channel types 4113, 4103
					// and 4112; if it cannot be parsed, the text stays as read.
					if (shuxingType == 4) {
						// 初始状态
						String canshu;
						if (shuxingData.length() > 8) {
							canshu = shuxingData.substring(8);
						} else {
							canshu = "";
						}
						long chushiState = Long.parseLong(shuxingData.substring(0, 8), 16);
						try {
							canshu = "" + Integer.parseInt(canshu, 16);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (!StringTool.getIsNull(channelDef.getType())) {
							int iChannelType = Integer.parseInt(channelDef.getType(), 16);
							if (iChannelType == 4113 || iChannelType == 4103 || iChannelType == 4112) {
								channelDef.Param = canshu;
							}
						}
						// Zero is written as 00. Other values are hex without leading zeros,
						// brought back to 8 digits for isBeiguang and 7169 channels.
						if (chushiState == 0L) {
							channelDef.setInitialstate("00");
						} else {
							channelDef.setInitialstate(Long.toHexString(chushiState));
							if (!StringTool.getIsNull(channelDef.getType())) {
								int iChannelType = Integer.parseInt(channelDef.getType(), 16);
								if (SensorType.isBeiguang(iChannelType) || 7169 == iChannelType) {
									channelDef.setInitialstate(TouchuanUtil.puJianchaNum(channelDef.getInitialstate(), 8));
								}
							}
						}
					} else if (shuxingType == 33 && yunbaIo != null) {
						// wifi与服务器数据
						try {
							// Type 33 holds two parts, each a 2-byte byte count followed by its
							// data: first the wifi data, then the server data. A parse error
							// leaves yunbaIo as it was.
							int wifiLength = Integer.parseInt(TouchuanUtil.mySubstring(shuxingData, 0, 4), 16) * 2;
							String wifidata = TouchuanUtil.mySubstring(shuxingData, 4, wifiLength);
							int serverSuoyin = wifiLength + 4;
							String serverdata = TouchuanUtil.mySubstring(shuxingData, serverSuoyin + 4,
									Integer.parseInt(TouchuanUtil.mySubstring(shuxingData, serverSuoyin, 4), 16) * 2);
							yunbaIo.wifidata = wifidata;
							yunbaIo.serverdata = serverdata;
						} catch (Exception e) {
						}
					}
				}
				// nr covers the whole record body, so this moves on to the next record's tag.
				zuobiao += nr.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断是否空调设备
	 * 
	 * @param addr
	 * @return
	 */
	private boolean isAC(String addr) {
		// True only for a parsed sensor whose hex type is 266, 267, 268 or 1283; unknown addresses
		// and sensors without a type give false.
		SensorDef code = null;
		if (analyticalSensor.containsKey(addr)) {
			code = analyticalSensor.get(addr);
		}
		if (code != null) {
			int iType = 0;
			if (!StringTool.getIsNull(code.getType())) {
				iType = Integer.parseInt(code.getType(), 16);
			}
			if (iType == 267 || iType == 268
					|| iType == 266 || iType == 1283) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 读取长度字段及其后对应长度的数据
	 * 
	 * @param peizhi
	 * @param suoyin
	 * @param length
	 * @return 长度字段+数据
	 */
	private String getStrData(String peizhi, int suoyin, int length) {
		// Reads a length field of the given width at suoyin, then that many bytes (twice as many
		// hex characters), and returns both together so callers can advance by the result's
		// length. "00000002ABCD..." gives "00000002ABCD". An empty or non-hex length field yields
		// empty text.
		String retStr = "";
		try {
			String liebiaoLength = TouchuanUtil.mySubstring(peizhi, suoyin, length);
			int suoyin2 = suoyin + length;
			if (!StringTool.getIsNull(liebiaoLength)) {
				retStr = TouchuanUtil.mySubstring(peizhi, suoyin2, Integer.parseInt(liebiaoLength, 16) * 2);
			}
			retStr = liebiaoLength + retStr;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return retStr;
	}

}
