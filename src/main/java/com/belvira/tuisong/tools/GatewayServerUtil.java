/*
 * Converts a gateway's server settings between a YunbaIo object and the byte block the gateway
 * uses, and reads the gateway's system-information items. getbyte writes the block, and
 * analyticalConfiguration reads it back while tolerating truncated input. getDelYunbaIo supplies
 * starting values taken from the IOTConnectBL constants. All work goes through TouchuanUtil's hex
 * helpers, so bytes are handled as text with two hex digits each.
 */
package com.belvira.tuisong.tools;

import com.belvira.entity.YunbaIo;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.mqttUtil.IOTConnectBL;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 网关服务器配置的编码和解析。
 * 服务器块：长度 2B + Srv_mode 1B + auto_reg 1B + 八个文字（各自 1B 长度 + UTF-8）：
 * serveralias、addr、reg_addr、reg_key、user_name、user_key、publish_topic、subscribe_topic。
 */
public class GatewayServerUtil {

	/**
	 * 默认服务器配置（MQTT 主题点），配置文件里的属性只覆盖自己那一项
	 */
	public static YunbaIo getDelYunbaIo() {
		YunbaIo yunbaIo = new YunbaIo();
		yunbaIo.setSrv_mode(0);
		yunbaIo.setAuto_reg(1);
		yunbaIo.setServeralias("");
		yunbaIo.setAddr(IOTConnectBL.IOTADDR);
		yunbaIo.setReg_addr("");
		yunbaIo.setReg_key("");
		yunbaIo.setUser_name(IOTConnectBL.IOTNAME);
		yunbaIo.setUser_key(IOTConnectBL.IOTKEY);
		yunbaIo.setPublish_topic("");
		yunbaIo.setSubscribe_topic("");
		return yunbaIo;
	}

	/**
	 * 字节数组转十六进制（大写）；null 或空数组返回 null
	 */
	public static String bytesToHexString(byte[] src) {
		return TouchuanUtil.bytesToHexString(src);
	}

	/**
	 * 服务器配置编码成服务器块
	 */
	public byte[] getbyte(YunbaIo yunbaIo) {
		StringBuilder sb = new StringBuilder();
		// Mode and auto-register take one byte each; puJianchaNum keeps only the last two hex
		// digits, so a value above 255 loses its high part.
		sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(yunbaIo.getSrv_mode()), 2));
		sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(yunbaIo.getAuto_reg()), 2));
		String[] zifu = { yunbaIo.getServeralias(), yunbaIo.getAddr(), yunbaIo.getReg_addr(),
				yunbaIo.getReg_key(), yunbaIo.getUser_name(), yunbaIo.getUser_key(),
				yunbaIo.getPublish_topic(), yunbaIo.getSubscribe_topic() };
		for (String s : zifu) {
			// Null text is written as an empty field: a zero length byte and no content. Lengths
			// count UTF-8 bytes, not characters.
			byte[] bs = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(bs.length), 2));
			if (bs.length > 0) {
				sb.append(TouchuanUtil.bytesToHexString(bs));
			}
		}
		// The 2-byte prefix counts body bytes only, not itself. With every text empty, mode 0 and
		// auto_reg 1, the body is 2 + 8 = 10 bytes, so the block starts with bytes 00 0A 00 01.
		String str = TouchuanUtil.puJianchaNum(Integer.toHexString(sb.length() / 2), 4) + sb.toString();
		return TouchuanUtil.hexStringToBytes(str);
	}

	/**
	 * 解析服务器块；为空时返回 null，缺的文字当作 ""
	 */
	public YunbaIo analyticalConfiguration(String data) {
		if (StringTool.getIsNull(data) || data.length() < 4) {
			return null;
		}
		// The declared length bounds the body, clamped to what was received. Bytes after the block
		// are ignored, and a short block just yields fewer fields.
		int end = Math.min(data.length(), 4 + Integer.parseInt(data.substring(0, 4), 16) * 2);
		String body = data.substring(4, end);
		YunbaIo yunbaIo = new YunbaIo();
		int pos = 0;
		String mode = TouchuanUtil.mySubstring(body, pos, 2);
		// mySubstring returns "" past the end, so a missing mode or auto_reg byte reads as 0
		// instead of throwing.
		yunbaIo.setSrv_mode(StringTool.getIsNull(mode) ? 0 : Integer.parseInt(mode, 16));
		pos += 2;
		String reg = TouchuanUtil.mySubstring(body, pos, 2);
		yunbaIo.setAuto_reg(StringTool.getIsNull(reg) ? 0 : Integer.parseInt(reg, 16));
		pos += 2;
		String[] zifu = new String[8];
		for (int i = 0; i < zifu.length; i++) {
			String l = TouchuanUtil.mySubstring(body, pos, 2);
			// Each text starts with a 1-byte length in bytes, doubled to hex characters; for
			// example "05" means the next 10 characters. A missing length reads as 0 and gives "".
			int len = StringTool.getIsNull(l) ? 0 : Integer.parseInt(l, 16) * 2;
			pos += 2;
			zifu[i] = TouchuanUtil.hexStringToString(TouchuanUtil.mySubstring(body, pos, len));
			pos += len;
		}
		yunbaIo.setServeralias(zifu[0]);
		yunbaIo.setAddr(zifu[1]);
		yunbaIo.setReg_addr(zifu[2]);
		yunbaIo.setReg_key(zifu[3]);
		yunbaIo.setUser_name(zifu[4]);
		yunbaIo.setUser_key(zifu[5]);
		yunbaIo.setPublish_topic(zifu[6]);
		yunbaIo.setSubscribe_topic(zifu[7]);
		return yunbaIo;
	}

	/**
	 * 解析网关系统信息：若干项（编号 1B + 长度 1B + 内容）。
	 * 1 IP（4 字节，转成点分十进制），2 名称，3 版本，4 密码（UTF-8 文字），其它编号保留十六进制
	 * （5 上报标记，6 SCN 开关）。
	 */
	public Map<Integer, String> jiexiIPSSID(String data) {
		Map<Integer, String> map = new LinkedHashMap<Integer, String>();
		if (StringTool.getIsNull(data)) {
			return map;
		}
		int pos = 0;
		// Each item needs at least its key and length bytes. A final value shorter than its stated
		// length is kept as far as it goes.
		while (pos + 4 <= data.length()) {
			int key = Integer.parseInt(data.substring(pos, pos + 2), 16);
			int len = Integer.parseInt(data.substring(pos + 2, pos + 4), 16) * 2;
			String value = TouchuanUtil.mySubstring(data, pos + 4, len);
			pos += 4 + len;
			switch (key) {
			case 1:
				byte[] ip = TouchuanUtil.hexStringToBytes(value);
				if (ip != null && ip.length == 4) {
					// Masking with 0xff prints each byte as 0..255, so 0xC8 shows as 200 rather
					// than -56. A value that is not exactly 4 bytes stays as hex.
					value = (ip[0] & 0xff) + "." + (ip[1] & 0xff) + "." + (ip[2] & 0xff) + "." + (ip[3] & 0xff);
				}
				break;
			case 2:
			case 3:
			case 4:
				value = TouchuanUtil.hexStringToString(value);
				break;
			default:
				break;
			}
			// A repeated key replaces the earlier value but keeps its first position in the
			// LinkedHashMap.
			map.put(key, value);
		}
		return map;
	}
}
