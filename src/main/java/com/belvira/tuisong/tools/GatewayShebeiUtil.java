/*
 * Builds the list of 2.4G actuators and sensors from the local database, uploads it to the default
 * gateway over UDP, and parses such a list back into a Controller. sendUPList and sendTuisongList
 * start the upload, and this object is registered as both the reply listener and the timeout
 * listener. receiveData or Timeout then report to GatewayShebeiListener and, for a push, to
 * topush_Listener. The controller and tuisongData fields carry state from the send to those
 * callbacks, so one instance handles one upload at a time.
 */
package com.belvira.tuisong.tools;

import android.content.Context;

import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.tuisong;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.listener.UDPTimeoutListener;
import com.belvira.icontrol.communication.UdpUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关里的 2.4G 设备列表（执行器和传感器）。
 * 列表：长度 2B + 执行器个数 2B + 每个（类型 2B + 地址 4B）+ 传感器个数 2B + 每个（类型 2B + 地址 4B）+ 校验 2B。
 * 校验是长度和内容的 TouchuanUtil.jiaoYan。
 */
public class GatewayShebeiUtil implements UdpUtil.ReceiveDataListener, UDPTimeoutListener {
	/**
	 * Command number handed to GatewayThread together with the list.
	 */
	private static final int SHANGCHUAN_PEIZHI = 2207; // 上传配置
	private Context context;
	private GatewayShebeiListener gatewayShebeiListener;
	private ControlBehavior.topush_Listener listener;
	/**
	 * Set only by sendTuisongList and never cleared, so after one push every later upload from
	 * this instance also reports to the topush_Listener.
	 */
	private tuisong tuisongData;
	/**
	 * Default controller read by the last sendUPList; receiveData reports it to the
	 * GatewayShebeiListener.
	 */
	private Controller controller;

	public GatewayShebeiUtil(Context context) {
		this.context = context;
	}

	public void setGatewayShebeiListener(GatewayShebeiListener gatewayShebeiListener) {
		this.gatewayShebeiListener = gatewayShebeiListener;
	}

	public void setListener(ControlBehavior.topush_Listener listener) {
		this.listener = listener;
	}

	/**
	 * 本地库里的设备列表（见类说明）
	 */
	public byte[] getbyte() {
		List<Channel> channels = new ChannelManager(context).GetAllChannelsG();
		List<Sensor> sensors = new SensorManager(context).GetAll24Sensor();
		StringBuilder sb = new StringBuilder();
		int channelNum = channels == null ? 0 : channels.size();
		// Counts take 2 bytes. Each entry is its type as 2 bytes plus its address padded or
		// trimmed to 8 hex digits; for example, type 3 becomes "0003".
		sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(channelNum), 4));
		for (int i = 0; i < channelNum; i++) {
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(channels.get(i).getChannelType()), 4));
			sb.append(TouchuanUtil.puJianchaNum(channels.get(i).getAddress(), 8));
		}
		int sensorNum = sensors == null ? 0 : sensors.size();
		sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sensorNum), 4));
		for (int i = 0; i < sensorNum; i++) {
			sb.append(TouchuanUtil.puJianchaNum(Integer.toHexString(sensors.get(i).getType()), 4));
			sb.append(TouchuanUtil.puJianchaNum(sensors.get(i).getAddress(), 8));
		}
		// The length counts only the count and entry bytes, not itself or the checksum.
		// Uppercasing only evens the text, because hexStringToBytes accepts either case.
		String str = TouchuanUtil.puJianchaNum(Integer.toHexString(sb.length() / 2), 4) + sb.toString().toUpperCase();
		// The checksum covers the length prefix and the body; for example, bytes summing to 0x1F3
		// append 01 F3.
		str = str + TouchuanUtil.bytesToHexString(TouchuanUtil.jiaoYan(TouchuanUtil.hexStringToBytes(str)));
		return TouchuanUtil.hexStringToBytes(str);
	}

	/**
	 * 解析设备列表（长度 2B 开头，可以不带校验），放进一个 Controller 的执行器和传感器列表
	 */
	public Controller analyticalConfiguration(String data) {
		Controller controller = new Controller();
		List<Channel> channels = new ArrayList<Channel>();
		List<Sensor> sensors = new ArrayList<Sensor>();
		// Lists are attached before the early return, so callers always get non-null lists, even
		// for empty input.
		controller.setChannels(channels);
		controller.setSensors(sensors);
		if (StringTool.getIsNull(data) || data.length() < 4) {
			return controller;
		}
		// Skips the 4-character length without checking it; the loops below are bounded only by
		// the data actually present.
		int pos = 4;
		String num = TouchuanUtil.mySubstring(data, pos, 4);
		int channelNum = StringTool.getIsNull(num) ? 0 : Integer.parseInt(num, 16);
		pos += 4;
		// An entry needs 12 hex characters: a 2-byte type and a 4-byte address. A truncated list
		// yields fewer channels than the count says, and the sensor count is then read from
		// wherever the channels stopped.
		for (int i = 0; i < channelNum && pos + 12 <= data.length(); i++) {
			Channel channel = new Channel();
			channel.setChannelType(Integer.parseInt(data.substring(pos, pos + 4), 16));
			channel.setAddress(data.substring(pos + 4, pos + 12));
			channels.add(channel);
			pos += 12;
		}
		num = TouchuanUtil.mySubstring(data, pos, 4);
		// A missing count reads as 0. A trailing checksum after the sensors is never read.
		int sensorNum = StringTool.getIsNull(num) ? 0 : Integer.parseInt(num, 16);
		pos += 4;
		for (int i = 0; i < sensorNum && pos + 12 <= data.length(); i++) {
			Sensor sensor = new Sensor();
			sensor.setType(Integer.parseInt(data.substring(pos, pos + 4), 16));
			sensor.setAddress(data.substring(pos + 4, pos + 12));
			sensors.add(sensor);
			pos += 12;
		}
		return controller;
	}

	/**
	 * 把设备列表上传到默认网关，完成后回调 GatewayShebeiListener.sendShebei
	 */
	public void sendUPList() {
		// Needs a default controller in the database; its address and IP tell the thread where to
		// send.
		controller = new ControllerManager(context).GetDefaultController();
		GatewayThread t = new GatewayThread(controller.getAddress(), controller.getIpAddress());
		// The list goes as hex text, and replies and timeouts both come back to this object.
		t.setData(TouchuanUtil.bytesToHexString(getbyte()), SHANGCHUAN_PEIZHI);
		t.setTimeoutListener(this);
		t.setReceiveDataListener(this);
		t.start();
	}

	/**
	 * 推送时的设备列表：上传后用 topush_Listener 报告结果（0 成功，1 超时）
	 */
	public void sendTuisongList(tuisong tuisongData) {
		this.tuisongData = tuisongData;
		// The push data is stored before the upload starts because the callbacks read it.
		sendUPList();
	}

	@Override
	public void receiveData(String data, String ip) {
		// Any reply counts as success, and its content is only logged. Status 1 goes to the
		// GatewayShebeiListener and code 0 goes to the topush_Listener.
		DebugLog.E_Z("设备列表上传==" + data);
		if (gatewayShebeiListener != null) {
			gatewayShebeiListener.sendShebei(1, controller);
		}
		if (listener != null && tuisongData != null) {
			listener.result(tuisongData.getAddr(), 0, tuisongData.getConfig_type(), 0);
		}
	}

	@Override
	public void Timeout(Object controller) {
		// The controller passed on here is the callback's own argument, which shadows the field.
		// Status 3 marks the timeout, and code 1 goes to the topush_Listener.
		if (gatewayShebeiListener != null) {
			gatewayShebeiListener.sendShebei(3, controller);
		}
		if (listener != null && tuisongData != null) {
			listener.result(tuisongData.getAddr(), 1, tuisongData.getConfig_type(), 1);
		}
	}
}
