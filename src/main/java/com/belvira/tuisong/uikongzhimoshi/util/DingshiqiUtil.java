/*
 * Encodes timer sensors into a hex configuration block, parses such blocks back, and sends a block
 * to a smart panel as its timer mode. getPeizhi builds the block either from all local timer
 * sensors or from a given list. sendUPList wraps the block in a Smart-Switch config and sends it
 * through TouchuanBL, which later calls returnSetSmartSwitchConfig. The address of the last send
 * is kept in a field so that callback can pass it on to GatewayShebeiListener.
 */
package com.belvira.tuisong.uikongzhimoshi.util;

import android.content.Context;

import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.uikongzhimoshi.listener.SetSmartSwitchListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定时器（定时传感器）配置块：长度 2B + 个数 1B + 每个定时器
 * （地址 4B + 类型 2B + 时间 param1 4B + 秒数 param2 2B + 模式 modle 1B）。
 * 这个块是 Smart-Switch 配置里定时模式（SmartSwitchUtil.MOSHI_DINGSHI）的值。
 */
public class DingshiqiUtil implements SetSmartSwitchListener {
	private Context context;
	private boolean isSmartSwitch = false; // 发给智能面板
	private GatewayShebeiListener gatewayShebeiListener;

	public DingshiqiUtil(Context context) {
		this.context = context;
	}

	public void setSmartSwitch(boolean isSmartSwitch) {
		this.isSmartSwitch = isSmartSwitch;
	}

	public void setGatewayShebeiListener(GatewayShebeiListener gatewayShebeiListener) {
		this.gatewayShebeiListener = gatewayShebeiListener;
	}

	/**
	 * 本地所有定时器的配置块
	 */
	public String getPeizhi() {
		return getPeizhi(new SensorManager(context).GetAllTimerSensor());
	}

	/**
	 * Each timer adds 13 bytes (26 hex characters). For example, one sensor with address "1", type
	 * 3, param1 "5", param2 "10" and modle 1 gives the count "01" followed by "00000001", "0003",
	 * "00000005", "000a" and "01". That is 28 characters, so the length prefix holds 14.
	 */
	private String getPeizhi(List<Sensor> sensors) {
		StringBuilder sb = new StringBuilder();
		// A null list is encoded as a block with zero timers.
		int num = sensors == null ? 0 : sensors.size();
		sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(num), 2));
		for (int i = 0; i < num; i++) {
			Sensor sensor = sensors.get(i);
			sb.append(TouchuanUtil.puJianchaNum(sensor.getAddress(), 8));
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sensor.getType()), 4));
			sb.append(TouchuanUtil.puJianchaNum(sensor.getParam1(), 8));
			// An empty param2 counts as 0 seconds. A non-numeric param2 throws
			// NumberFormatException.
			String miao = StringTool.getIsNull(sensor.getParam2()) ? "0" : sensor.getParam2();
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(Integer.parseInt(miao)), 4));
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sensor.getModle()), 2));
		}
		// The length prefix counts the bytes after itself (the count byte plus the timers), and
		// only the body after the prefix is uppercased.
		return TouchuanUtil.puJianchaNum(Integer.toHexString(sb.length() / 2), 4) + sb.toString().toUpperCase();
	}

	/**
	 * 解析定时器配置块，定时器放在返回的 Controller 的传感器列表里
	 */
	public Controller analyticalConfiguration(String data) {
		// The returned Controller always has a non-null sensor list, which is empty when the count
		// is missing or the data is too short.
		Controller controller = new Controller();
		List<Sensor> sensors = new ArrayList<Sensor>();
		controller.setSensors(sensors);
		// The 4-character length prefix is skipped without being checked; the count byte sits at
		// characters 4 and 5.
		String num = TouchuanUtil.mySubstring(data, 4, 2);
		if (StringTool.getIsNull(num)) {
			return controller;
		}
		int n = Integer.parseInt(num, 16);
		int pos = 6;
		// The loop stops once fewer than 26 characters remain, so a truncated block yields only
		// its complete timers.
		for (int i = 0; i < n && pos + 26 <= data.length(); i++) {
			Sensor sensor = new Sensor();
			sensor.setAddress(data.substring(pos, pos + 8));
			sensor.setType(Integer.parseInt(data.substring(pos + 8, pos + 12), 16));
			sensor.setParam1(data.substring(pos + 12, pos + 20));
			// param2 is stored as a decimal string, which is the form getPeizhi parses when
			// encoding.
			sensor.setParam2("" + Integer.parseInt(data.substring(pos + 20, pos + 24), 16));
			// Values above 0x7F become negative bytes, for example "FF" gives -1.
			sensor.setModle((byte) Integer.parseInt(data.substring(pos + 24, pos + 26), 16));
			sensors.add(sensor);
			pos += 26;
		}
		return controller;
	}

	/**
	 * 把这些定时器作为定时模式发给地址为 addr 的智能面板，设置成功后回调 sendShebei(1, addr)
	 */
	public void sendUPList(String addr, List<Sensor> list) {
		// Kept for returnSetSmartSwitchConfig. A second send before the first reply overwrites it.
		this.addr = addr;
		Map<Integer, String> map = new HashMap<Integer, String>();
		map.put(SmartSwitchUtil.MOSHI_DINGSHI, getPeizhi(list));
		// The map holds only the timer mode, and 0 is passed to shenchengSmartSwitchConfig
		// unchanged.
		String str = new TouchuanUtil().shenchengSmartSwitchConfig(map, 0);
		TouchuanBL bl = new TouchuanBL(context);
		bl.setSetSmartSwitchListener(this);
		bl.SetSmartSwitchConfig(addr, str);
	}

	private String addr;

	@Override
	public void returnSetSmartSwitchConfig(int flag) {
		if (gatewayShebeiListener != null) {
			gatewayShebeiListener.sendShebei(flag == 0 ? 1 : 3, addr);
		}
	}
}
