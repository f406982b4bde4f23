/*
 * Sends an empty-configuration request for an entity's address through the ControlBL singleton and
 * reports the outcome to the registered listener. Huifu starts a 4-second timer that reports -1,
 * registers this object as ControlBL's empty-configuration listener and sends the request.
 * retrunEmptyconfig cancels the timer and reports 0 for result code 0 and 1 for any other code.
 * The listener field is read only when a result fires, so it must be set by then to receive
 * anything.
 */
package com.belvira.shengchan.util;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.datainterface.EmptyConfigurationListener;
import com.belvira.shengchan.entity.ShengChanEntity;
import com.belvira.shengchan.listener.ShengchanHuifuchuchangListener;

import java.util.Timer;
import java.util.TimerTask;

public class ShengChanHuifuChuangchangUtil extends Object implements EmptyConfigurationListener {
	private Context context;
	private ControlBL controlBL;
	private Timer timer;
	private ShengchanHuifuchuchangListener shengchanHuifuchuchangListener;
	private ShengChanEntity entity;
	public ShengChanHuifuChuangchangUtil(Context context){
		this.context = context;
		controlBL = ControlBL.getInstance(context);
	}
	public void Huifu(ShengChanEntity entity){
		this.entity = entity;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(shengchanHuifuchuchangListener != null){
					shengchanHuifuchuchangListener.HuifuChuchang(-1, entity);
				}
			}
		}, 1000*4);
		// Registered before the request goes out, so that a reply, even an immediate one, reaches
		// retrunEmptyconfig.
		controlBL.setEmptyConfigurationListener(this);
		controlBL.emptyConfiguration(entity.getAddr());
	}
	public void setShengchanHuifuchuchangListener(
			ShengchanHuifuchuchangListener shengchanHuifuchuchangListener) {
		this.shengchanHuifuchuchangListener = shengchanHuifuchuchangListener;
	}
	@Override
	public void retrunEmptyconfig(int iRet, Object objResult) {
		// The catch also covers exceptions thrown from inside the listener's HuifuChuchang.
		try {
			if (timer != null) {
				timer.cancel();
			}
			if(iRet == 0){
				if(shengchanHuifuchuchangListener != null){
					shengchanHuifuchuchangListener.HuifuChuchang(0, entity);
				}
			}else{
				if(shengchanHuifuchuchangListener != null){
					shengchanHuifuchuchangListener.HuifuChuchang(1, entity);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
