/*
 * Sends a control-model request for a gateway through SmartSwitchUtil and reports the outcome to a
 * ShanchuMoshiListener. shanchu and QiyongGuanbi follow the same steps. If the gateway is missing
 * they report failure at once. Otherwise they show a progress dialog, start a timeout timer,
 * register this object as the gateway listener and call sendUPList. The sendShebei callback or the
 * timer then posts a message to the handler. On the handler's thread that message dismisses the
 * dialog, cancels the timer, shows a toast and passes 0 (success) or 1 (failure) to the listener.
 * The dialog, timer and qiyongflag fields are overwritten on each call, so they belong to the most
 * recent request.
 */
package com.belvira.tuisong.uikongzhimoshi.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.tools.StringTool;
import com.belvira.tuisong.entity.ConModelEntity;
import com.belvira.tuisong.listener.GatewayShebeiListener;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.uikongzhimoshi.listener.ShanchuMoshiListener;
import com.belvira.ui.Mytoast;

import java.util.Timer;
import java.util.TimerTask;

public class MoshiShanchuUtil implements GatewayShebeiListener {
	private Context context;
	private SmartSwitchUtil smartSwitchUtil;
	private MYProgrssDialog progrssDialog;
	private Timer timer;
	private ShanchuMoshiListener shanchuMoshiListener;
	/**
	 * Picks the success toast in the handler: shanchu sets it to false and QiyongGuanbi sets it to
	 * true.
	 */
	private boolean qiyongflag = false;
	/**
	 * Timeout in seconds; it is multiplied by 1000 when scheduled, so 6 gives 6000 ms.
	 */
	private int MaxNum = 6;
	public MoshiShanchuUtil(Context context){
		this.context = context;
		smartSwitchUtil = new SmartSwitchUtil(context);
	}
	public void shanchu(String gateway, int controlmodeltype,
			int controlmodelid) {
		// A gateway that StringTool.getIsNull flags ends the call with result 1, before any dialog
		// or timer is created.
		if(StringTool.getIsNull(gateway)){
			if(shanchuMoshiListener != null){
				shanchuMoshiListener.ShanchuMoshi(1);
			}
			return;
		}
		qiyongflag = false;
		progrssDialog = MYProgrssDialog.createProgrssDialog(context);
		progrssDialog.shows(progrssDialog,
				context.getResources().getString(R.string.StrShezhiKongzhiMoshi), 0, 0);
		timer = new Timer();// 创建定时器
		// TimerTask runs on the Timer's own thread, so it only posts message 2 and leaves the
		// dialog and toast work to the handler.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, MaxNum * 1000);// MaxNum秒没反应超时
		// Registration comes before sendUPList so that a reply to this request reaches sendShebei.
		smartSwitchUtil.setGatewayShebeiListener(this);
		smartSwitchUtil.sendUPList(gateway, controlmodeltype, null,
				controlmodelid);
	}
	public void QiyongGuanbi(ConModelEntity conModelEntity,boolean sencondflag) {
		if(StringTool.getIsNull(conModelEntity.getGateway())){
			if(shanchuMoshiListener != null){
				shanchuMoshiListener.ShanchuMoshi(1);
			}
			return;
		}
		qiyongflag = true;
		progrssDialog = MYProgrssDialog.createProgrssDialog(context);
		progrssDialog.shows(progrssDialog,
				context.getResources().getString(R.string.StrShezhiKongzhiMoshi), 0, 0);
		timer = new Timer();// 创建定时器
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(2);
			}
		}, MaxNum * 1000);// MaxNum秒没反应超时
		smartSwitchUtil.setGatewayShebeiListener(this);
		// When sencondflag is true the entity itself goes as the third argument of sendUPList;
		// otherwise null is passed, as in shanchu.
		if(sencondflag){
			smartSwitchUtil.sendUPList(conModelEntity.getGateway(),
					conModelEntity.getModelType(), conModelEntity,
					conModelEntity.getControlmodelid());
		}else{
		smartSwitchUtil.sendUPList(conModelEntity.getGateway(),
				conModelEntity.getModelType(), null,
				conModelEntity.getControlmodelid());
		}
	}
	
	public void setShanchuMoshiListener(ShanchuMoshiListener shanchuMoshiListener){
		this.shanchuMoshiListener=shanchuMoshiListener;
	}
	
	 @Override
	   public void sendShebei(int type, Object obj) {
	    // Type 0 takes the success path and type 8 the failure path; any other type is ignored, so
	    // the timer still ends the request after MaxNum seconds.
	    switch (type) {
	    case 0:
	     handler.sendEmptyMessage(1);
	     break;
	    case 8:
	     handler.sendEmptyMessage(2);
	     break;
	    }
	   }

	   @Override
	   public void ChaxunShebei(int type, Object obj) {
	   }

	   /**
	    * A Handler built with no Looper binds to the Looper of the thread that constructs this
	    * object, which is where messages 1 and 2 are handled.
	    */
	   Handler handler = new Handler() {
	    public void handleMessage(android.os.Message msg) {
	     super.handleMessage(msg);
	     switch (msg.what) {
	     case 1:
	      if (progrssDialog != null) {
		       progrssDialog.dismiss();
		      }
		      if (timer != null) {
		       timer.cancel();
		      }
		      if(qiyongflag){
		       Mytoast.show(context, context.getResources().getString(R.string.str_setup_succeed));
		      }else{
		    	  Mytoast.show(context, context.getResources().getString(R.string.StTShanchuchenggong));
		      }
		      if(shanchuMoshiListener != null){
			    	// 0 means success to the listener; every other path in this class passes 1.
			    	shanchuMoshiListener.ShanchuMoshi(0);
		      }
	      break;
	     case 2:
	      if (progrssDialog != null) {
	    	    progrssDialog.dismiss();
	    	   }
	    	   if (timer != null) {
	    	    timer.cancel();
	    	   }
	    	   Mytoast.show(context, context.getResources()
	    	     .getString(R.string.over_time));
	    	   if(shanchuMoshiListener != null){
	    		   shanchuMoshiListener.ShanchuMoshi(1);
	    	   }
	      break;
	     }
	    };
	   };
}
