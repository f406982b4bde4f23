/*
 * Queries the status of the control unit at an entity's channel address and hands a parsed
 * ZhixingqiZhuangtaientity to a listener. chaxun stores the entity, starts a 4-second timer that
 * reports -1 with no status, and passes this object as the callback to
 * ControlBL.QueryControlUnitStatus. returnQueryControlUnitStatus cancels that timer and reads
 * addr, state, type, version and Spe_fun from the JSON reply. It then reports 0 with the status,
 * or 1 with null.
 */
package com.belvira.shengchan.util;

import android.content.Context;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.belvira.icontrol.behavior.ControlBehavior;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.shengchan.entity.ShengChanEntity;
import com.belvira.shengchan.listener.ShengchanChaxunZhuangtaiListener;
import com.belvira.tuisong.entity.ZhixingqiZhuangtaientity;

import java.util.Timer;
import java.util.TimerTask;

public class ShengchanChaxunZhuangtaiUtil extends Object implements ControlBehavior.QueryControlUnitStatusLinsener{
	private Context context;
	private ControlBL controlBL;
	private ShengchanChaxunZhuangtaiListener shengchanChaxunZhuangtaiListener;
	private ShengChanEntity entity;
	private Timer timer;
	public ShengchanChaxunZhuangtaiUtil(Context context){
		this.context = context;
		controlBL = ControlBL.getInstance(context);
	}
	public void chaxun(ShengChanEntity entity){
		this.entity = entity;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				if(shengchanChaxunZhuangtaiListener != null){
					shengchanChaxunZhuangtaiListener.ChaxunZhuangtai(-1, ShengchanChaxunZhuangtaiUtil.this.entity, null);
				}
			}
		}, 1000*4);
		controlBL.QueryControlUnitStatus(entity.getChannel().getAddress(), this);
	}

	public void setShengchanChaxunZhuangtaiListener(
			ShengchanChaxunZhuangtaiListener shengchanChaxunZhuangtaiListener) {
		this.shengchanChaxunZhuangtaiListener = shengchanChaxunZhuangtaiListener;
	}

	@Override
	public void returnQueryControlUnitStatus(int code, Object obj) {
		// Starts as failure, so a non-zero code or a null obj is reported as 1.
		int iRet = 1;
		if (timer != null) {
			timer.cancel();
		}
		ZhixingqiZhuangtaientity entity2 = null;
		if (code == 0&&obj!=null) {
			iRet = 0;
			// The reply is cast to a fastjson JSONObject; any other type would throw
			// ClassCastException out of this callback.
			JSONObject object = (JSONObject) obj;
			if (object != null) {
				String s_addr = "";
				String s_status = "";
				String s_type = "";
				String s_version = "";
				String sys_s = "";
				// If a read throws JSONException, entity2 stays null while iRet is already 0, so
				// the listener gets 0 with a null status.
				try {
					s_addr = object.getString("addr");
					s_status = object.getString("state");
					s_type = object.getString("type");
					s_version = object.getString("version");
					sys_s = object.getString("Spe_fun");
					entity2 = new ZhixingqiZhuangtaientity();
					entity2.setAddr(s_addr);
					entity2.setState(s_status);
					entity2.setType(s_type);
					entity2.setVersion(s_version);
					entity2.setsys_s(sys_s);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}


		if (iRet != 0) {
			if (shengchanChaxunZhuangtaiListener != null) {
				shengchanChaxunZhuangtaiListener.ChaxunZhuangtai(iRet, entity, null);
			}
		} else {
			if (shengchanChaxunZhuangtaiListener != null) {
				shengchanChaxunZhuangtaiListener.ChaxunZhuangtai(iRet, entity, entity2);
			}
		}
	}
}
