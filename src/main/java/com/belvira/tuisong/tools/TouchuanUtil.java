/*
 * Encodes and decodes the hex text exchanged with 2.4G devices and gateways. Low-level helpers
 * (puJianchaNum, mySubstring, hex and byte conversion, jiaoYan) are shared by every encoder here
 * and by the other gateway utilities. getinfo turns a Request2_4GEntity into one checksummed
 * frame, multiPacket first splits long data into several entities, and jiexiPeizhi reads a frame
 * back. The remaining methods build or read payloads: actuator lists, WiFi credentials, WiFi and
 * server settings, Smart-Switch mode and environment configuration, and infrared mapping tables.
 * The parsers return partial results on short input.
 */
package com.belvira.tuisong.tools;

import com.belvira.entity.YunbaIo;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.Request2_4GEntity;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiItemEntity;
import com.belvira.tuisong.uihongwaiyingshe.entity.HongwaiYingsheEntity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 2.4G 透传帧的生成和解析，以及透传数据里用到的十六进制小工具。
 *
 * 透传帧（十六进制文本，每字节两位，大写）：
 * <pre>
 * NetID 1B | SourceID 4B | TargetID 4B | Cmd 1B（命令大于 0xFF 时 2B）| Total_pktnum 1B | Curr_pktnum 1B
 * | Config_type 1B | Channel 1B | Offset 1B | Result 1B | 数据长度 2B | Data | Init_state（可选，有则 4B）| 校验 2B
 * </pre>
 * 校验是前面所有字节（无符号）相加，取后 4 位十六进制（jiaoYan）。没有设置的字段写 00。
 * 多包发送时包号从 1 数到总包数；单包请求的两个包号都是 0。
 * 回复的命令字一般是请求加 1，宽度跟请求一样（jiexiPeizhi 的 isHigh）。
 */
public class TouchuanUtil {
	/**
	 * 多包发送时每包最多的数据字节数
	 */
	private static final int MAX_BAO = 40;

	// ############################## 十六进制工具 ##############################

	/**
	 * 补足 a 位：短了在前面补 0，长了只留后 a 位；null 或 "null" 当作空串。
	 * 例如 ("1e", 4) 得 "001e"，("1a2b3", 4) 得 "a2b3"。
	 */
	public static String puJianchaNum(String s, int a) {
		// The text "null" is padded like an empty string, so it becomes all zeros; for example,
		// ("null", 2) gives "00".
		if (s == null || "null".equalsIgnoreCase(s)) {
			s = "";
		}
		int i = s.length();
		if (i < a) {
			StringBuilder sb = new StringBuilder();
			for (int ii = 0; ii < a - i; ii++) {
				sb.append('0');
			}
			s = sb.append(s).toString();
		} else if (i > a) {
			// Keeps the low-order digits. Case is never changed, so callers that need uppercase
			// use toHex or uppercase the result.
			s = s.substring(i - a);
		}
		return s;
	}

	/**
	 * 从 start 起取 len 个字符；起点超出时返回 ""，不够 len 时返回剩下的部分。null 返回 ""。
	 */
	public static String mySubstring(String s, int start, int len) {
		// Never throws for out-of-range input. Parsers rely on the "" result and then treat a
		// missing number as 0.
		if (s == null || start < 0 || len < 0 || start >= s.length()) {
			return "";
		}
		if (start + len > s.length()) {
			return s.substring(start);
		}
		return s.substring(start, start + len);
	}

	/**
	 * 字节数组转十六进制（大写，每字节两位）；null 或空数组返回 null
	 */
	public static String bytesToHexString(byte[] src) {
		if (src == null || src.length <= 0) {
			return null;
		}
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < src.length; i++) {
			// The mask turns a negative byte such as -1 into 255, giving "FF" rather than a
			// sign-extended value.
			String hv = Integer.toHexString(src[i] & 0xFF);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv.toUpperCase());
		}
		return stringBuilder.toString();
	}

	/**
	 * 十六进制转字节数组，大小写都可以；单出的最后一位不要。null 或 "" 返回 null
	 */
	public static byte[] hexStringToBytes(String hexString) {
		if (hexString == null || hexString.equals("")) {
			return null;
		}
		hexString = hexString.toUpperCase();
		// An odd trailing digit is dropped: "ABC" gives the single byte 0xAB.
		int length = hexString.length() / 2;
		char[] hexChars = hexString.toCharArray();
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int pos = i * 2;
			// Each digit's position in the uppercase digit string is its value, and the high digit
			// is shifted into the upper four bits.
			bytes[i] = (byte) ("0123456789ABCDEF".indexOf(hexChars[pos]) << 4
					| "0123456789ABCDEF".indexOf(hexChars[pos + 1]));
		}
		return bytes;
	}

	/**
	 * 十六进制按 UTF-8 转成文字；null 或 "" 返回 ""
	 */
	public static String hexStringToString(String hex) {
		byte[] bytes = hexStringToBytes(hex);
		if (bytes == null) {
			return "";
		}
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/**
	 * 校验和：所有字节按无符号相加，取后 4 位十六进制，返回 2 字节。
	 * 例如 0x01、0xFF 相加得 0x100，返回 {0x01, 0x00}。null 返回空数组。
	 */
	public static byte[] jiaoYan(byte[] src) {
		if (src == null) {
			return new byte[0];
		}
		int sum = 0;
		for (int i = 0; i < src.length; i++) {
			// Bytes are added unsigned, so 0xFF adds 255, not -1.
			sum += src[i] & 0xff;
		}
		// puJianchaNum keeps only the last four hex digits, so a sum past 0xFFFF wraps: 0x10203
		// gives {0x02, 0x03}.
		return hexStringToBytes(puJianchaNum(Integer.toHexString(sum), 4));
	}

	private static String toHex(int value, int a) {
		// Pads, then uppercases, because Integer.toHexString gives lowercase digits.
		return puJianchaNum(Integer.toHexString(value), a).toUpperCase();
	}

	private static String textToHex(String text) {
		if (text == null) {
			return "";
		}
		String hex = bytesToHexString(text.getBytes(StandardCharsets.UTF_8));
		// Empty text gives no bytes, and bytesToHexString returns null for that, so the result is
		// mapped to "".
		return hex == null ? "" : hex;
	}

	// ############################## 透传帧 ##############################

	/**
	 * 生成透传帧（见类说明）
	 */
	public String getinfo(Request2_4GEntity entity) {
		StringBuilder sb = new StringBuilder();
		sb.append(puJianchaNum(entity.getNetID(), 2));
		sb.append(puJianchaNum(entity.getSourceID(), 8));
		sb.append(puJianchaNum(entity.getTargetID(), 8));
		// Commands above 0xFF take two bytes: 2207 is 0x89F and is written "089F". jiexiPeizhi
		// must then be called with isHigh 1 to read it.
		sb.append(toHex(entity.getCmd(), entity.getCmd() > 0xff ? 4 : 2));
		sb.append(toHex(entity.getTotal_pktnum(), 2));
		sb.append(toHex(entity.getCurr_pktnum(), 2));
		sb.append(puJianchaNum(entity.getConfig_type(), 2));
		sb.append(puJianchaNum(entity.getChannel(), 2));
		sb.append(toHex(entity.getOffset(), 2));
		sb.append(puJianchaNum(entity.getResult(), 2));
		String data = entity.getData() == null ? "" : entity.getData();
		// The length field counts bytes, which is half the number of hex characters.
		sb.append(toHex(data.length() / 2, 4));
		sb.append(data);
		// Init_state is written only when set, which is why jiexiPeizhi infers its presence from
		// the bytes left before the checksum.
		if (!StringTool.getIsNull(entity.Init_state)) {
			sb.append(puJianchaNum(entity.Init_state, 8));
		}
		// Uppercased before the checksum is added so the frame text is uniform. The checksum
		// covers every byte before it.
		String frame = sb.toString().toUpperCase();
		frame = frame + bytesToHexString(jiaoYan(hexStringToBytes(frame)));
		DebugLog.E_Z("透传帧==" + frame);
		return frame;
	}

	/**
	 * 解析透传帧（见类说明）。isHigh 为 1 时命令字按 2 字节读。
	 * 帧太短时读到哪里算哪里，不会返回 null。
	 */
	public static Request2_4GEntity jiexiPeizhi(String info, int isHigh) {
		// Fields keep the entity's defaults wherever the frame ends early.
		Request2_4GEntity entity = new Request2_4GEntity(0);
		try {
			int pos = 0;
			entity.setNetID(mySubstring(info, pos, 2));
			pos += 2;
			entity.setSourceID(mySubstring(info, pos, 8));
			pos += 8;
			entity.setTargetID(mySubstring(info, pos, 8));
			pos += 8;
			int cmdLen = isHigh == 1 ? 4 : 2;
			// cmdLen must match how the frame was written; a wrong isHigh shifts every later field
			// by one byte.
			entity.setCmd(Integer.parseInt(mySubstring(info, pos, cmdLen), 16));
			pos += cmdLen;
			entity.setTotal_pktnum(Integer.parseInt(mySubstring(info, pos, 2), 16));
			pos += 2;
			entity.setCurr_pktnum(Integer.parseInt(mySubstring(info, pos, 2), 16));
			pos += 2;
			entity.setConfig_type(mySubstring(info, pos, 2));
			pos += 2;
			entity.setChannel(mySubstring(info, pos, 2));
			pos += 2;
			entity.setOffset(Integer.parseInt(mySubstring(info, pos, 2), 16));
			pos += 2;
			entity.setResult(mySubstring(info, pos, 2));
			pos += 2;
			int len = Integer.parseInt(mySubstring(info, pos, 4), 16) * 2;
			pos += 4;
			entity.setData(mySubstring(info, pos, len));
			pos += len;
			// 数据和校验之间如果还有 4 字节，是初始状态
			int shengyu = info.length() - 4 - pos;
			// Whatever lies between the data and the last 4 characters is taken as init state when
			// it is at least 8 characters. For example, 12 characters after the data give 8 of
			// init state plus 4 of checksum, while exactly 4 give only the checksum.
			if (shengyu >= 8) {
				entity.Init_state = mySubstring(info, pos, 8);
				pos += 8;
			}
			String crc = mySubstring(info, pos, 4);
			if (!StringTool.getIsNull(crc)) {
				// Stores the checksum as received.
				entity.setCRC(Integer.parseInt(crc, 16));
			}
		} catch (Exception e) {
			// A non-hex or missing number stops parsing here, and fields already read are kept.
			DebugLog.E_Z("透传帧解析不完整==" + info);
		}
		return entity;
	}

	/**
	 * 数据多于 MAX_BAO 字节时拆成多包，包号从 1 开始；至少返回一包
	 */
	public List<Request2_4GEntity> multiPacket(Request2_4GEntity entity) {
		List<Request2_4GEntity> list = new ArrayList<Request2_4GEntity>();
		String data = entity.getData() == null ? "" : entity.getData();
		// 40 bytes is 80 hex characters, and the total is rounded up. For example, 100 bytes (200
		// characters) gives 3 packets of 40, 40 and 20 bytes.
		int max = MAX_BAO * 2;
		int total = (data.length() + max - 1) / max;
		if (total == 0) {
			// Empty data still yields one packet, numbered 1 of 1, with empty data.
			total = 1;
		}
		for (int i = 0; i < total; i++) {
			// Each packet copies the header fields but not Init_state or the checksum; getinfo
			// computes a checksum for each packet.
			Request2_4GEntity bao = new Request2_4GEntity(entity.getCmd());
			bao.setNetID(entity.getNetID());
			bao.setSourceID(entity.getSourceID());
			bao.setTargetID(entity.getTargetID());
			bao.setConfig_type(entity.getConfig_type());
			bao.setChannel(entity.getChannel());
			bao.setOffset(entity.getOffset());
			bao.setResult(entity.getResult());
			bao.setTotal_pktnum(total);
			bao.setCurr_pktnum(i + 1);
			bao.setData(mySubstring(data, i * max, max));
			list.add(bao);
		}
		return list;
	}

	/**
	 * 执行器进入接收状态的数据：目标网关地址 4B，个数 1B，每个执行器地址 4B
	 */
	public String actuatorEntersAcceptanceState(String targetID, List<String> listID) {
		StringBuilder sb = new StringBuilder();
		sb.append(puJianchaNum(targetID, 8));
		int size = listID == null ? 0 : listID.size();
		// The count is one byte, and toHex keeps only the last two hex digits, so a list of 256
		// writes a count of 00.
		sb.append(toHex(size, 2));
		for (int i = 0; i < size; i++) {
			// Each address is padded or trimmed to 4 bytes.
			sb.append(puJianchaNum(listID.get(i), 8));
		}
		return sb.toString();
	}

	/**
	 * 给设备配网的数据：SSID 长度 1B + SSID（UTF-8）+ 密码长度 1B + 密码
	 */
	public String getinfoByTuisongSSID(String ssid, String pass) {
		String ssidHex = textToHex(ssid);
		String passHex = textToHex(pass);
		// Lengths count UTF-8 bytes, not characters: a two-character Chinese SSID is 6 bytes,
		// written "06". Null text gives length 00 with nothing after it.
		return toHex(ssidHex.length() / 2, 2) + ssidHex + toHex(passHex.length() / 2, 2) + passHex;
	}

	/**
	 * 解析网关的 WiFi 和服务器信息：WiFi 块（长度 2B + 模式 1B、SSID、密码、BSSID，各带 1B 长度）
	 * 后面接服务器块（GatewayServerUtil 的格式）。data 为 null 时返回 null。
	 */
	public YunbaIo jiexiWifiandpeizhi(String data) {
		if (data == null) {
			return null;
		}
		int pos = 0;
		String wifiLen = mySubstring(data, pos, 4);
		// The WiFi block's 2-byte length is in bytes, so "0010" means 32 hex characters of
		// content.
		int wlen = StringTool.getIsNull(wifiLen) ? 0 : Integer.parseInt(wifiLen, 16) * 2;
		String wifi = mySubstring(data, pos + 4, wlen);
		// wifidata keeps the length prefix with the content so the block can be sent back whole.
		String wifidata = wifiLen + wifi;
		pos += 4 + wlen;
		// Everything after the WiFi block is treated as the server block.
		String serverdata = mySubstring(data, pos, data.length() - pos);
		YunbaIo yunbaIo = new GatewayServerUtil().analyticalConfiguration(serverdata);
		if (yunbaIo == null) {
			// When the server block is empty or too short, a blank object still receives the WiFi
			// fields.
			yunbaIo = new YunbaIo();
		}
		int p = 0;
		String mode = mySubstring(wifi, p, 2);
		// A missing mode leaves WifiMode as the object already had it.
		if (!StringTool.getIsNull(mode)) {
			yunbaIo.WifiMode = Integer.parseInt(mode, 16);
		}
		p += 2;
		String[] zifu = new String[3];
		for (int i = 0; i < zifu.length; i++) {
			String l = mySubstring(wifi, p, 2);
			// SSID, password and BSSID each carry a 1-byte length, and a missing one reads as "".
			int len = StringTool.getIsNull(l) ? 0 : Integer.parseInt(l, 16) * 2;
			p += 2;
			zifu[i] = hexStringToString(mySubstring(wifi, p, len));
			p += len;
		}
		yunbaIo.WifiSSID = zifu[0];
		yunbaIo.WifiPwd = zifu[1];
		yunbaIo.WifiBSSID = zifu[2];
		yunbaIo.wifidata = wifidata;
		yunbaIo.serverdata = serverdata;
		return yunbaIo;
	}

	// ############################## Smart-Switch 配置 ##############################

	/**
	 * 一个模式的配置块：长度 2B + 每一项（id 1B + 该项的块，块自带 2B 长度）。id 从小到大。
	 * 例如 {3:"0000"} 得 "0003030000"。
	 */
	public String shenchengMoshiConfig(Map<Integer, String> map) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			// The TreeMap copy sorts ids in ascending order, while values are still looked up in
			// the original map.
			for (Integer id : new TreeMap<Integer, String>(map).keySet()) {
				String value = map.get(id);
				if (value == null) {
					// "0000" stands for an empty block with a zero length.
					value = "0000";
				}
				// Ids take one byte, and each value is expected to carry its own 2-byte length
				// already.
				sb.append(toHex(id, 2));
				sb.append(value);
			}
		}
		return toHex(sb.length() / 2, 4) + sb.toString();
	}

	/**
	 * 解析 shenchengMoshiConfig 生成的块，返回 id → 块（带 2B 长度），按出现顺序
	 */
	public Map<Integer, String> jiexuMoshi(String str) {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		if (StringTool.getIsNull(str) || str.length() < 4) {
			return map;
		}
		// The end comes from the declared length, clamped to the text, so trailing data is
		// ignored.
		int end = Math.min(str.length(), 4 + Integer.parseInt(str.substring(0, 4), 16) * 2);
		int pos = 4;
		// Each item needs at least its id and its length, 6 characters in all.
		while (pos + 6 <= end) {
			int id = Integer.parseInt(mySubstring(str, pos, 2), 16);
			pos += 2;
			String l = mySubstring(str, pos, 4);
			int len = Integer.parseInt(l, 16) * 2;
			// The value is kept with its length prefix so it can be passed back to
			// shenchengMoshiConfig unchanged.
			map.put(id, l + mySubstring(str, pos + 4, len));
			pos += 4 + len;
		}
		return map;
	}

	/**
	 * 整个 Smart-Switch 配置：长度 4B + 每一项（编号 1B + 值）+ 校验 2B（长度和内容的 jiaoYan）。
	 * type 0 是模式配置，值自带 2B 长度；type 1 是环境配置，值自带 1B 长度（例如 "04" + 4 字节时间）。
	 * 编号从小到大。
	 */
	public String shenchengSmartSwitchConfig(Map<Integer, String> map, int type) {
		StringBuilder sb = new StringBuilder();
		if (map != null) {
			for (Integer key : new TreeMap<Integer, String>(map).keySet()) {
				String value = map.get(key);
				if (value == null) {
					// The default matches each type's length width: an empty mode block has a
					// 2-byte zero length, and an empty environment value has a 1-byte one.
					value = type == 0 ? "0000" : "00";
				}
				sb.append(toHex(key, 2));
				sb.append(value);
			}
		}
		// The outer length is 4 bytes, and the checksum covers it along with the items.
		String str = toHex(sb.length() / 2, 8) + sb.toString();
		return str + bytesToHexString(jiaoYan(hexStringToBytes(str)));
	}

	/**
	 * 解析 shenchengSmartSwitchConfig 的格式，返回编号 → 值（带长度）。
	 * 读到长度说的末尾、编号为 0 或只剩校验时停下。
	 */
	public Map<Integer, String> jiexuSmartSwitchPeizhi(String str, int type) {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		if (StringTool.getIsNull(str) || str.length() < 8) {
			return map;
		}
		// Must be called with the same type used to build the text, since type decides whether
		// each value's length is 2 bytes or 1.
		int lenWidth = type == 0 ? 4 : 2;
		// Subtracting 4 keeps the checksum out of the items even when the declared length
		// overshoots.
		int end = Math.min(str.length() - 4, 8 + Integer.parseInt(str.substring(0, 8), 16) * 2);
		int pos = 8;
		while (pos + 2 + lenWidth <= end) {
			int key = Integer.parseInt(mySubstring(str, pos, 2), 16);
			// A key of 0 ends the parse.
			if (key == 0) {
				break;
			}
			pos += 2;
			String l = mySubstring(str, pos, lenWidth);
			int len = Integer.parseInt(l, 16) * 2;
			// Values keep their length prefix, the form shenchengSmartSwitchConfig takes back.
			map.put(key, l + mySubstring(str, pos + lenWidth, len));
			pos += lenWidth + len;
		}
		return map;
	}

	// ############################## 红外映射 ##############################

	/**
	 * 红外映射配置（推送类型 2）：
	 * 1 码库映射，每项 Dev_class 1B + Mapping_Dev_class 1B；
	 * 2 按键映射，每项 Button_code 1B + Mapping_Button_code3..0 共 4B；
	 * 3 自定义位置，每项 Position 1B + Mapping_Button_code 4B。
	 * 每个值前面是 2B 字节长度；空表不放进 map。
	 */
	public Map<Integer, String> getHongwaiYingsheConfigByMap(HongwaiYingsheEntity entity) {
		// The TreeMap keeps keys 1 to 3 in ascending order.
		Map<Integer, String> map = new TreeMap<Integer, String>();
		StringBuilder maku = new StringBuilder();
		if (entity.getMakuList() != null) {
			for (HongwaiItemEntity item : entity.getMakuList()) {
				maku.append(puJianchaNum(item.getDev_class(), 2));
				maku.append(puJianchaNum(item.getMapping_Dev_class(), 2));
			}
		}
		StringBuilder anjian = new StringBuilder();
		if (entity.getMakuAnjianList() != null) {
			for (HongwaiItemEntity item : entity.getMakuAnjianList()) {
				anjian.append(puJianchaNum(item.getButton_code(), 2));
				anjian.append(puJianchaNum(item.getMapping_Button_code3(), 2));
				anjian.append(puJianchaNum(item.getMapping_Button_code2(), 2));
				anjian.append(puJianchaNum(item.getMapping_Button_code1(), 2));
				anjian.append(puJianchaNum(item.getMapping_Button_code0(), 2));
			}
		}
		StringBuilder zidingyi = new StringBuilder();
		if (entity.getZidingyiList() != null) {
			for (HongwaiItemEntity item : entity.getZidingyiList()) {
				zidingyi.append(puJianchaNum(item.getPosition(), 2));
				// Each custom position maps to a 4-byte button code, padded or trimmed to 8 hex
				// digits.
				zidingyi.append(puJianchaNum(item.getMapping_Button_code(), 8));
			}
		}
		String[] values = { maku.toString(), anjian.toString(), zidingyi.toString() };
		for (int i = 0; i < values.length; i++) {
			// Empty tables are left out entirely, so the map may hold fewer than three entries or
			// none.
			if (values[i].length() > 0) {
				// The 2-byte length is a byte count: two code-library items are 4 bytes, giving
				// "0004".
				map.put(i + 1, toHex(values[i].length() / 2, 4) + values[i].toUpperCase());
			}
		}
		return map;
	}

	/**
	 * 解析查询到的红外映射：若干项（编号 1B + 2B 长度 + 内容），编号和内容同 getHongwaiYingsheConfigByMap
	 */
	public HongwaiYingsheEntity getHongwaiYingsheEntity(String str) {
		HongwaiYingsheEntity entity = new HongwaiYingsheEntity();
		List<HongwaiItemEntity> makuList = new ArrayList<HongwaiItemEntity>();
		List<HongwaiItemEntity> anjianList = new ArrayList<HongwaiItemEntity>();
		List<HongwaiItemEntity> zidingyiList = new ArrayList<HongwaiItemEntity>();
		entity.setMakuList(makuList);
		entity.setMakuAnjianList(anjianList);
		entity.setZidingyiList(zidingyiList);
		if (StringTool.getIsNull(str)) {
			return entity;
		}
		try {
			int pos = 0;
			// Each entry needs its 1-byte key and 2-byte length. A value cut short is parsed only
			// as far as its complete items go.
			while (pos + 6 <= str.length()) {
				int key = Integer.parseInt(mySubstring(str, pos, 2), 16);
				int len = Integer.parseInt(mySubstring(str, pos + 2, 4), 16) * 2;
				String value = mySubstring(str, pos + 6, len);
				// Unknown keys are skipped by their length, so later entries are still read.
				pos += 6 + len;
				int p = 0;
				switch (key) {
				case 1:
					// Only whole items are read, and leftover characters are ignored. Attr_type
					// records which table the item came from.
					while (p + 4 <= value.length()) {
						HongwaiItemEntity item = new HongwaiItemEntity();
						item.setAttr_type(1);
						item.setDev_class(mySubstring(value, p, 2));
						item.setMapping_Dev_class(mySubstring(value, p + 2, 2));
						makuList.add(item);
						p += 4;
					}
					break;
				case 2:
					while (p + 10 <= value.length()) {
						HongwaiItemEntity item = new HongwaiItemEntity();
						item.setAttr_type(2);
						item.setButton_code(mySubstring(value, p, 2));
						item.setMapping_Button_code3(mySubstring(value, p + 2, 2));
						item.setMapping_Button_code2(mySubstring(value, p + 4, 2));
						item.setMapping_Button_code1(mySubstring(value, p + 6, 2));
						item.setMapping_Button_code0(mySubstring(value, p + 8, 2));
						anjianList.add(item);
						p += 10;
					}
					break;
				case 3:
					while (p + 10 <= value.length()) {
						HongwaiItemEntity item = new HongwaiItemEntity();
						item.setAttr_type(3);
						item.setPosition(mySubstring(value, p, 2));
						item.setMapping_Button_code(mySubstring(value, p + 2, 8));
						zidingyiList.add(item);
						p += 10;
					}
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			// A malformed length stops parsing, and items read before it stay in the lists.
			DebugLog.E_Z("红外映射解析不完整==" + str);
		}
		return entity;
	}
}
