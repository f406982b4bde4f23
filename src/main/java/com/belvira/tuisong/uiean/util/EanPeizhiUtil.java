/*
 * Converts between a hex-string configuration and an EanEntity. getPeizhi encodes the topic from
 * ConfigManager and a sensor list in the field layout noted below. It prefixes the result with its
 * byte count and, for isbaoshijiao, appends a jiaoYan check value. jiexiPeizhi reads the same
 * topic and sensor fields back from a string whose first four hex characters it skips. The topic
 * travels as its UTF-8 bytes written in hex.
 */
package com.belvira.tuisong.uiean.util;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uiean.entity.EanEntity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

// 生成和解析ean配置
public class EanPeizhiUtil {
	private static final String CNAME = "UTF-8";

	// 获取配置指令: Topic长度(1B) + Topic + 传感器数量(1B) + 每个传感器的类型(2B)和地址(4B)
	public static String getPeizhi(List<Sensor> list, boolean isbaoshijiao) {
		String topic = ConfigManager.GetEanTopic();
		boolean isNull = StringTool.getIsNull(topic);
		String a = "";
		int length = 0;
		// An empty topic is encoded with length 0 and no topic bytes.
		if (!isNull) {
			a = topic;
			try {
				byte[] bytes = topic.getBytes(CNAME);
				length = bytes.length;
				a = TouchuanUtil.bytesToHexString(bytes);
				DebugLog.E_Z("推送Topic==" + a);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		String topicLength = TouchuanUtil.puJianchaNum(Integer.toHexString(length), 2);
		a = topicLength + a;
		StringBuffer bBuffer = new StringBuffer();
		// A null list encodes a count of 0 and no entries.
		int size = (list == null) ? 0 : list.size();
		bBuffer.append(TouchuanUtil.puJianchaNum(Integer.toHexString(size), 2));
		if (list != null) {
			for (Sensor sensorItemEntity : list) {
				bBuffer.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sensorItemEntity.getType()), 4));
				bBuffer.append(TouchuanUtil.puJianchaNum(sensorItemEntity.getAddress(), 8));
			}
		}
		String sensorListHex = bBuffer.toString();
		String teLength = a + sensorListHex;
		// The prefix is the body's byte count, which is half its hex length. For example, a
		// 20-character body gives 10 (hex a), written in a 4-digit field for isbaoshijiao and an
		// 8-digit field otherwise.
		if (isbaoshijiao) {
			teLength = TouchuanUtil.puJianchaNum(
					Integer.toHexString(StringTool.getIsNull(teLength) ? 0 : (teLength.length() / 2)), 4)
					+ teLength;
		} else {
			teLength = TouchuanUtil.puJianchaNum(
					Integer.toHexString(StringTool.getIsNull(teLength) ? 0 : (teLength.length() / 2)), 8)
					+ teLength;
		}
		if (isbaoshijiao) {
			// The check value is computed over the bytes of the prefixed string and appended after
			// it.
			teLength = teLength + TouchuanUtil.bytesToHexString(TouchuanUtil.jiaoYan(TouchuanUtil.hexStringToBytes(teLength)));
		}
		return teLength;
	}

	// 解析Ean配置信息: Topic长度(1B) + Topic + 传感器数量(1B) + 每个传感器的类型(2B)和地址(4B)
	public static EanEntity jiexiPeizhi(String ad) {
		DebugLog.E_Z("=====解析配置====" + ad);
		if (StringTool.getIsNull(ad)) {
			return new EanEntity();
		}
		// Fewer than four characters cannot hold the skipped leading field, so an empty entity is
		// returned.
		if (ad.length() < 4) {
			return new EanEntity();
		}
		EanEntity seEntity = new EanEntity();
		List<Sensor> list = new ArrayList<Sensor>();
		int index = 4;
		int topicLength = Integer.parseInt(TouchuanUtil.mySubstring(ad, index, 2), 16);
		// The length byte counts topic bytes, and each byte takes two hex characters, so 05 means
		// 10 characters.
		topicLength = topicLength * 2;
		index = index + 2;
		String topic = TouchuanUtil.mySubstring(ad, index, topicLength);
		index = index + topicLength;
		DebugLog.E_Z("查询Topic==" + topic);
		byte[] hexStringToBytes = TouchuanUtil.hexStringToBytes(topic);
		String string = topic;
		// The decoded text is trimmed; if the hex does not convert to bytes, the raw hex is kept
		// as the topic.
		if (hexStringToBytes != null) {
			try {
				string = new String(hexStringToBytes, CNAME);
				string = string.trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		String b = TouchuanUtil.mySubstring(ad, index, 2);
		index = index + 2;
		int value = Integer.parseInt(b, 16);
		// Each sensor takes 12 hex characters, type then address, so a count of 02 moves index
		// forward by 24.
		for (int i = 0; i < value; i++) {
			String typesString = TouchuanUtil.mySubstring(ad, index, 4);
			index = index + 4;
			String addressString = TouchuanUtil.mySubstring(ad, index, 8);
			index = index + 8;
			Sensor sensorItemEntity = new Sensor();
			sensorItemEntity.setAddress(addressString);
			sensorItemEntity.setType(Integer.parseInt(typesString, 16));
			list.add(sensorItemEntity);
		}
		seEntity.setTopic(string);
		seEntity.setSensors(list);
		return seEntity;
	}
}
