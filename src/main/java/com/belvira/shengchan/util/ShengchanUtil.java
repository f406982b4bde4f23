/*
 * Pushes setup to a device in three stages chained through callbacks, reporting each completed
 * stage to a TuisongDingshiListener. DuishiAndTuisong sends an environment config built from saved
 * or default values; returnSetSmartSwitchHuanjingConfig reports 1 and calls sendDingshiqi, which
 * finds or creates a sensor whose name starts with test, bound to the entity's channel, and sends
 * it through DingshiqiUtil; sendShebei reports 2 and calls tuisongHuilu, which pushes channel and
 * sensor through ControlBL.topush; result reports 3. Each send starts a 4-second timer via chaoshi
 * that reports -1, and the next callback cancels it.
 */
package com.belvira.shengchan.util;

import android.content.Context;

import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControlMatchManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ControlMatch;
import com.belvira.icontrol.entities.ControlMatchChannelItem;
import com.belvira.icontrol.entities.ControlMatchSensorItem;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.Common;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.tuisong;
import com.belvira.shengchan.entity.ShengChanEntity;
import com.belvira.shengchan.listener.TuisongDingshiListener;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.tools.TouchuanBL;
import com.belvira.tuisong.tools.TouchuanUtil;
import com.belvira.tuisong.tools.XuniKaiguanTools;
import com.belvira.tuisong.uikongzhimoshi.listener.SetSmartSwitchHuanjingListener;
import com.belvira.tuisong.uikongzhimoshi.util.DingshiqiUtil;
import com.belvira.tuisong.uikongzhimoshi.util.HexUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class ShengchanUtil extends Object implements SetSmartSwitchHuanjingListener,GatewayShebeiListener,ControlBehavior.topush_Listener{
	private Context context;
	private TouchuanBL touchuanBL;
	private ShengChanEntity entity;
	private Timer timer;
	private TuisongDingshiListener tuisongDingshiListener;
	private ControlBL controlBL;
	private SensorManager sensorManager;
	private ControllerManager controllerManager;
	private ControlMatchManager controlMatchManager;
	public ShengchanUtil(Context context){
		this.context = context;
		touchuanBL = TouchuanBL.getInstance(context);
		this.controlBL= ControlBL.getInstance(context);
		sensorManager = new SensorManager(context);
		controllerManager = new ControllerManager(context);
		controlMatchManager = new ControlMatchManager(context);
	}
	public void DuishiAndTuisong(ShengChanEntity entity){
		this.entity = entity;
		Map<Integer, String> map = new HashMap<Integer, String>();
		TouchuanUtil touchuanUtil = new TouchuanUtil();
		// These defaults apply only when nothing is saved under the matching key.
		// Integer.toHexString gives 8 for 8, 2d6e for 11630 and f6e for 3950, and for the negative
		// -10 it gives the 32-bit two's complement fffffff6.
		int shiqu = 8;
		// 经纬度按百分之一度
		int jiangdu = 11630;
		int weidu = 3950;
		int baitian = -10;
		int wanshang = 10;
		// A saved string replaces the whole default, prefix included, so a stored value is used
		// exactly as saved.
		String huanjing_shiqu_str = SharedPreferencesTool.getString(context, "HUANJING_SHIQU_STR", "01"+HexUtil.jianchaNum(""+Integer.toHexString(shiqu), 2));
		String huanjing_jiangdu_str = SharedPreferencesTool.getString(context, "HUANJING_JIANGDU_STR", "02"+HexUtil.jianchaNum(""+Integer.toHexString(jiangdu), 4));
		String huanjing_weidu_str = SharedPreferencesTool.getString(context, "HUANJING_WEIDU_STR", "02"+HexUtil.jianchaNum(""+Integer.toHexString(weidu), 4));
		String huanjing_baitian_str = SharedPreferencesTool.getString(context, "HUANJING_BAITIAN_STR", "02"+HexUtil.jianchaNum(""+Integer.toHexString(baitian), 4));
		String huanjing_wanshang_str = SharedPreferencesTool.getString(context, "HUANJING_WANSHANG_STR", "02"+HexUtil.jianchaNum(""+Integer.toHexString(wanshang), 4));
		String huanjing_chunji_str = SharedPreferencesTool.getString(context, "HUANJING_CHUNJI_STR", "02"+HexUtil.jianchaNum("0204", 4));
		String huanjing_xiaji_str = SharedPreferencesTool.getString(context, "HUANJING_XIAJI_STR", "02"+HexUtil.jianchaNum("0505", 4));
		String huanjing_qiuji_str = SharedPreferencesTool.getString(context, "HUANJING_QIUJI_STR", "02"+HexUtil.jianchaNum("0807", 4));
		String huanjing_dongji_str = SharedPreferencesTool.getString(context, "HUANJING_DONGJI_STR", "02"+HexUtil.jianchaNum("0B07", 4));
		// Slots are keyed by integer, so putting 9 before 8 does not change the map's content;
		// slot 1 is filled below with the time.
		map.put(2, huanjing_shiqu_str);
		map.put(3, huanjing_jiangdu_str);
		map.put(4, huanjing_weidu_str);
		map.put(5, huanjing_baitian_str);
		map.put(6, huanjing_wanshang_str);
		map.put(7, huanjing_chunji_str);
		map.put(9, huanjing_qiuji_str);
		map.put(8, huanjing_xiaji_str);
		map.put(10, huanjing_dongji_str);
		// getTime(1) is today's local midnight in epoch seconds; 11 is subtracted and the result
		// is written as hex after a 04 prefix.
		long test1 = getTime(1);
		String  hexTime = "04" + HexUtil.jianchaNum(Long.toHexString(test1-11), 8);
		map.put(1, hexTime);
		String string = touchuanUtil.shenchengSmartSwitchConfig(map, 1);
		touchuanBL.setSetSmartSwitchHuanjingListener(this);
		touchuanBL.SetSmartSwitchHuanjingConfig(entity.getAddr(), string);
		chaoshi();
	}
	/**
	 * Each call replaces the timer field with a fresh Timer. The previous timer is cancelled only
	 * by the callbacks, and each of them does so before starting the next stage.
	 */
	private void chaoshi(){
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				DebugLog.E_Z("---超时---");
				if (tuisongDingshiListener != null) {
					tuisongDingshiListener.TuisongJieduan(-1, entity);
				}
			}
		}, 1000*4);
	}
	private void sendDingshiqi(){
		// Reuses the first sensor bound to the channel whose name starts with test; if none is
		// found, entity2 remains the freshly constructed Sensor.
		List<HashMap<String,String>> listMap = controlMatchManager.get_controlAil_sensor(entity.getChannel().getChannelId(), 1);
		Sensor entity2 = new Sensor();
		for (int i = 0; i < listMap.size(); i++) {
			int sensorid = Integer.parseInt(listMap.get(i).get("SensorId"));
			Sensor sensor = sensorManager.GetSensor(sensorid);
			if (sensor.getName().startsWith("test")) {
				entity2 = sensor;
				break;
			}
		}
		// getTime(0) adds the zone and DST offsets, so for example at UTC+8 without DST this hex
		// seconds value is 28800 more than getTime(1).
		String time = Long.toHexString(getTime(0));
		
		int seconds = 0;
		entity2.setParam1(time);
		entity2.setParam2(""+seconds);
		entity2.setModle(-2);
		// A non-zero id is taken as an already stored sensor, which is updated; otherwise the
		// sensor is created and bound to the channel.
		if (entity2.getSensorId() != 0) {
			sensorManager.UpdateSensor(entity2);
		}else{
			//修改幻境传感器地址
			String addr = XuniKaiguanTools.getVirtualAddr();
			entity2.setAddress(addr);
			//添加幻境传感器 put sensor
			int maxId = sensorManager.GetMaxId();
			maxId = maxId + 1;
			// The name is test plus param1, so a later run finds this sensor through the
			// startsWith check above.
			entity2.setName("test" + entity2.getParam1());
			entity2.setType(0x0301);
			entity2.setControllerId(this.controllerManager
					.GetDefaultController().getControllerId());
			entity2.setSensorId(maxId);
			this.sensorManager.AddSensor(entity2);
			
			// The control match ties the entity's channel to the new sensor with event logic 01,
			// Common.TIME_PATT_PARAM and state ff, which is 255 in hex.
			ControlMatch entity3 = new ControlMatch();
			
			ControlMatchChannelItem entity4 = new ControlMatchChannelItem();
			entity4.setChannelId(entity.getChannel().getChannelId());
			entity4.setChannelType(entity.getChannel().getChannelType());
			entity3.getMatchItemList().addChannel(entity4);
			
			ControlMatchSensorItem entity5 = new ControlMatchSensorItem();
			entity5.setSensorId(entity2.getSensorId());
			entity5.setControlMatchId(entity3.getControlMatchId());
			entity5.setEventLogic("01");
			entity5.setParam(Common.TIME_PATT_PARAM);
			entity5.setState(Integer.toHexString(255));
			entity5.setGroupId(0);
			entity3.getMatchItemList().addSensor(entity5);
			
			this.controlMatchManager
			.UpdateComplexControlMatchBySensor(entity3);
		}
		// Stored on the entity because tuisongHuilu builds its stage-3 push from it.
		entity.sensorAddr = entity2.getAddress();
    	List<Sensor> list = new ArrayList<Sensor>();
    	list.add(entity2);
    	DingshiqiUtil dingshiqiUtil = new DingshiqiUtil(context);
		dingshiqiUtil.setSmartSwitch(true);
		// This object is DingshiqiUtil's GatewayShebeiListener; its sendShebei callback moves the
		// push on to stage 3.
		dingshiqiUtil.setGatewayShebeiListener(ShengchanUtil.this);
		dingshiqiUtil.sendUPList(entity.getAddr(), list);
		chaoshi();
	}
	private void tuisongHuilu(){
		Channel channel = entity.getChannel();
		tuisong data = new tuisong(channel.getAddress(), entity.sensorAddr, 0, "00", "01", "01", "01", "FF");
		// This object is the topush callback; its result method reports stage 3.
		controlBL.topush(data, 0, 123, this, null);
		chaoshi();
	}

	// 今天零点的秒数；flag为0时加上时区及夏令时偏移
	private long getTime(int flag){
		TimeZone zone = TimeZone.getDefault();
		int offset = zone.getRawOffset(); //得到时区偏移
		
		Calendar cal = Calendar.getInstance();  
		// The DST offset is read for the current instant, before the fields are moved to midnight.
		int dstOffset = cal.get(Calendar.DST_OFFSET);  //得到夏令时偏移
		int hour = 0;
		int minute = 0;
		int second = 0; 

		// Milliseconds are not reset, so they keep the current time's value and are dropped only
		// by the final division by 1000.
		cal.set(Calendar.HOUR_OF_DAY, hour);
		cal.set(Calendar.MINUTE, minute);
		cal.set(Calendar.SECOND, second);
		Date dd = cal.getTime();  
		long time = dd.getTime(); 

		dd = cal.getTime();  
		time = dd.getTime() + offset + dstOffset;
		if(flag == 1){
			time = dd.getTime();
		}
		return time/1000;
	}
	public void setTuisongDingshiListener(
			TuisongDingshiListener tuisongDingshiListener) {
		this.tuisongDingshiListener = tuisongDingshiListener;
	}
	@Override
	public void returnSetSmartSwitchHuanjingConfig(int iResult) {
		// Cancelled first so that the pending timeout no longer fires once this reply is handled.
		if (timer != null) {
			timer.cancel();
		}
		// A non-zero iResult is the device refusing the environment config: the push fails
		// here, as on a timeout, and stage 2 is not started.
		if (iResult != 0) {
			if (tuisongDingshiListener != null) {
				tuisongDingshiListener.TuisongJieduan(-1, entity);
			}
			return;
		}
		if(tuisongDingshiListener!=null){
			tuisongDingshiListener.TuisongJieduan(1, entity);
		}
		sendDingshiqi();
	}
	@Override
	public void sendShebei(int what, Object obj) {
		// Any call moves the push on, whatever what and obj hold.
		if (timer != null) {
			timer.cancel();
		}
		if(tuisongDingshiListener!=null){
			tuisongDingshiListener.TuisongJieduan(2, entity);
		}
		tuisongHuilu();
	}
	@Override
	public void result(String msg, int iResult, Object result, int code) {
		// Reports 3 whatever msg, iResult or code say; no further stage follows.
		if (timer != null) {
			timer.cancel();
		}
		if(tuisongDingshiListener!=null){
			tuisongDingshiListener.TuisongJieduan(3, entity);
		}
	}
	@Override
	public void ChaxunShebei(int what, Object obj) {
		
	}

}
