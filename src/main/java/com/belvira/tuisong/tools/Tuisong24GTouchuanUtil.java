/*
 * Builds and parses the hexadecimal configuration frames that are pushed over the 2.4G passthrough
 * channel. tuisongByte turns a tuisong entity into a frame. Config type 0 gives fixed-width
 * control fields, prefixed by offset and length. Any other type gives a "0001" head, the version
 * and a list of type-length-value entries, with a length prefix and a checksum. The entry map
 * comes from getMapsDef, getDefaultMaps, sendData and sendWifiData, and shenchengConfig writes it
 * out. jiexuTuisong reads a received string back into the same entity. For map frames it calls
 * jiexuMapPeizhi on a fresh instance, because that parse keeps its state in the instance fields
 * maps and numpozbuf.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.hongwaiBianmaEntity;
import com.belvira.lanya.entity.tuisong;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.entity.BeiguangXuniEntity;
import com.belvira.tuisong.entity.BeiguangZhuangtaiEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送24G推送配置
 */
public class Tuisong24GTouchuanUtil
{
	/**
	 * Keys of the configuration map; shenchengConfig writes each key as a two-character hex byte
	 * in front of its value.
	 */
	public static final int FLAG_SHANGDIANZHUANGTAI = 0x4;// 上电状态
	public static final int FLAG_XINTIAOJIANGE = 0x3;// 心跳间隔
	public static final int FLAG_SMARTSWITCHDIZHI = 0x2;// smart_switch地址帧
	public static final int FLAG_WIFIDATA = 0x21;// wifi配置
	public static final int FLAG_KILLSWITCH = 0x5;// KILLswitch
	public static final int FLAG_WANGGAUNDIZHI = 0x1;// 网关地址
	public static final int FLAG_BEIGUANGDANJIANXUNHUAN = 0x6;// 调光单键循环
	public static final int FLAG_BEIGUANG_ZHUANGTAIPEIZHI = 0x7;// 调光状态配置

	/**
	 * Returns null-free text only when tuisong is non-null; for config type 0 with offset 0 the
	 * body stays empty, so the frame is just the offset and a zero length.
	 */
	public static String tuisongByte(tuisong tuisong)
	{
		StringBuffer buffer = new StringBuffer();
		int len = 0;
		// Width of the length prefix: 2 characters for control frames, raised to 8 for map and
		// infrared frames so jiexuMapPeizhi can skip a fixed 8 characters.
		int numbs = 2;
		if (tuisong != null)
		{
			int conftype = tuisong.getConfig_type();
			if (conftype == 0)
			{
				if (tuisong.getOffset() != 0)
				{
					// Field widths here (8, 8, 2, 2, 2, 4, 8, 8) are the same ones jiexuTuisong
					// reads back in the same order.
					buffer.append(TouchuanUtil.puJianchaNum(tuisong.getSenid(), 8));
					buffer.append(TouchuanUtil.puJianchaNum(tuisong.getSendata(), 8));
					buffer.append(TouchuanUtil.puJianchaNum(tuisong.getCtrlogic(), 2));
					buffer.append(TouchuanUtil.puJianchaNum(tuisong.getCtrmold(), 2));
					buffer.append(TouchuanUtil.puJianchaNum(Integer.toHexString(tuisong.Control_type_id),2));
					buffer.append(TouchuanUtil.puJianchaNum(tuisong.getDelay(), 4));
					buffer.append(TouchuanUtil.puJianchaNum(tuisong.getState(), 8));//第一排状态
					// A missing second-row state, the text "null", or an all-zero value of 2, 4 or
					// 8 characters is sent as "FF" instead.
					if (StringTool.getIsNull(tuisong.getState2()) || "null".equalsIgnoreCase(tuisong.getState2())
							|| "00".equals(tuisong.getState2())
							|| "00000000".equals(tuisong.getState2())
							|| "0000".equals(tuisong.getState2()))
					{//第二排状态
						buffer.append(TouchuanUtil.puJianchaNum("FF", 8));
					}else
					{
						buffer.append(TouchuanUtil.puJianchaNum(tuisong.getState2(), 8));
					}
				}
			}else
			{
				numbs = 8;
				String versions = ConfigManager.GetVersion();
				buffer.append(TouchuanUtil.puJianchaNum("0001", 4));
				buffer.append(TouchuanUtil.puJianchaNum(versions, 8));
				if (tuisong.getConfig_type() == 3)
				{
					// Infrared frames write each entry as its type in two hex characters followed
					// by its data, which is appended unchanged.
					List<hongwaiBianmaEntity> maps = tuisong.getMapList();
					for (int i = 0; i < maps.size(); i++)
					{
						hongwaiBianmaEntity entility = maps.get(i);
						buffer.append(TouchuanUtil.puJianchaNum(Integer.toHexString(entility.getType()), 2));
						buffer.append(entility.getData());
						DebugLog.E_Z(entility.getType()+"=红外编码="+entility.getData());
					}
				}else
				{
					Map map = tuisong.getMap();
					if (map != null)
					{
						buffer.append(shenchengConfig(map));
						for (Object obj : map.keySet())
						{
							DebugLog.E_Z(obj + "=基础==" + map.get(obj));
						}
					}
				}
			}
			if (buffer.length() != 0)
			{
				// Length counts bytes as two hex characters each; for example, 40 characters of
				// body give 20, written as "14".
				len = buffer.length() / 2;
			}
		}
		String send = null;
		if (tuisong.getConfig_type() == 0)
		{
			// Control frames carry no checksum; the offset goes first, then the length, then the
			// body.
			send = TouchuanUtil.puJianchaNum(Integer.toHexString(len), numbs) + buffer.toString();
			send = TouchuanUtil.puJianchaNum(Integer.toHexString(tuisong.getOffset()), 2) + send;
		}else
		{
			send = TouchuanUtil.puJianchaNum(Integer.toHexString(len), numbs) + buffer.toString();
			// The checksum covers the length prefix and the body, and is appended last, so
			// jiexuMapPeizhi drops the final 4 characters.
			String jiaoyan = jiaoYan(TouchuanUtil.hexStringToBytes(send));
			send = send + jiaoyan;
		}
		return send;
	}

	/**
	 * 校验和
	 */
	private static String jiaoYan(byte[] bs)
	{
		// The sum adds each byte as unsigned; for example, bytes 0x01 and 0xFF add up to 0x100 and
		// give "100" before the width-4 call.
		if (bs == null)
		{
			return null;
		}
		int check = 0;
		for (int i = 0, n = bs.length; i < n; i = i + 1)
		{
			int intV = bs[i] & 0xFF;
			check += intV;
		}
		String hex = "" + Integer.toHexString(check);
		return TouchuanUtil.puJianchaNum(hex, 4);
	}

	/**
	 * 解析重发包
	 * 
	 * @param peizhi
	 * @param tuisong
	 */
	public static tuisong jiexuTuisong(String peizhi, tuisong tuisong)
	{
		try
		{
			// Control frames are decoded field by field; other types keep the raw string and
			// rebuild the map only in the single-packet case.
			if (tuisong.getConfig_type() == 0)
			{
				String type = TouchuanUtil.mySubstring(peizhi, 0, 2);
				// The type is parsed as hex, so a value such as "1A" reads as 26.
				int types = Integer.parseInt(type, 16);
				if (tuisong.getOffset() != 0)
				{
					int mark = 2;
					int poz = 0;
					// A type of 0x19 or more means an eight-character header before the fields;
					// smaller types start right after the two-character type.
					if (types >= 0x19)
					{
						mark = 10;
					}
					// 解析具体配置
					try
					{
						poz = mark;
						// poz advances in characters, two for each byte, so senid starts right
						// after the header and state2 ends 34 bytes after it.
						String senid = TouchuanUtil.mySubstring(peizhi, poz,2 * 4);
						poz += 4 * 2;
						String sendata = TouchuanUtil.mySubstring(peizhi, poz,2 * 4);
						poz += 4 * 2;
						String control_logic = TouchuanUtil.mySubstring(peizhi,poz, 1 * 2);
						poz += 1 * 2;
						String control_mode = TouchuanUtil.mySubstring(peizhi,poz, 1 * 2);
						poz += 1 * 2;
						String control_type_id = TouchuanUtil.mySubstring(peizhi,poz, 1 * 2);
						poz += 1 * 2;
						String delay = TouchuanUtil.mySubstring(peizhi,poz, 2 * 2);
						poz += 2 * 2;
						String state = TouchuanUtil.mySubstring(peizhi,poz, 4 * 2);//第一排状态
						poz += 4 * 2;
						String state2 = TouchuanUtil.mySubstring(peizhi,poz, 4 * 2);//第二排状态
						tuisong.setSenid(senid);
						tuisong.setCtrmold(control_mode);
						// Numeric fields pass through Long parsing, so leading zeros are dropped
						// and hex is lowercased, e.g. "0000001A" becomes "1a"; senid and ctrmold
						// are kept as read.
						tuisong.setSendata(Long.toHexString(Long.parseLong(sendata,16)));
						tuisong.setCtrlogic(Long.toHexString(Long.parseLong(control_logic,16)));
						tuisong.setDelay(Long.toHexString(Long.parseLong(delay,16)));
						tuisong.setState(Long.toHexString(Long.parseLong(state,16)));
						tuisong.setState2(Long.toHexString(Long.parseLong(state2,16)));
						// Control_type_id is only overwritten when its two characters are present,
						// so a short string leaves the previous value.
						if(!StringTool.getIsNull(control_type_id))tuisong.Control_type_id = Integer.parseInt(control_type_id,16);
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}else
			{
				DebugLog.E_Z("-peizhi--" + peizhi);
				tuisong.peizhi = peizhi;
				// The map is rebuilt only when Sendcnt and Sendnum are both 1, meaning the whole
				// configuration arrived in one packet.
				if (tuisong.Sendcnt == tuisong.Sendnum && tuisong.Sendcnt == 1)
				{
					DebugLog.E_Z("解析属性配置" + tuisong.peizhi);
					if (tuisong.getConfig_type() != 3)
					{// map默认
						// A new instance is used because jiexuMapPeizhi fills the instance fields
						// maps and numpozbuf.
						tuisong.setMap(new Tuisong24GTouchuanUtil().jiexuMapPeizhi(tuisong.peizhi));
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return tuisong;
	}

	/**
	 * 解析重发包
	 * 旧函数
	 * @param peizhi
	 * @param tuisong
	 */
	public static tuisong jiexuTuisongOnOld(String peizhi, tuisong tuisong)
	{
		try
		{
			if (tuisong.getConfig_type() == 0)
			{
				String type = TouchuanUtil.mySubstring(peizhi, 0, 2);
				// Unlike jiexuTuisong, the type is parsed as a decimal number here, and the header
				// is always taken as 10 characters.
				int types = Integer.parseInt(type);
				if (tuisong.getOffset() != 0)
				{
					String senid =null, sendata = null, control_logic = null, control_mode = null, delay = null, state = null, state2 = null;
					int mark = 10;
					// poz counts bytes and is doubled into a character offset at each read.
					int poz = 0;
					// 解析具体配置
					try
					{
						
						senid = TouchuanUtil.mySubstring(peizhi, mark + (poz * 2),	2 * 4);
						poz += 4;
						sendata = TouchuanUtil.mySubstring(peizhi, mark + (poz * 2), 2 * 4);
						poz += 4;
						control_logic = TouchuanUtil.mySubstring(peizhi, mark+ (poz * 2), 1 * 2);
						poz += 1;
						control_mode = TouchuanUtil.mySubstring(peizhi, mark+ (poz * 2), 1 * 2);
						poz += 1;
						delay = TouchuanUtil.mySubstring(peizhi, mark + (poz * 2), 2 * 2);
						poz += 2;
						state = TouchuanUtil.mySubstring(peizhi, mark + (poz * 2), 4 * 2);
						poz += 4;
						// The second-row state is read only when types is 20 or more; otherwise
						// state2 stays null and the entity keeps its old value.
						if (types * 2 >= 40)
						{
							state2 = TouchuanUtil.mySubstring(peizhi, mark + (poz * 2), 4 * 2);
						}
						tuisong.setSenid(senid);
						tuisong.setCtrmold(control_mode);
						tuisong.setSendata(Long.toHexString(Long.parseLong(sendata, 16)));
						tuisong.setCtrlogic(Long.toHexString(Long.parseLong(control_logic, 16)));
						tuisong.setDelay(Long.toHexString(Long.parseLong(delay, 16)));
						tuisong.setState(Long.toHexString(Long.parseLong(state, 16)));
						if (state2 != null)
							tuisong.setState2(Long.toHexString(Long.parseLong(state2, 16)));
					}catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}catch (Exception e)
		{
			e.printStackTrace();
		}
		return tuisong;
	}

	/**
	 * Result of the current map parse, filled in place by JiexiZiPeizhi.
	 */
	private Map maps = null;
	/**
	 * Character position just past the last entry read by getStrData, which JiexiZiPeizhi uses to
	 * cut off the rest of the body.
	 */
	private int numpozbuf;

	private Map<Integer, String> jiexuMapPeizhi(String peizhi)
	{
		if (peizhi == null)
			return null;
		maps = new HashMap();
		// The layout mirrors tuisongByte: an 8-character length, the 4-character head at 8, the
		// 8-character version at 12, then entries, then a 4-character checksum.
		String head = TouchuanUtil.mySubstring(peizhi, 8, 4);// 解析包头
		String version = TouchuanUtil.mySubstring(peizhi, 12, 8);
		// Entries exist only if the string is longer than the 24 characters of the fixed header
		// and checksum; the body runs from position 20 to 4 before the end.
		if (peizhi.length() > (24))
		{
			int pos = 8 + 12;
			String bodys = TouchuanUtil.mySubstring(peizhi, pos, peizhi.length() - pos - 4);
			JiexiZiPeizhi(bodys);
		}
		return maps;
	}

	/**
	 * Reads one entry (2-char type, 4-char byte length, data) and recurses on the rest; for
	 * example, "050001FF" stores 5 -> "0001FF" with nothing left over.
	 */
	private String JiexiZiPeizhi(String body)
	{
		if (body != null && body.length() > 2)
		{
			String type = TouchuanUtil.mySubstring(body, 0, 2);
			String len = null;
			int pos = 2;

			len = getStrData(body, pos, 2 * 2, 1);
			DebugLog.E_Z(type + "Conf_type==" + len);
			int j = numpozbuf;
			int types = Integer.parseInt(type, 16);
			// The value keeps its length field, so it matches what sendData stores and can be
			// written back by shenchengConfig as it is.
			maps.put(types, len);
			if ((body.length() - j) > 0)
			{
				String lastbody = TouchuanUtil.mySubstring(body, j, body.length() - j);
				if (lastbody.length() > 2)
				{
					// Recursion stops once 2 or fewer characters remain, since that is too short
					// to hold a type and a length.
					return JiexiZiPeizhi(lastbody);
				}
			}
		}

		return null;
	}

	/**
	 * 取数据
	 * 
	 * @param body
	 * @param pos
	 * @param l
	 * @param use
	 *            = 1 不转换为ascii码
	 * @return
	 */
	private String getStrData(String body, int pos, int l, int use)
	{
		String data1 = null;
		// Reads an l-character hex byte count at pos, then twice that many characters of data.
		String data = TouchuanUtil.mySubstring(body, pos, l);
		pos += l;
		if (!commonTool.getIsNull(data))
		{
			int datalen = Integer.parseInt(data, 16) * 2;
			data1 = TouchuanUtil.mySubstring(body, pos, datalen);
			pos += datalen;
			numpozbuf = pos;
		}else
		{
			// A blank length yields empty data and leaves numpozbuf where the previous entry put
			// it.
			data1 = "";
		}
		// With use 0 the data is decoded to text; any other value returns the length field and the
		// data together as raw hex.
		if (use == 0)
		{
			data1 = (TouchuanUtil.hexStringToString(data1));
		}else
		{
			data1 = data + data1;
		}
		return data1;
	}

	/**
	 * 推送配置
	 */
	public static Map<Integer, String> getMapsDef(String key)
	{
		// Uses a delay of "0000".
		return getMapsDef(key, "0000");
	}

	/**
	 * 推送配置
	 * @param key
	 * @return
	 */
	public static Map<Integer, String> getMapsDef(String key, String delays)
	{
		Map<Integer, String> maps = new HashMap<Integer, String>();
		// A blank key gives an empty map. The power-on entry is "0006" plus 8 characters of key
		// and 4 of delay, which is 12 characters or 6 bytes, matching its length.
		if (!StringTool.getIsNull(key))
		{
			maps.put(FLAG_SHANGDIANZHUANGTAI, "0006" + TouchuanUtil.puJianchaNum(key, 8)
					+ TouchuanUtil.puJianchaNum(delays, 4)

			);
		}
		return maps;
	}

	/**
	 * 默认推送配置
	 * 
	 * @param context
	 * @param key
	 *            设备地址
	 * @param delays
	 *            上电延时
	 * @param kill 0=默认，1=网关，2=智能面板，3=上电状态和KILLswitch
	 * @return
	 */
	public static Map<Integer, String> getDefaultMaps(Context context,
			String key, String delays, int kill)
	{
		Map<Integer, String> maps = new HashMap<Integer, String>();

		ConfigManager.GetKillflag();

		// A blank key returns an empty map for every kill value, and a kill value outside 0 to 3
		// also returns an empty map.
		if (!StringTool.getIsNull(key))
		{
			ControllerManager gatewayManager = new ControllerManager(context);
			SensorManager sensorManager = new SensorManager(context);
			//0=默认，1=网关，2=智能面板，3=上电状态和KILLswitch
			switch (kill)
			{
			case 1://网关
				Controller areas = gatewayManager.GetDefaultController();
				maps = sendWifiData(maps, areas);
				// The gateway address is added only when it is exactly 8 characters, the width of
				// its field.
				if (areas!=null&&areas.getAddress() != null
						&& areas.getAddress().length() == 8)
				{
					// 加入网关地址
					maps = sendData(maps, areas.getAddress(),FLAG_WANGGAUNDIZHI);
				}
				break;
			case 2://智能面板
				// Only the first sensor of this type is used for the smart switch address.
				List<Sensor> sensors = sensorManager.GetAllSensorsByType(290);
				if (sensors != null&&sensors.size()>0)
				{
					maps = sendData(maps, sensors.get(0).getAddress(),FLAG_SMARTSWITCHDIZHI);
				}
				break;
			case 3://上电状态和KILLswitch
				maps.put(FLAG_SHANGDIANZHUANGTAI,  "0006" + TouchuanUtil.puJianchaNum(key, 8) + TouchuanUtil.puJianchaNum(delays, 4) );
				maps = sendData(maps, "FF",FLAG_KILLSWITCH);
				break;
			case 0: //default
				// Case 0 combines the power-on state, the Wi-Fi and server entry, the gateway and
				// smart switch addresses, and the kill switch.
				maps.put(FLAG_SHANGDIANZHUANGTAI,  "0006" + TouchuanUtil.puJianchaNum(key, 8) + TouchuanUtil.puJianchaNum(delays, 4) );
				Controller area = gatewayManager.GetDefaultController();
				maps = sendWifiData(maps, area);
				if (area!=null&&area.getAddress() != null
						&& area.getAddress().length() == 8)
				{
					// 加入网关地址
					maps = sendData(maps, area.getAddress(),FLAG_WANGGAUNDIZHI);
				}
				List<Sensor> sensor = sensorManager.GetAllSensorsByType(290);
				if (sensor != null&&sensor.size()>0)
				{
					maps = sendData(maps, sensor.get(0).getAddress(),FLAG_SMARTSWITCHDIZHI);
				}
				/**
				 * 添加KILLswitch配置
				 */
				maps = sendData(maps, "FF",FLAG_KILLSWITCH);
				break;
			}
		}
		return maps;
	}

	/**
	 * 加入数据
	 * 
	 * @param maps
	 * @param key
	 * @param flag
	 *            //1=网关地址 2=smart_switch地址 3=心跳间隔 5=KILLswitch 6=调光单键循环 7=调光状态配置
	 * @return
	 */
	public static Map<Integer, String> sendData(Map<Integer, String> maps, String key,
			int flag)
	{
		// A null map is returned as is, and a blank key is sent as "00".
		if (maps == null)
		{
			return maps;
		}
		if(StringTool.getIsNull(key))key="00";
		if (flag == FLAG_XINTIAOJIANGE)
		{
			// Each fixed prefix is the payload's byte count: "0002" for 4 characters, "0004" for 8
			// and "0001" for 2.
			maps.put(flag, "0002" + TouchuanUtil.puJianchaNum(key, 4));
		}else if (flag == FLAG_SMARTSWITCHDIZHI || flag == FLAG_WANGGAUNDIZHI)
		{
			maps.put(flag, "0004" + TouchuanUtil.puJianchaNum(key, 8));
		}else if (flag == FLAG_KILLSWITCH)
		{
			maps.put(flag, "0001" + TouchuanUtil.puJianchaNum(key, 2));
		}else if (flag == FLAG_BEIGUANGDANJIANXUNHUAN
				|| flag == FLAG_BEIGUANG_ZHUANGTAIPEIZHI)
		{
			// The dimming entries take their length from the key itself; for example, a
			// 40-character key gives 20, written as a 4-character field.
			int lens = key.length()/2;
			maps.put(flag, TouchuanUtil.puJianchaNum(Integer.toHexString(lens), 4) + key);
		}
		// Any flag not handled above leaves the map unchanged.
		return maps;
	}

	/**
	 * 发送wifi+服务器配置
	 * 
	 * @param map
	 * @param area
	 */
	public static Map<Integer, String> sendWifiData(Map<Integer, String> map,
			Controller area)
	{
		if (map == null)
		{
			return map;
		}
		StringBuffer buffer = new StringBuffer();
		String wifi = ConfigManager.GetWIFIdata();
		// Missing or very short Wi-Fi or server data is replaced by a 4-byte zero payload with its
		// own "0004" length.
		if (wifi == null || wifi.length() <= 4)
		{
			wifi = "000400000000";
		}
		String servers = ConfigManager.GetServerdata();
		if (servers == null || servers.length() <= 4)
		{
			servers = "000400000000";
		}else if (area != null && area.getAddress() != null)
		{// 服务器配置中添加地址
			// The topic is rewritten only when area and its address are available.
			String gateID = area.getAddress().toLowerCase();
			GatewayServerUtil gatewayServerUtil = new GatewayServerUtil();
			YunbaIo dataturnprinter = gatewayServerUtil
					.analyticalConfiguration(servers);// 解析数据
			if (dataturnprinter != null)
			{
				// The subscribe topic gets the lowercased gateway address unless it already
				// contains it: just the address in server mode 1, otherwise a fixed prefix plus
				// "ed_" and the address. It is then re-encoded to hex.
				if (!dataturnprinter.getSubscribe_topic().contains(gateID))
				{
					if (dataturnprinter.getSrv_mode() != 1)
					{
						dataturnprinter.setSubscribe_topic("$baidu/iot/general/ed_"	+ gateID);
					}else
					{
						dataturnprinter.setSubscribe_topic(gateID);
					}
					servers = GatewayServerUtil
							.bytesToHexString(gatewayServerUtil.getbyte(dataturnprinter));
				}
			}
		}
		buffer.append(wifi);
		buffer.append(servers);

		// The combined Wi-Fi and server text gets one outer byte-count prefix.
		int lens = buffer.length() / 2;
		String data = TouchuanUtil.puJianchaNum(Integer.toHexString(lens), 4)
				+ buffer.toString();
		map.put(FLAG_WIFIDATA, data);
		return map;
	}

	/**
	 * 属性配置
	 * 
	 * @param maps
	 * @return
	 */
	private static String shenchengConfig(Map maps)
	{
		StringBuffer buffer = new StringBuffer();
		if (maps == null || maps.size() == 0)
			return buffer.toString();
		// Entries follow the map's iteration order, which for a HashMap is not the insertion
		// order. A key that is not an Integer throws ClassCastException at the cast.
		for (Object obj : maps.keySet())
		{
			buffer.append(TouchuanUtil.puJianchaNum(Integer.toHexString((Integer) obj), 2));
			buffer.append(maps.get(obj));
		}
		return buffer.toString();
	}

	/**
	 * 调光单键循环
	 * @param list
	 * @return
	 */
	public static String sendBeiguangXuni(List<BeiguangXuniEntity> list)
	{
		String data = "";
		if (list == null || list.size() == 0 )
		{
			return data;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
		{
			BeiguangXuniEntity bean = list.get(i);
			// Each item takes 40 characters (20 bytes): param, "02", scene address, "10",
			// add-param, scene address again, "10", spare1.
			buffer.append(TouchuanUtil.puJianchaNum(bean.getParam(), 2));
			buffer.append("02");
			buffer.append(TouchuanUtil.puJianchaNum(bean.getSceneaddr(), 8));
			buffer.append(TouchuanUtil.puJianchaNum("10", 2));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getAddParam(), 8));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getSceneaddr(), 8));
			buffer.append(TouchuanUtil.puJianchaNum("10", 2));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getSpare1(), 8));
		}
		return buffer.toString();
	}


	/**
	 * 调光状态配置
	 * @param list
	 * @return
	 */
	public static String sendBeiguangZhuangtai(List<BeiguangZhuangtaiEntity> list)
	{
		String data = "";
		if (list == null || list.size() == 0 )
		{
			return data;
		}
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++)
		{
			BeiguangZhuangtaiEntity bean = list.get(i);
			// Each item takes 10 characters (5 bytes): the mode number, then the states from 4
			// down to 1.
			buffer.append(TouchuanUtil.puJianchaNum(Integer.toHexString(bean.getPattern_mode_num()), 2));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getPattern_mode_state4(), 2));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getPattern_mode_state3(), 2));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getPattern_mode_state2(), 2));
			buffer.append(TouchuanUtil.puJianchaNum(bean.getPattern_mode_state1(), 2));
		}
		return buffer.toString();
	}
}
