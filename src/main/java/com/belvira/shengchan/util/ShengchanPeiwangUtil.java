/*
 * Sends the SSID and PSK saved in SharedPreferences to a device as a 0x4d Request2_4GEntity
 * addressed to the entity. TouchuanUtil.multiPacket splits that request into packets, and each
 * ControlBL.touchuanSend call sends one of them. Send sends packet 0; each returnTouchuan sends
 * the next packet and restarts a 4-second timer that reports -1, and requestTouchuan cancels the
 * timer and reports 0. position and endlist are shared with returnTouchuan, so the sending branch
 * of Send must run first.
 */
package com.belvira.shengchan.util;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.lanya.entity.Request2_4GEntity;
import com.belvira.listener.MyTouchuanListener;
import com.belvira.shengchan.entity.ShengChanEntity;
import com.belvira.shengchan.listener.PeiwangListener;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.tools.TouchuanUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ShengchanPeiwangUtil extends Object implements MyTouchuanListener{
private Context context;
private ControlBL controlBL;
private TouchuanUtil touchuanUtil;
/**当前发送位置*/
private int position;
private List<Request2_4GEntity> endlist;
private ShengChanEntity entity;
private PeiwangListener peiwangListener;
private Timer timer;
public ShengchanPeiwangUtil(Context context,ShengChanEntity entity){
	this.context = context;
	this.entity = entity;
	controlBL= ControlBL.getInstance(context);
	touchuanUtil = new TouchuanUtil();
}
public void Send(){
	String ssid = SharedPreferencesTool.getString(context, "SSID", "");
	String pass = SharedPreferencesTool.getString(context, "PSK", "");
	// Both saved values must be non-empty according to StringTool.getIsNull for the packets to be
	// built and sent.
	if (StringTool.getIsNull(ssid)||StringTool.getIsNull(pass)) {
		wifiZhuanfa(entity.getAddr());
	}else{
		timer = new Timer();
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if (peiwangListener != null) {
					peiwangListener.Peiwang(-1,entity);
				}
			}
		}, 1000*4);
		Request2_4GEntity request2_4gEntity = new Request2_4GEntity(0x4d);
		String info = touchuanUtil.getinfoByTuisongSSID(ssid, pass);
		request2_4gEntity.setTargetID(entity.getAddr());
		request2_4gEntity.setData(info);
		endlist = touchuanUtil.multiPacket(request2_4gEntity);
		position = 0;
		// Assumes multiPacket returned at least one packet; the later packets go out from
		// returnTouchuan.
		Request2_4GEntity endrequest = endlist.get(0);
		String packet = touchuanUtil.getinfo(endrequest);
		controlBL.touchuanSend(packet, this);
	}
}
private void wifiZhuanfa(String defAddr){
	
}
public void setPeiwangListener(PeiwangListener peiwangListener) {
	this.peiwangListener = peiwangListener;
}
@Override
public void returnTouchuan(int iRet, Object objResult) {
	DebugLog.E_Z("==code="+iRet);
	// Sends the next packet while one remains: with 3 packets, the first and second returns send
	// packets 1 and 2, and the third return sends nothing.
	if((position+1)<endlist.size()){
		position++;
		Request2_4GEntity endrequest = endlist.get(position);
		String packet = touchuanUtil.getinfo(endrequest);
		controlBL.touchuanSend(packet, this);
	}
	if(timer!=null){
		timer.cancel();
	}
	// The timer restarts on every return, including after the last packet, so the final 4 seconds
	// wait for requestTouchuan.
	timer = new Timer();
	timer.schedule(new TimerTask() {
		@Override
		public void run() {
			if (peiwangListener != null) {
				peiwangListener.Peiwang(-1,entity);
			}
		}
	}, 1000*4);
}
@Override
public void requestTouchuan(int requestOK, String status, String data) {
	if(timer!=null){
		timer.cancel();
	}
	if (peiwangListener != null) {
		peiwangListener.Peiwang(0,entity);
	}
}
}
