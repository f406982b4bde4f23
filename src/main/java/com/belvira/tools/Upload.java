/*
 * Pushes the configuration, exported from the database as XML bytes, to every stored controller
 * and tracks the outcome. sendUpload starts an UploadAnddownload thread and a 200 ms timeout poll
 * on timeoutHandler. Controller replies arrive through the listener callbacks, which fill
 * successList and failList and post numbered messages to handler2. All dialog, toast and restart
 * work then happens in handler2. A wrong connection password (code 3) or configuration password
 * (code 4) stops the poll and asks the user for a new one, after which the upload restarts from
 * the failing controller.
 */
package com.belvira.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.Gravity;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.datainterface.OnSetAccessPasswordListener;
import com.belvira.icontrol.datainterface.OnSetConfigPasswordListener;
import com.belvira.icontrol.datainterface.OnUploadConfigListener;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.utilities.Common;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.UploadAnddownload;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class Upload implements OnUploadConfigListener,OnSetAccessPasswordListener,OnSetConfigPasswordListener{

private Context context;
private ControlBL controlBL;
private List<Controller> controllers;
private ControllerManager controllerManager;
/**
 * Addresses of controllers that reported success or failure. Each address is added at most once,
 * and a run counts as finished once the two sizes together reach controllers.size().
 */
private List<String> successList = new ArrayList<String>();
private List<String> failList = new ArrayList<String>();
private XmlOrDatabaseOperator xmlOperator;
private Handler waihandler;
/**
 * XML bytes from getData(). update_12 resends packets of this array, so it must stay set for the
 * whole run.
 */
private byte[] data;

/**
 * Random value in 0..999, chosen per run by sendUpload and passed with every packet send.
 */
private  int serial_id;
private boolean isok;
private boolean isrun = false;
/**
 * Both handlers use the no-argument Handler constructor, so Upload must be built on a thread with
 * a Looper, and their messages run on that thread.
 */
private Handler timeoutHandler = new Handler();
private int controllerId = -1;
private MYProgrssDialog progressDialog;
public Upload(Context context){
	this.context = context;
	this.controlBL = ControlBL.getInstance(context);
	this.controllerManager = new ControllerManager(context);
	this.controllers = controllerManager.GetAllControllers();
	xmlOperator = new XmlOrDatabaseOperator(context);
}
/**
 * When true, getMes words the result as a recovery rather than an upload.
 */
private  boolean huifuFlag = false;
public boolean isHuifuFlag() {
	return huifuFlag;
}
public void setHuifuFlag(boolean huifuFlag) {
	this.huifuFlag = huifuFlag;
}
public void sendUpload(){
	sendUpload(0);
}

private void sendUpload(int i){
	if(controllers==null){
		return;
	}
	// Resets per-run state: isup keeps the timeout poll alive, and isshowuplod makes the
	// completion message 10 fire only once.
	isup = true;
	isok = false;
	ismang = false;
	isshowuplod = false;
	data = getData();
	//控制器个数*包个数  = 总包数  
	setzongnum(data);
	// currentCount is the seconds-without-progress counter that the poll compares with MAX_COUNT.
	Common.currentCount = 0;
	Common.progressnumm = 1;
	controlBL.AddInitConnection();
	controlBL.GenerateMap();
	controlBL.setOnUploadConfigListener(this);
	serial_id =new Random().nextInt(1000);
	// Mode 0 sends to all cached controllers; any other value resends only the list built by
	// GetXinmima after a password prompt.
	if(i==0){
		UploadAnddownload  upload =new UploadAnddownload(true,controllers,controlBL,data,serial_id);
		upload.start();
	}else{
		UploadAnddownload  upload =new UploadAnddownload(true,GetXinmima(),controlBL,data,serial_id);
		upload.start();
	}
	
	//倒计时执行
	timeoutHandler.post(myupRunnnable);

	 // Created after the poll is posted; case 8 of handler2 only updates it while it is showing.
	 progressDialog = MYProgrssDialog.createProgrssDialog(context);
	 progressDialog.shows(progressDialog, context.getResources().getString(R.string.str_configuration_up), 1);
}
//设置 总包数
private void setzongnum(byte[] data) {
	// Example: 1300 bytes is 2 full 512-byte packets plus 276 bytes, so 3 packets; with 4
	// controllers zongnum becomes 12. The controller count comes from a fresh database read, not
	// from the cached list.
	int i =  data.length/512;
	if(data.length%512 >0){
		i +=1  ;
	}
	Common.zongnum =	controllerManager.GetAllControllers().size()*i;
}
public byte[] getData(){
	data = xmlOperator.DatabaseToXml(context);
	return data;
}
public List<String> getsuccessList(){
	return successList;
}
/**
 * Call between uploads, because the lists are not emptied anywhere else and a stale success list
 * would make getMes report success. controllerId and xinmima are kept.
 */
public void clear(){
	successList.clear();     //成功列表
	failList.clear();
	psFlag = false;      //访问密码
	confPSFlag = false;   //设置密码
	this.controllerManager = new ControllerManager(context);
	this.controllers = controllerManager.GetAllControllers();
}
/**
 * Builds the result text and, as a side effect, clears Appstore.istankuan. Example: with 3
 * controllers and successes A and B, the text is config + upload + "A,B" + succeeded. With no
 * successes it reports the controller as busy only when a single controller failed with a generic
 * code; otherwise it gives the timeout text.
 */
public String getMes(){
	String msgInfo = context.getString(R.string.act_main_upload);
	if(huifuFlag)
		msgInfo = context.getString(R.string.str_recover);
	com.belvira.icontrol.utilities.DebugLog.E_DPID(successList.size()+"--成功数量--"+controllers.size());
	if(successList.size()>=controllers.size()){
		// A Chinese locale composes the message from parts; other locales use one fixed string.
		if(context.getResources().getConfiguration().locale.getCountry().equalsIgnoreCase("CN")){
			msgInfo = context.getString(R.string.str_config)+msgInfo+context.getString(R.string.str_upload_succeed);
		}else{
			msgInfo = context.getString(R.string.str_configuration_up_succeed);
		}
	}else if(successList.size()>0){
		msgInfo = ""+context.getString(R.string.str_config)+msgInfo;
		for(int i=0;i<successList.size();i++){
			msgInfo += successList.get(i);
			if(i<successList.size()-1){
				msgInfo += ",";
			}
		}
		msgInfo += context.getString(R.string.str_upload_succeed);
	}else{
			   if(controllers.size()==1&&ismang){
				   msgInfo =context.getResources().getString(R.string.str_controller_busy);
			   }else{
			msgInfo = context.getResources().getString(R.string.over_time);}
	}
	com.belvira.state.Appstore.istankuan = false;
	return msgInfo;
}
/**
 * num counts 200 ms ticks, and every five ticks add one to Common.currentCount. So MAX_COUNT 15
 * means about 15 seconds without a reply, since callbacks reset currentCount to 0.
 */
private int num = 0;
private int MAX_COUNT = 15 ;      //设置倒计时秒数
private boolean isup = false;
private Runnable myupRunnnable = new Runnable(){
	public void run(){
		// Once message 9, 11 or 12 has cleared isup, a pending tick ends without reposting itself.
		if (!isup) {
			Common.currentCount = 0;
		return;
		}
		if(Common.currentCount >=MAX_COUNT){       //超时就发送消息
			Common.currentCount = 0;
			// Message 11 makes handler2 dismiss the progress dialog and show getMes.
			handler2.sendEmptyMessage(11);
			if(waihandler!=null){        //向主界面发送消息
				waihandler.sendEmptyMessage(11);
			}
		}else{							//在没到控制器没到相应次数时，每200毫秒执行一次
			timeoutHandler.postDelayed(this, 200);
			num++;
			if(num >=5){
				Common.currentCount += 1;          //每5次+1
				num=0;
			}
			// Message 8 refreshes the progress bar from Common.progressnumm on every tick.
			handler2.sendEmptyMessage(8);
		}
	}
};

boolean isshowuplod;
/**
 * Called for each controller that accepted the upload. Besides recording the success, it removes
 * that address from Appstore.map_banben and stamps the controller's update time in the database.
 */
public void uploadComplete(String controllerAdd) {
	if(com.belvira.state.Appstore.map_banben!=null&&com.belvira.state.Appstore.map_banben.containsKey(controllerAdd)){
		com.belvira.state.Appstore.map_banben.remove(controllerAdd);
	}
	Controller controller = controllerManager.GetControllerByAddress(controllerAdd);
	if(controller!=null){
		controller.setUpdatetime(""+System.currentTimeMillis());
		controllerManager.UpdateControllerUpdatetime(controller);
	}
	boolean isNew = true;
	for(String s : successList){
		if(s.equals(controllerAdd)){
			isNew = false;
			break;
		}
	}
	if(isNew){
		successList.add(controllerAdd);
	if(controllerAdd.equals(com.belvira.state.Appstore.is_show_new)){
			com.belvira.state.Appstore.is_show_new = "0";
		}
	}
	DebugLog.E_Z(controllerManager.GetController(controllerId)
				.getAddress()+"===="+controllerAdd);
		// When the succeeding controller is the one whose password was just corrected, the typed
		// password is copied to every controller, both in the database and in the cached list used
		// for later sends.
		if(controllerAdd.equals(controllerManager.GetController(controllerId)
				.getAddress())){
			
			if(psFlag&&!commonTool.getIsNull(xinmima)&&controllerId!=-1){
				List<Controller> GetAllControllers2 = controllerManager.GetAllControllers();
				for(Controller c:GetAllControllers2){
					c.setConnectPassword(xinmima);
					controllerManager.UpdateControllerConnectPassword(c);
				}
				for(Controller c:controllers){
					c.setConnectPassword(xinmima);
				}
			}
			if(confPSFlag&&!commonTool.getIsNull(xinmima)&&controllerId!=-1){
				List<Controller> GetAllControllers2 = controllerManager.GetAllControllers();
				for(Controller c:GetAllControllers2){
					c.setSettingPassword(xinmima);
					controllerManager.UpdateControllerSetPassword(c);
				}
				for(Controller c:controllers){
					c.setSettingPassword(xinmima);
				}
			}
		}
		// Any success restarts the timeout count.
		Common.currentCount = 0;
		DebugLog.E_Z(failList.size()+"failList.size()"+successList.size()+"================"+controllers.size());
		if(failList.size()+successList.size()>=controllers.size()&&!isshowuplod){      //分发完成
			com.belvira.state.Appstore.ifFree = true;
			isshowuplod = true;
			handler2.sendEmptyMessage(10);
		}
}
/**
 * Codes 3 and 4 are password errors. They record the controller's id and list index, post 9 to
 * stop the timeout poll, and post 1 or 2 carrying the controller so that handler2 opens the
 * password dialog. Code 12 is ignored. Any other code adds the address to failList once, setting
 * ismang when there is only one controller. Password errors are not counted as failures, so they
 * never end the run.
 */
public void uploadFail(String controllerAdd,int code){
	DebugLog.E_Z(code+"-----code--"+failList.size()+controllerAdd+"----currentCount--");
	boolean isNew = true;
	for(String s : failList){
		if(s.equals(controllerAdd)){
			isNew = false;
			break;
		}
	}
	if(code==3){//密码错误
		// isshow prevents a second prompt while a dialog is open.
		if(!isshow){
			for(int i=0;i<controllers.size();i++){
				if(controllerAdd.equals(controllers.get(i).getAddress())){
					controllerId = (controllers.get(i)
							.getControllerId());
					controllers_id = i;
					break;
				}
			}
			DebugLog.E_Z(controllerManager.GetController(controllerId).getSettingPassword()+"=============controllerId=========="+controllerId+"=="+controllerManager.GetController(controllerId)
					.getConnectPassword());
			psFlag = true;
			handler2.sendEmptyMessage(9);
			 Message msg = Message.obtain();
			 msg.what = 1;
			 com.belvira.icontrol.entities.Controller dlcontroller = null;
			 if(controllerId!=-1){
				 dlcontroller = controllerManager.GetController(controllerId);  
			 }
			 msg.obj = dlcontroller;
			 handler2.sendMessage(msg);
		}
	}else if(code==4){//配置密码错误
		if(!isshow){
			for(int i=0;i<controllers.size();i++){
				if(controllerAdd.equals(controllers.get(i).getAddress())){
					controllerId = (controllers.get(i).getControllerId());
					controllers_id = i;
					break;
				}
			}
			confPSFlag = true;
			handler2.sendEmptyMessage(9);
			Message msg = Message.obtain();
			 msg.what = 2;
			 com.belvira.icontrol.entities.Controller dlcontroller = null;
			 if(controllerId!=-1){
				 dlcontroller = controllerManager.GetController(controllerId);  
			 }
			 msg.obj = dlcontroller;
			 handler2.sendMessage(msg);
		}
	}else if(code ==12){
		
	}else if(isNew){	
		if(controllers.size() == 1){//单控配置失败
			ismang = true;
		}
		failList.add(controllerAdd);
	}
		// Unlike uploadComplete, this path notifies waihandler at once; case 12 sends it message
		// 10 again.
		if(failList.size()+successList.size()>=controllers.size()&&!isshowuplod){
			
			controlBL.GenerateMap();
			isshowuplod = true;
			handler2.sendEmptyMessage(10);
			if(waihandler!=null){
				waihandler.sendEmptyMessage(10);
			}
		}
}
private boolean ismang = false;
private boolean isshow = false;
public void setHandler(Handler handler){
	this.waihandler = handler;
}
private final int NET_EPASSWORD = 3;
private final int NET_ECONFPWD = 4;
private boolean psFlag = false;
private boolean confPSFlag ;
/**
 * Type 1 asks for the connection password and any other type for the configuration password.
 * Confirming stores the text in xinmima and restarts the upload in mode 1; cancelling only closes
 * the dialog.
 */
private void showDialog(final int type ,final com.belvira.icontrol.entities.Controller kz) {
	if(kz.getAddress()==null){
		return;
	}
	if(context==null){
		return;
	}
	isshow = true;
	final AlertDialog dlg = new android.app.AlertDialog.Builder(new ContextThemeWrapper(context,R.style.AppTheme)).create();
	dlg.getWindow().setGravity(Gravity.CENTER);
	
	final tianjiachangyong_dialog_view xiugai_mima_view = new  tianjiachangyong_dialog_view(context,type,kz.getAddress());
	xiugai_mima_view.setXiuGai_mima_Listener(new com.belvira.view.tianjiachangyong_dialog_view.XiuGai_mima_Listener() {

		@Override
		public void quxiao() {
			dlg.dismiss();
			isshow = false;
		}

		@Override
		public void queding(String password) {
			dlg.dismiss();
			isshow = false;
			xinmima = password;
			if(type==1){
				XiugaiMima_Liajie(password);
			}else{
				XiugaiMima_Peizhi(password);
			}
		}
	});
	dlg.setView(xiugai_mima_view);
	dlg.setCanceledOnTouchOutside(false);
	dlg.show();
	dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
		
		@Override
		public void onDismiss(DialogInterface arg0) {
		}
	});
}
/**
 * Password last typed in the dialog. It stays set after the run and is applied by uploadComplete
 * and by handler2 cases 4 and 5.
 */
private String xinmima = "";

/**
 * Builds the resend list: first the controller that reported the password error, with the new
 * password applied and the setting password defaulted when empty, then every cached controller
 * after index controllers_id. Controllers before that index are not resent. While controllerId is
 * still -1, the first entry is an empty Controller.
 */
public ArrayList<com.belvira.icontrol.entities.Controller> GetXinmima(){
	ArrayList<com.belvira.icontrol.entities.Controller> list = new ArrayList<com.belvira.icontrol.entities.Controller>();
	com.belvira.icontrol.entities.Controller temp = null;
	if(controllerId!=-1){
		temp = controllerManager.GetController(controllerId);
		DebugLog.E_Z(temp.getSettingPassword()+"====="+temp.getConnectPassword());
		if(psFlag)
			temp.setConnectPassword(xinmima);
		if(confPSFlag)
			temp.setSettingPassword(xinmima);
		if(commonTool.getIsNull(temp.getSettingPassword()))
			temp.setSettingPassword("172168");
	}
	if(temp==null){
		temp = new Controller();
	}
	list.add(temp);
	
	int index = controllers_id+1;
	if(index<controllers.size()){
		int suo = controllers_id;
		for(int i=suo+1;i<controllers.size();i++){
			if(psFlag)
				controllers.get(i).setConnectPassword(xinmima);
			if(confPSFlag)
				controllers.get(i).setSettingPassword(xinmima);
			if(commonTool.getIsNull(temp.getSettingPassword()))
				controllers.get(i).setSettingPassword("172168");
			list.add(controllers.get(i));
		}
	}
	return list;
}

private void XiugaiMima_Liajie(String xins) {
	Common.currentCount = 0;
	sendUpload(1);
}
private void XiugaiMima_Peizhi(String xins) {
	Common.currentCount = 0;
	sendUpload(1);

}
	/**
	 * Index in controllers of the last controller that reported a password error.
	 */
	private int controllers_id = 0;
public void setserial_id(int serid_id) {
	this.serial_id = serid_id;
	
}

	Handler handler2 = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
			switch (msg.what) {
			// Cases 5 and 4 follow a successful configuration or connection password change. They
			// save xinmima for controllerId in the database and restart the upload in mode 1.
			case 5:
					Common.currentCount = 0;
					isrun = false;
				    if(progressDialog!=null){
				    	progressDialog.dismiss();
					}
				    controlBL.resetBuffer();
				    jichuActivity.showToast(context, context.getString(R.string.str_setup_succeed));
				    if(!commonTool.getIsNull(xinmima)&&controllerId!=-1){                   // 修改后
						Controller controller = controllerManager.GetController(controllerId);
						controller.setSettingPassword(xinmima);    
						controllerManager.UpdateControllerSetPassword(controller);   //控制器密码
					}
				    sendUpload(1);
					break;
			case 4://连接密码
				Common.currentCount = 0;
				isrun = false;
			    if(progressDialog!=null){
					progressDialog.dismiss();
				}
			    controlBL.resetBuffer();
			    jichuActivity.showToast(context, context.getString(R.string.str_setup_succeed));
				if(!commonTool.getIsNull(xinmima)&&controllerId!=-1){   //修改到内存 数据库中 controller
					Controller controller = controllerManager.GetController(controllerId);
					controller.setConnectPassword(xinmima);
					controllerManager.UpdateControllerConnectPassword(controller);
				}
				sendUpload(1);
				break;	
			// Case 3 ends a password change with a failure toast and no restart.
			case 3:
				Common.currentCount = 0;
				isrun = false;
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				controlBL.resetBuffer();
				jichuActivity.showToast(context, context.getString(R.string.str_setup_fail));
				break;
			// Cases 2 and 1 take the controller that uploadFail put in msg.obj.
			case 2:
				if(!isshow){
					final com.belvira.icontrol.entities.Controller dlcontroller =(com.belvira.icontrol.entities.Controller) msg.obj;
					jichuActivity.showToast(context, context.getString(R.string.str_config_password_error));
					showDialog(2,dlcontroller);
				}
				break;
			case 1:
				if(!isshow){
					final com.belvira.icontrol.entities.Controller dlcontroller =(com.belvira.icontrol.entities.Controller) msg.obj;
					jichuActivity.showToast(context, context.getString(R.string.str_connect_password_error));
					showDialog(1,dlcontroller);
				}
				break;
			
			case 8:
				if(progressDialog!=null&&progressDialog.isShowing()){
					progressDialog.setprogress(Common.progressnumm,isok, true);
					
				}
				break;
			// Case 9 pauses the run while a password prompt is open.
			case 9:
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				
				isup = false;
				Common.currentCount = 0;
				timeoutHandler.removeCallbacks(myupRunnnable);
				break;
			// Case 10 fills the bar to 100. About 100 ms later, from a Timer thread, it posts 12,
			// so the final step runs back on this handler's thread.
			case 10:
				isok = true;
				progressDialog.setprogress(100,true,true);
				
				new Timer().schedule(new TimerTask() {
					
					@Override
					public void run() {
						handler2.sendEmptyMessage(12);
						
					}
				}, 100);
				break;
			// Case 11 is the timeout path, reached from myupRunnnable.
			case 11:
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
				isup = false;
				Common.currentCount = 0;
				timeoutHandler.removeCallbacks(myupRunnnable);
				jichuActivity.showToast(context, getMes());
				break;
			// Case 12 finishes the run. The full-success and timeout texts are shown as a toast;
			// partial results go to the application dialog, with a toast as fallback when that
			// returns false.
			case 12:
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
					//成功
				com.belvira.tools.SharedPreferencesTool.putInt(context, "isgengxin_saomiao", 2);
				isup = false;
				Common.currentCount = 0;
				timeoutHandler.removeCallbacks(myupRunnnable);
				if(waihandler!=null){
					waihandler.sendEmptyMessage(10);
				}
				if(getMes().equals(context.getResources().getString(R.string.str_configuration_up_succeed))
						||getMes().equals(context.getResources().getString(R.string.over_time))){
					jichuActivity.showToast(context, getMes());
				}else{
					boolean isc = com.belvira.icontrol.utilities.YtlAppliction.getInstance().showDialog(getMes());
					if(!isc)
						jichuActivity.showToast(context, getMes());
				}
				break;
				
			default:
				break;
			}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	private Runnable myRunnable = new Runnable() {      //倒计时
		@Override
		public void run() {
			if(!isrun)return;
			if(Common.currentCount == 3){        //如果currentCount(倒计时秒数)等于3 的话
				handler2.sendEmptyMessage(3);
			}else{
				Common.currentCount++;
				timeoutHandler.postDelayed(this, 1000);
			}
		}
	};
	@Override
	public void update_12(int dpid,int packetNo) {      //升级分包
		if(data==null){
			return;
		}
		List<Controller> list = new ArrayList<Controller>();
		list.add(controllerManager.GetController(dpid));
		
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Common.currentCount = 0;
		controlBL.uploadConfigFileByJson(list, data,packetNo,serial_id);
		
	}
	@Override
	public void uploadFile() {
		
		
	}
	@Override
	public void closeProgress() {
		
		
	}
	@Override
	public void setAccessPasswordComplete(final Controller controller,boolean isSuccess) {
		handler2.sendEmptyMessage(4);
		
	}
	@Override
	public void setConfigPasswordComplete(final Controller controller,boolean isSuccess) {
		  handler2.sendEmptyMessage(5);
		
	}
}
