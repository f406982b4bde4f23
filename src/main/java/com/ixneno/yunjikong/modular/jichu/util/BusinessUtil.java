/*
 * Client helpers for a remote administration service: login and project choice, then rooms,
 * devices and their states, faults, alert phones, timers, public scenes, positions, public
 * sensors, grants, project info and device control. Each public method builds a query-string URL
 * from the server base that TiaoshiFuwuqiUtil supplies, hands it to MYhttptoolsNew or MYhttptools
 * with a response callback and then calls begin(). A response field "code" of 0 means success;
 * most other codes go to errorCode, which toasts the message and, for code 15, returns the app to
 * the login screen. The methods share state through SharedPreferences ("Controltoken",
 * "projectId", "token", "userid") and through local database managers that many responses clear
 * and refill. DengluJK must succeed first, because it stores the "Controltoken" and, through
 * project selection, the "projectId" that almost every later request appends.
 */
package com.ixneno.yunjikong.modular.jichu.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.ixneno.yunjikong.R;
import com.ixneno.yunjikong.modular.jichu.entity.GuzhangEntity;
import com.ixneno.yunjikong.modular.jichu.entity.WeizhiEntity;
import com.ixneno.yunjikong.modular.jichu.listener.DengluListener;
import com.ixneno.yunjikong.modular.jichu.listener.HttpResponseListener;
import com.ixneno.yunjikong.modular.jichu.view.DengluActivity;
import com.ixneno.yunjikong.modular.jikong.entity.DingshiqiEntity;
import com.ixneno.yunjikong.modular.jikong.entity.HouseDeviceEntity;
import com.ixneno.yunjikong.modular.jikong.entity.PubSensorBySceneEntity;
import com.ixneno.yunjikong.modular.jikong.entity.PubSensorEntity;
import com.ixneno.yunjikong.modular.jikong.entity.SceneHouseEntity;
import com.ixneno.yunjikong.sql.GuzhuangService;
import com.ixneno.yunjikong.sql.WeizhiService;
import com.belvira.icontrol.businesslogic.AreaChannelItemManager;
import com.belvira.icontrol.businesslogic.AreaManager;
import com.belvira.icontrol.businesslogic.ChannelGroupItemManager;
import com.belvira.icontrol.businesslogic.ChannelGroupManager;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.ScenePublicManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.entities.Area;
import com.belvira.icontrol.entities.AreaChannelItem;
import com.belvira.icontrol.entities.Channel;
import com.belvira.icontrol.entities.ChannelGroup;
import com.belvira.icontrol.entities.ChannelGroupItem;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.MYhttptools;
import com.belvira.tuisong.tools.MYhttptoolsNew;
import com.belvira.tuisong.tools.SmartSwitchHuanjingCanshu;
import com.belvira.tuisong.tools.TiaoshiFuwuqiUtil;
import com.belvira.tuisong.tools.jikong.JikongUtil;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no fields; all state lives in SharedPreferences,
 * ConfigManager and the local database managers each method creates.
 */
public class BusinessUtil {

	/*==============================================
	 * 错误码对应的操作
	 =============================================*/
	private static void errorCode(Context context,int code,String msg){
		// Code 15 finishes every open activity and opens DengluActivity; any other non-zero code
		// only produces the toast below.
		if(code == 15) {//token过期，结束所有界面并跳转登录页
			DebugLog.E_Z("--token过期-");
			// The login screen is started from the activity that bankActivity() returns; when it
			// returns null there is no redirect, but the toast still appears.
			Activity bankActivity = YtlAppliction.getInstance().bankActivity();
			if (bankActivity != null){
				// The open activities are finished before the login intent starts, so the back
				// stack holds none of the screens that were using the expired token.
				YtlAppliction.getInstance().allActivityFinish();
				Intent intent = new Intent(context, DengluActivity.class);
				// The intent is built with the caller's context but started from bankActivity, and
				// FLAG_ACTIVITY_NEW_TASK places the login screen in a new task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				bankActivity.startActivity(intent);
			}
		}
		// The toast shows for every error code, code 15 included, and it uses the server's message
		// text as it is.
		jichuActivity.showToast(context, msg);
	}

	/**
	 * Starts login with a phone number and password; on success it stores the control token and
	 * moves on to project selection through huoquQuanxian.
	 */
	public static void DengluJK(Context context, final String username, String psw, final DengluListener listener) {
		// Both credentials go through encodeParam, so a password such as "a b&c" is sent as
		// "a+b%26c" and cannot break the query; a null value comes back as null and concatenation
		// then appends the text "null".
		String url2 = TiaoshiFuwuqiUtil.getFuwuqiURL(context)+ "admin/developers/login.action" + "?phone="+ encodeParam(username) + "&password="+ encodeParam(psw) + "";
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url2);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					// getInt throws JSONException when "code" is missing; the catch at the end
					// only prints it, so the listener receives no callback in that case.
					int code = response.getInt("code");
					DebugLog.E_Z("-response code---" + code);
					// The listener's onResponseOver runs before the token is saved and before the
					// projects are parsed, so code inside it cannot yet read "Controltoken" for
					// this login.
					if(code == 0){
						if(listener != null){
							listener.onResponseOver(response);
						}

						JSONObject data = response.getJSONObject("data");
						// getString throws when "userid" is missing from data, and the
						// JSONException then skips the token save and project parsing below.
						data.getString("userid");
						String token = data.getString("token");
						// Every later request reads this key to build its "&token=" parameter, so
						// it must be written before any other call in this class is made.
						SharedPreferencesTool.putString(context, "Controltoken", token);

						// Hands the data object on; it ends either in setxiangmu storing one
						// project, in a chooser list, or in the no-project dialog.
						huoquQuanxian(context,username,listener,data);
					}else{
						// Non-zero codes go to errorCode only; the listener is not told about a
						// failed login here.
						String message = response.getString("message");
						errorCode(context,code,message);
					}
				} catch (JSONException e) {
					// Any JSON error during the success path is only logged; the token may already
					// be stored while project selection never happens.
					e.printStackTrace();
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * URL-encodes a query value as UTF-8 and returns null for null, so callers can pass optional
	 * values without a check.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			// URLEncoder encodes a space as "+" and reserved characters as percent escapes, for
			// example "&" becomes "%26".
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}

    /*==============================================
     * 解析登录返回的项目
     =============================================*/
	private static void huoquQuanxian(final Context context, String username, final DengluListener listener, JSONObject data) {
		// Delegates with a null map for the second argument; a JSONException from parsing, such as
		// a missing "projects" array, is only logged and the listener is not called.
		try {
			JiexiXiangmu(context, data,null, listener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析项目信息
	 * @param context
	 * @param obj
	 * @param isNewList
	 * @param listener
	 * @throws JSONException
	 */
	private static void JiexiXiangmu(Context context,JSONObject obj,Map<Integer,String> isNewList, DengluListener listener) throws JSONException {

		// getJSONArray throws JSONException when "projects" is missing, which stops parsing and
		// ends in the catch of huoquQuanxian.
		JSONArray projects = obj.getJSONArray("projects");

		// An empty array shows the single-button prompt from showd instead of saving anything; the
		// listener then gets neither onShowList nor onFinish.
		if(projects != null && projects.length() > 0){
			// With two or more projects the user must choose; the first entry is marked selected,
			// but show_list may move that mark to the stored default project.
			if(projects.length() > 1){//多个项目，显示列表
				List<exitm> exitms = new ArrayList<>();
				for(int i = 0;i < projects.length();i ++){

					// getJSONObject and AddExitem throw on a malformed entry, so one bad project
					// aborts the whole list and no chooser appears.
					JSONObject jsonObject = projects.getJSONObject(i);

					exitm exitm = AddExitem(jsonObject,isNewList);

					//默认选中第一条
					if(i == 0){
						exitm.isclick = true;
					}

					exitms.add(exitm);
				}
				show_list(context,exitms,listener);
			}else{//一个项目，直接完成登录操作
				JSONObject jsonObject = projects.getJSONObject(0);
				exitm exitm = AddExitem(jsonObject,isNewList);
				// A single project still goes through the chooser when its isRuning value is "1"
				// and isGrants() is false; in every other case it is saved at once.
				if("1".equals(exitm.isRuning) && !exitm.isGrants()){

					List<exitm> exitms = new ArrayList<>();
					exitms.add(exitm);
					show_list(context,exitms,listener);
				}else{
					// The direct path saves the project and ends with listener.onFinish inside
					// setxiangmu.
					setxiangmu(context,exitm,listener);
				}
			}
		}else{
			showd(context);
		}
	}


	/*=========================	项目信息 ===============================================*/
	private static exitm AddExitem(JSONObject jsonObject,Map<Integer,String> isNewList) throws JSONException {
		// Builds a list entry from "projectname" and "projectid"; the integer id is stored as
		// text, so projectid 12 becomes ID "12". A missing key throws JSONException.
		exitm exitm = new exitm();

		String projectname = jsonObject.getString("projectname");
		int projectid = jsonObject.getInt("projectid");

		exitm.name = projectname;
		exitm.ID = projectid+"";

		return exitm;
	}

	/**
	 * 提示
	 */
	private static void showd(final Context context) {

		// Shows a prompt with the login hint string and the cancel button hidden; both button
		// handlers only dismiss the dialog, so nothing is saved and the user stays where they are.
		final ShowView showView = new ShowView(context);
		// 提示
		tianjiachangyong_dialog_view v = new tianjiachangyong_dialog_view(context,context.getString(R.string.msg_tishi_denglu) , 6);
		v.setgone_quxiao();
		v.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			@Override
			public void quxiao() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
			}

			@Override
			public void queding() {
				if (showView.dlg != null) {
					showView.dlg.dismiss();
				}
			}
		});
		showView.showDialog(v, false);
	}

	/*==============================================
	 * 列表
	 =============================================*/
	private static void show_list(final Context context,List<exitm> lb, final DengluListener listener) {
		// Convenience overload that always passes false for iszhijie, so the stored project id is
		// never deleted before the new choice is saved.
		show_list(context,lb,false, listener);
	}
	/**
	 * Shows the project chooser in a ShowDialog; confirming saves the chosen project through
	 * setxiangmu, cancelling clears "token" and "userid".
	 */
	private static void show_list(final Context context,List<exitm> lb,boolean iszhijie, final DengluListener listener) {

		final XiangmuManager xiangmuManager = new XiangmuManager(context);

		final ShowDialog showDialog = new ShowDialog(context);

		Showlist showlist = new Showlist(context);

		// The default project stored in the local table decides which entry starts selected,
		// overriding the first-entry mark set by the caller.
		xiangmu Defaultxiangmu = xiangmuManager.select_ByDefault();

		if (Defaultxiangmu != null) {
			// When a default row exists with a non-zero id, every entry is re-marked by name: with
			// entries A and B and default B only B is selected; with a default named C none is
			// selected.
			if(Defaultxiangmu.getId() != 0){
				for (int i = 0; i < lb.size(); i++) {
					if (Defaultxiangmu.getName().equals(lb.get(i).name)) {
						lb.get(i).isclick = true;
					}else{
						lb.get(i).isclick = false;
					}
				}
			}
		}

		showlist.setList(lb);
		showlist.setTitle_text(context.getResources().getString(R.string.ui_xuanzexaingmu));
		// The parameter is copied into a final local so the anonymous listener below can capture
		// it.
		final boolean finalIszhijie = iszhijie;
		showlist.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {
			@Override
			public void queding(Object o) {
				// The listener receives the selected entry as Object; a null value means nothing
				// is selected, so a toast asks for a choice and the dialog stays open.
				final exitm exitm = (exitm) o;
				if (exitm == null) {

					jichuActivity.showToast(context, context.getResources().getString( R.string.ui_xuanzexaingmu));
				} else {

					if (showDialog != null) {
						showDialog.dismiss();
					}
					// With iszhijie true the stored project id row is deleted before setxiangmu
					// writes the new project.
					if(finalIszhijie){
						xiangmuManager.delete_projectId();
					}
					// Saving runs after the dialog is dismissed, and setxiangmu ends by calling
					// the same listener's onFinish.
					setxiangmu(context, exitm, listener);

				}
			}

			@Override
			public void quxiao() {

				if (showDialog != null) {
					showDialog.dismiss();
				}
				SharedPreferencesTool.putString(context, "token", "");
				SharedPreferencesTool.putString(context, "userid", "");
			}
		});
		// The dismiss listener is empty, so dismissing by other means neither saves a project nor
		// clears anything.
		showDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

			}
		});

		// onShowList receives the same list whose selection marks were adjusted above, and it is
		// called before the list is placed in the dialog.
		if(listener != null){
			listener.onShowList(lb);
		}

		// Attaching the list view to the dialog is the last step, after the confirm and cancel
		// handlers are set.
		showDialog.setView(showlist);
	}

	//保存选中的项目
	private static void setxiangmu(Context context,exitm exitm,DengluListener listener){
		// A null entry returns at once, so neither settings nor onFinish are touched.
		if(exitm == null){
			return;
		}

		// The project id and token are written only when non-empty, so an entry without them keeps
		// the previously stored values.
		if (!commonTool.getIsNull(exitm.ID)) {
			SharedPreferencesTool.putString(context, "projectId", exitm.ID);
		}
		if (!commonTool.getIsNull(exitm.token)) {
			SharedPreferencesTool.putString(context, "token", exitm.token);
		}

		// The version is turned into text by concatenation before it goes to ConfigManager, which
		// the check on "1" further down compares against.
		ConfigManager.UpdataAPPVersion(exitm.Version+"");
		// An empty sub-version is stored as an empty string rather than by concatenating the
		// field.
		if(StringTool.getIsNull(exitm.fubanben)){
			ConfigManager.UpdataAPPFuVersion("");
		}else{
			ConfigManager.UpdataAPPFuVersion(exitm.fubanben + "");
		}
		// Environment parameters are applied and the control screens are cleared before the new
		// project's flags are written below.
		SmartSwitchHuanjingCanshu.setHuanjingCanshu(context);
		//清除界面显示
		JikongUtil.Clean(context);
		//清除网关上报标志
		ConfigManager.UpdataWangguanShangbaoflag("");
		//是否带功率
		ConfigManager.UpdataPowerflag(exitm.powerflag+"");
        ConfigManager.UpdataKillflag(exitm.killflag+"");
        //EAN码主题
		if(!StringTool.getIsNull(exitm.EanTopic)){
			ConfigManager.UpdataEanTopic(exitm.EanTopic+"");
		}
		ConfigManager.UpdataisEan(exitm.isEan);

		// Only focusflag 1 sets the Jikong flag to true; any other value leaves the earlier
		// setting unchanged, it does not reset it to false.
		if(exitm.focusflag == 1){
			ConfigManager.UpdataisJikong(true);
		}

		// The push flag is true exactly when ConfigManager reports the app version as "1",
		// compared ignoring case, and false otherwise.
		if("1".equalsIgnoreCase(ConfigManager.GetAPPVersion())){
			SharedPreferencesTool.putBoolean(context,"ZUIHUIFUTUISONGFALG",true);
		}else{
			SharedPreferencesTool.putBoolean(context,"ZUIHUIFUTUISONGFALG",false);
		}
		// The database operator is needed only on the update path, where it wipes scene and
		// controller data left from the previous project.
		XmlOrDatabaseOperator dataBuilder = new XmlOrDatabaseOperator(context);
		XiangmuManager xiangmuManager = new XiangmuManager(context);
		xiangmu xiangmu = xiangmuManager.select_ByDefault();
		// An existing default row with a non-zero id is reused: its room id is cleared, project id
		// and name are replaced, and scene and controller data are deleted; otherwise a new
		// default row is added and nothing is deleted.
		if (xiangmu != null && xiangmu.getId() != 0) {
			// Clearing the room id means Control returns without sending anything until a room is
			// chosen again for the new project.
			xiangmu.setFangjianid(null);
			xiangmu.setProjectId(exitm.ID);
			xiangmu.setName(exitm.name);
			xiangmu.setIsDefault(1);
			xiangmuManager.UpdateXiangmu(xiangmu);
			dataBuilder.ClearAllDataFromDataBase_scene();
			dataBuilder.DeleteController();
		} else {
			xiangmu xiangmuNew = new xiangmu();
			xiangmuNew.setProjectId(exitm.ID);
			xiangmuNew.setName(exitm.name);
			xiangmuNew.setIsDefault(1);
			xiangmuManager.add_entity(xiangmuNew);
		}
		// onFinish runs only after all preferences, ConfigManager values and the project row are
		// written, so the listener can rely on them.
		if(listener != null){
			listener.onFinish();
		}
	}

    /*==============================================
     * 获取房间列表
     =============================================*/
    public static void getHouse(Context context, final HttpResponseListener listener){
		// Replaces the local room table with the rooms of the current project; this request sends
		// the project as "proid", not "projectid".
		final FangjianManager fangjianManager = new FangjianManager(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getHouse.action?"
				+ "proid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try

				{
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONObject dataObj = response.getJSONObject("data");
						JSONArray jsonArray2 = dataObj.getJSONArray("house");



						// The old rooms are deleted only once a response with code 0 arrives, so a
						// failed request keeps the previous list; a parse error partway through
						// leaves only the rooms inserted so far.
						fangjianManager.delete_all();
						for (int t = 0; t < jsonArray2.length(); t++) {

							JSONObject jsonObject = jsonArray2.getJSONObject(t);
							int houseid = jsonObject.getInt("houseid");
							String housename = jsonObject.getString("housename");

							fangjian fangjian = new fangjian();
							fangjian.setName(housename);
							// The integer houseid is stored as text, for example 7 becomes "7".
							fangjian.setHouseid(houseid+"");
							fangjianManager.add_entity(fangjian);
						}

						if(listener != null){
							// Success carries no data; callers read the rooms back from the local
							// table.
							listener.onHttpSuccess(null);
						}

					}else{
						String message = response.getString("message");
						// The toast, and for code 15 the login redirect, happen before the
						// listener hears the server code.
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				}
				catch (Exception e)
				{
					// Any exception, including a JSON error partway through the loop, is reported
					// to the listener as code 99.
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}

			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					// Transport failures always reach the listener as code 99; the code passed to
					// this callback is discarded.
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

    /*==============================================
     * 获取设备列表
     =============================================*/
	public static void getShebei(Context context, String houseId, final HttpResponseListener listener){

		// Eight managers are created up front so the response handler can rebuild every device
		// table from one response.
		final ChannelManager channelManager = new ChannelManager(context);
		final SensorManager sensorManager = new SensorManager(context);
		final ChannelGroupManager channelGroupManager = new ChannelGroupManager(context);
		final SceneManager sceneManager = new SceneManager(context);
		final AreaManager areaManager = new AreaManager(context);
		final AreaChannelItemManager areaChannelItemManager = new AreaChannelItemManager(context);
		final ChannelGroupItemManager channelGroupItemManager = new ChannelGroupItemManager(context);
		final ControllerManager controllerManager = new ControllerManager(context);

		// The house id is appended as given, without URL encoding.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getAllDevices.action?"
				+ "houseid=" + houseId
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONObject data = response.getJSONObject("data");

						//网关地址
						Controller controller = controllerManager.GetDefaultController();
						if(!data.isNull("address")){
							String address = data.getString("address");
							// The old controller is deleted and a default one re-added, so only
							// one controller row stays after a refresh. This runs only when the
							// response carries an address. The new row is read back, so the address
							// is stored on a first load too, when there was no row before.
							controllerManager.DeleteController();
							controllerManager.AddDefaultController();
							controller = controllerManager.GetDefaultController();

							controller.setAddress(address);
							controllerManager.UpdateController(controller);
						}

						// A missing "devices" object throws after the controller may already have
						// been replaced, and the listener then gets code 99.
						JSONObject devices = data.getJSONObject("devices");

						//删除通道
						channelManager.DeleteChannel();

						// Group and area links are collected while parsing and written only at the
						// end, after every channel and group is stored.
						List<ChannelGroupItem> channelGroupItemList = new ArrayList<>();
						List<AreaChannelItem> areaChannelItemList = new ArrayList<>();
						//通道
						if(!devices.isNull("actor")){
							JSONArray actors = devices.getJSONArray("actor");
							for(int i = 0;i < actors.length();i ++){
								JSONObject j = actors.getJSONObject(i);
								String name = j.getString("actuatorName");
								String address = j.getString("address");
								String typeid = j.getString("actuatorTypeID");
								String state = j.getString("state");
								String groupid = j.getString("actuatorGroupID");
								String areaid = j.getString("areaID");
								int id = j.getInt("realID");

								Channel channel = new Channel();
								channel.setControllerId(controller.getControllerId());
								// Every channel gets the fixed network id "23".
								channel.setNetid("23");//默认网络
								channel.setChannelId(id);
								// The state is read as hexadecimal through a long and then
								// narrowed: "1A" gives 26, and "FFFFFFFF" gives 4294967295, which
								// the cast turns into -1. Empty values and the text "null" leave
								// the state unset.
								if(!StringTool.getIsNull(state) && !"null".equalsIgnoreCase(state)){
									channel.setState((int) Long.parseLong(state,16));
								}
								channel.setAddress(address);
								channel.setName(name);
								// The type id is hexadecimal, so "0B" gives 11; a value that is
								// not hex throws NumberFormatException, which ends parsing and
								// reports code 99.
								channel.setChannelType(Integer.parseInt(typeid,16));       //设备类型

								channelManager.AddChannel(channel);
								// A group id of "1111", an empty value or the text "null" means
								// the channel belongs to no group; other values are parsed as
								// decimal, so "12" gives 12.
								if(!StringTool.getIsNull(groupid) && !"null".equalsIgnoreCase(groupid) && !"1111".equalsIgnoreCase(groupid)){
									ChannelGroupItem item = new ChannelGroupItem();
									item.setChannelId(id);
									item.setChannelGroupId(Integer.parseInt(groupid));
									channelGroupItemList.add(item);
								}

								// The area link uses channel type 0 for a plain channel; groups
								// below use 1 so the two id ranges stay apart in one table.
								if(!StringTool.getIsNull(areaid) && !"null".equalsIgnoreCase(areaid)){
									AreaChannelItem areaChannelItem = new AreaChannelItem();
									areaChannelItem.setAreaId(Integer.parseInt(areaid));
									areaChannelItem.setChannelId(id);
									areaChannelItem.setChannelType(0);
									areaChannelItemList.add(areaChannelItem);
								}
							}
						}

						//传感器
						sensorManager.DeleteSensor();
						if(!devices.isNull("sensor")){
							JSONArray sensors = devices.getJSONArray("sensor");
							// Sensors get sequential ids from 1 in the order the server sends
							// them, not ids taken from the response.
							for(int i = 0;i < sensors.length(); i++){
								JSONObject j = sensors.getJSONObject(i);

								String name = j.getString("sensorName");
								String address = j.getString("address");
								String typeid = j.getString("sensorTypeID");

								Sensor sensor = new Sensor();
								sensor.setControllerId(controller.getControllerId());
								sensor.setSensorId(i + 1);
								sensor.setName(name);
								sensor.setAddress(address);
								// As with channels, the sensor type id is parsed as hexadecimal.
								sensor.setType(Integer.parseInt(typeid,16));

								sensorManager.AddSensor(sensor);
							}
						}

						//分组
						channelGroupManager.DeleteChannelGroup();
						if(!devices.isNull("group")){
							JSONArray groups = devices.getJSONArray("group");
							for(int i = 0;i < groups.length();i ++){
								JSONObject j = groups.getJSONObject(i);
								String name = j.getString("actuatorName");
								String address = j.getString("address");
								String typeid = j.getString("actuatorTypeID");
								String areaid = j.getString("areaID");
								int id = j.getInt("realID");

								ChannelGroup channelGroup = new ChannelGroup();
								channelGroup.setControllerId(controller.getControllerId());
								channelGroup.setName(name);
								channelGroup.setAddress(address);
								channelGroup.setChannelType(Integer.parseInt(typeid,16));
								// The group id comes from "realID", which is also the id that
								// channel entries refer to through their "actuatorGroupID".
								channelGroup.setChannelGroupId(id);

								channelGroupManager.AddChannelGroup(channelGroup);
								// Group area links use channel type 1, the marker for a group as
								// opposed to a plain channel.
								if(!StringTool.getIsNull(areaid) && !"null".equalsIgnoreCase(areaid)){
									AreaChannelItem areaChannelItem = new AreaChannelItem();
									areaChannelItem.setAreaId(Integer.parseInt(areaid));
									areaChannelItem.setChannelId(id);
									areaChannelItem.setChannelType(1);
									areaChannelItemList.add(areaChannelItem);
								}
							}
						}

						//区域
						areaManager.DeleteArea();
						if(!devices.isNull("area")){
							JSONArray areas = devices.getJSONArray("area");
							for(int i = 0; i < areas.length(); i++){
								JSONObject j = areas.getJSONObject(i);
								String name = j.getString("areaName");
								// The area's "spare1" value is stored as its address.
								String url = j.getString("spare1");
								int id = j.getInt("realID");

								Area area = new Area();
								area.setAreaId(id);
								area.setName(name);
								area.setAddr(url);
								areaManager.AddArea(area);
							}
						}


						//场景
						sceneManager.DeleteScene();
						if(!devices.isNull("scene")){
							JSONArray scenes = devices.getJSONArray("scene");
							for(int i = 0;i < scenes.length();i ++){
								JSONObject j = scenes.getJSONObject(i);
								String name = j.getString("sceneName");
								String url = j.getString("spare1");
								// Scenes keep the server's "realID" as their local id.
								int realID = j.getInt("realID");
								Scene scene = new Scene();
								scene.setName(name);
								scene.setAddr(url);
								scene.setId(realID);
								sceneManager.AddScene(scene);
							}
						}

						//通道分组

						channelGroupItemManager.DeleteChannelGroupItem();
						// Link rows are numbered 1, 2, 3 and so on in collection order, so item
						// ids restart from 1 on every refresh.
						for(int i = 0; i < channelGroupItemList.size();i ++){
							ChannelGroupItem item = channelGroupItemList.get(i);
							item.setItemId(i+1);
							channelGroupItemManager.AddChannelGroupItem(item);
						}

						//区域分组
						areaChannelItemManager.DeleteAreaChannelItem();
						// Area links from channels come first and those from groups after them,
						// since both were appended to the same list in that order.
						for(int i = 0;i < areaChannelItemList.size(); i++){
							AreaChannelItem item = areaChannelItemList.get(i);
							item.setItemId(i+1);
							areaChannelItemManager.AddAreaChannelItem(item);
						}

						// Success is reported only after every table has been rebuilt, so the
						// listener can read the new data right away.
						if(listener != null){
							listener.onHttpSuccess(null);
						}

					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}


	/*==============================================
	 * 获取设备列表状态
	 =============================================*/
	public static void getState(Context context, String houseId, final HttpResponseListener listener){

		// Fetches device states for one house and returns them in memory; nothing is written to
		// the local database.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/queryState.action?"
				+ "houseid=" + houseId
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONArray data = response.getJSONArray("data");

						// Maps each "addr" to its "states" text; entries whose states are empty or
						// the text "null" are left out, and when an address repeats, the later
						// entry replaces the earlier one.
						Map<String,String> stateMap = new HashMap<>();
						for(int i = 0;i < data.length(); i ++){
							JSONObject j = data.getJSONObject(i);
							String addr = j.getString("addr");
							String states = j.getString("states");

							if(!StringTool.getIsNull(states) && !"null".equalsIgnoreCase(states)){
								stateMap.put(addr,states);
							}
						}

						if(listener != null){
							// The listener receives the map, which may be empty when no entry had
							// a usable state.
							listener.onHttpSuccess(stateMap);
						}

					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();

					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	  * 获取故障数据
	  =============================================*/
	public static void getGuzhang(Context context, int history, final HttpResponseListener listener){
		// Fetches fault records; history 1 asks for past faults, any other value for current
		// faults, which are also stored locally.
		final GuzhuangService guzhuangService = new GuzhuangService(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getFaultRecords.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","")
				+ "&history=" + history;
		// For current faults the local table is cleared before the request is sent, so it stays
		// empty if the request then fails.
		if(history != 1){//如果是当前故障信息，就先清除以前的数据
			guzhuangService.DeleteData();
		}
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONArray data = response.getJSONArray("data");
						List<GuzhangEntity> entityList = new ArrayList<>();
						for(int i = 0;i < data.length(); i ++){
							JSONObject j = data.getJSONObject(i);
							int id = j.getInt("id");
							String deviceId =j.getString("device_id");
							// "fault_code" and "project_id" must be integers, and the server
							// spells the end-reason key "end_reasion", so the key must match
							// exactly.
							int faultCode = j.getInt("fault_code");
							String faultDesc = j.getString("fault_desc");
							String startTime = j.getString("start_time");
							String endTime = j.getString("end_time");
							String endReason = j.getString("end_reasion");
							String fixTime = j.getString("fix_time");
							String fixMethod = j.getString("fix_method");
							int projectId = j.getInt("project_id");
							String houseName = j.getString("house_name");
							String deviceName = j.getString("device_name");

							GuzhangEntity entity = new GuzhangEntity();
							entity.setId(id);
							entity.setDevice_id(deviceId);
							entity.setFault_code(faultCode);
							entity.setFault_desc(faultDesc);
							entity.setStart_time(startTime);
							entity.setEnd_time(endTime);
							entity.setEnd_reasion(endReason);
							entity.setFix_time(fixTime);
							entity.setFix_method(fixMethod);
							entity.setProject_id(projectId);
							entity.setHouse_name(houseName);
							entity.setDevice_name(deviceName);
							entityList.add(entity);
							//如果是未关闭的故障直接存本地数据库
							if(history != 1){
								if(StringTool.getIsNull(fixTime) || "null".equalsIgnoreCase(fixTime)){
									guzhuangService.AddGuzhang(entity);
								}
							}
						}


						// The listener always receives the full list, which is empty when the
						// server sent no records.
						if(listener != null){
							listener.onHttpSuccess(entityList);
						}

					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					// A transport failure is reported as onHttpSuccess(null), not through Error,
					// so callers must treat a null list as no data.
					listener.onHttpSuccess(null);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * 关闭故障
	 * @param context
	 * @param data
	 * @param listener
     */
	public static void guanbiGuzhang(Context context, GuzhangEntity data, final HttpResponseListener listener){
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/closeFaultRecord.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&faultid=" + data.getId()
				+ "&fixmethod=";

		// If encoding fails the fix method stays an empty string, so the request is still sent
		// with an empty value.
		String fixmethod = "";
		try {
			fixmethod = URLEncoder.encode(data.getFix_method(),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url += fixmethod;

		url = url + "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");

		// This request uses MYhttptools with its box flag turned off, unlike most methods here.
		MYhttptools mYhttptools = new MYhttptools(context,url);
		mYhttptools.setIsshowBOX(false);
		mYhttptools.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					// The listener receives the raw code for every parsed response, before
					// errorCode runs, so it must check for 0 itself.
					if(listener != null){
						listener.onHttpSuccess(code);
					}

					if(code != 0){
						String message = response.getString("message");
						errorCode(context,code,message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptools.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				// A transport failure forwards the transport code through onHttpSuccess as well,
				// so the listener sees one callback shape for every outcome.
				if(listener != null){
					listener.onHttpSuccess(code);
				}
			}
		});

		mYhttptools.begin();
	}

	/*==============================================
	  * 获取报警电话
	  =============================================*/
	public static void getBaojingDianhua(Context context, final HttpResponseListener listener){
		// Reads the project's alert phone list and passes the "data" text to the listener
		// unchanged.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getAlertPhones.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");


		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						String data = response.getString("data");
						if(listener != null){
							listener.onHttpSuccess(data);
						}

					}else{
						// A non-zero code is shown by errorCode and then reported as
						// onHttpSuccess(null), while a parse error goes to Error with 99.
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.onHttpSuccess(null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	  * 设置报警电话
	  =============================================*/
	public static void SetBaojingDianhua(Context context,String phones, final HttpResponseListener listener){
		// Saves the alert phones; the phones text is appended as given, without URL encoding.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/setAlertPhones.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","")
				+ "&phones=" + phones;


		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					// Success carries no data; a server error reaches Error with the server code
					// after errorCode has shown it.
					if(code == 0){
						if(listener != null){
							listener.onHttpSuccess(null);
						}

					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	    * 获取定时器【公共】
	    =============================================*/
	public static void getDingshiqi(Context context, final HttpResponseListener listener){
		// Fetches the project's public timers and turns each entry into a DingshiqiEntity through
		// setDingshiqiEntity.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getPublicTimers.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONArray data = response.getJSONArray("data");

						List<DingshiqiEntity> dingshiqiEntityList = new ArrayList<>();

						for(int i = 0;i < data.length(); i++){
							JSONObject j = data.getJSONObject(i);

							// One malformed timer throws and aborts the whole list, which the
							// listener then receives as code 99.
							DingshiqiEntity dingshiqiEntity = setDingshiqiEntity(j);
							dingshiqiEntityList.add(dingshiqiEntity);
						}

						if(listener != null){
							listener.onHttpSuccess(dingshiqiEntityList);
						}
					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

    /**
     * Builds a timer entity from an entry whose "conf" is itself a JSON text holding the schedule;
     * AddDingshiqi and UpdataDingshiqi write that text in the same shape.
     */
    private static DingshiqiEntity setDingshiqiEntity(JSONObject j) throws JSONException {
        DingshiqiEntity dingshiqiEntity = new DingshiqiEntity();

        String name = j.getString("name");
        int id = j.getInt("id");
        // A missing or null "enable" leaves the timer at 0.
        int enable = 0;
        if(!j.isNull("enable")){
            enable = j.getInt("enable");
        }
        String conf = j.getString("conf");

        // An empty conf leaves type, scene, days, sun, coordinates and time unset; a non-empty
        // conf that is not valid JSON throws.
        if(!StringTool.getIsNull(conf)){
            JSONObject confObj = new JSONObject(conf);

            if(!confObj.isNull("type")){
                String type = confObj.getString("type");
                // The text type maps to a number: "week" gives 2, "day" gives 1, and any other
                // text such as "once" gives 0, the reverse of the mapping in AddDingshiqi.
                if("week".equals(type)){
                    dingshiqiEntity.setType(2);
                }else if("day".equals(type)){
                    dingshiqiEntity.setType(1);
                }else{
                    dingshiqiEntity.setType(0);
                }
            }

            // Each schedule field is copied only when present and non-null, so absent keys keep
            // the entity's defaults.
            if(!confObj.isNull("scene")){
                String scene = confObj.getString("scene");
                dingshiqiEntity.setScene(scene);
            }
            if(!confObj.isNull("day")){
                String days = confObj.getString("day");
                dingshiqiEntity.setDays(days);
            }
            if(!confObj.isNull("sun")){
                String sun = confObj.getString("sun");
                dingshiqiEntity.setSun(sun);
            }
            if(!confObj.isNull("lon")){
                String lon = confObj.getString("lon");
                dingshiqiEntity.setLon(lon);
            }

            if(!confObj.isNull("lat")){
                String lat = confObj.getString("lat");
                dingshiqiEntity.setLat(lat);
            }
            if(!confObj.isNull("time")){
                String time = confObj.getString("time");
                dingshiqiEntity.setTime(time);
            }

        }

        // Enable, id and name are set last, after the conf fields, and they come from the outer
        // entry, not from conf.
        dingshiqiEntity.setEnable(enable);
        dingshiqiEntity.setId(id);
        dingshiqiEntity.setName(name);
        return dingshiqiEntity;
    }

    /*==============================================
	    * 添加定时器【公共】
	    =============================================*/
	public static void AddDingshiqi(Context context, DingshiqiEntity data, final HttpResponseListener listener){
		// Creates a public timer; the schedule goes in a "conf" JSON text and the name is
		// URL-encoded.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/addPublicTimer.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");

		JSONObject conf = new JSONObject();

		try {

			// Type 1 becomes "day", 2 becomes "week" and any other value, 0 included, becomes
			// "once".
			String type = "once";
			if(data.getType() == 1){//每天
				type = "day";
			}else if(data.getType() == 2){//星期
				type = "week";
			}
			conf.put("type",type);
			String time = data.getTime();
			// On Android, JSONObject.put with a null value removes the key, so a null time, scene
			// or day leaves that key out of conf.
			conf.put("time", time);

			String scene = data.getScene();
			conf.put("scene",scene);

			String day = data.getDays();
			conf.put("day",day);

			// When a sun value is set, fixed coordinates are always sent instead of the entity's
			// own lon and lat.
			if(!StringTool.getIsNull(data.getSun())){
				conf.put("sun",data.getSun());
				conf.put("lon","104.06");	// 经度
				conf.put("lat","30.67");	// 纬度
			}
		} catch (JSONException e) {
			// A JSONException is only logged, and the request is still sent with whatever conf
			// holds at that point.
			e.printStackTrace();
		}

		String name = data.getName();
		try {
			// If encoding fails the raw name is sent.
			name = URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The conf JSON text is appended without URL encoding, unlike the name.
		url = url + "&name=" + name + "&conf=" + conf.toString();

		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						if(listener != null){
							listener.onHttpSuccess(null);
						}
					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	    * 修改定时器【公共】
	    =============================================*/
	public static void UpdataDingshiqi(Context context, DingshiqiEntity data, final HttpResponseListener listener){
		// Modifies an existing public timer; conf is built exactly as in AddDingshiqi, and the
		// timer id is appended last.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/modifyPublicTimer.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");

		JSONObject conf = new JSONObject();

		try {
			// Same mapping as AddDingshiqi: 1 gives "day", 2 gives "week", anything else gives
			// "once".
			String type = "once";
			if(data.getType() == 1){//每天
				type = "day";
			}else if(data.getType() == 2){//星期
				type = "week";
			}
			conf.put("type",type);
			String time = data.getTime();
			conf.put("time", time);

			String scene = data.getScene();
			conf.put("scene",scene);

			String day = data.getDays();
			conf.put("day",day);

			// As when adding, a non-empty sun value brings the fixed coordinates with it.
			if(!StringTool.getIsNull(data.getSun())){
				conf.put("sun",data.getSun());
				conf.put("lon","104.06");	// 经度
				conf.put("lat","30.67");	// 纬度
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String name = data.getName();
		try {
			name = URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The id is appended after conf, so the server receives name, conf and id as separate
		// parameters.
		url = url + "&name=" + name + "&conf=" + conf.toString() + "&id=" + data.getId();

		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						if(listener != null){
							listener.onHttpSuccess(null);
						}
					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	    * 删除定时器【公共】
	    =============================================*/
	public static void RemoveDingshiqi(Context context, int id, final HttpResponseListener listener){
		// Deletes a public timer by id using MYhttptools; the listener is called only on code 0.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/removePublicTimer.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");


		url = url + "&id=" + id;

		MYhttptools mYhttptools = new MYhttptools(context,url);

		mYhttptools.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						if(listener != null){
							listener.onHttpSuccess(null);
						}
					}else{
						String message = response.getString("message");
						// On a non-zero code the listener gets no callback, only the errorCode
						// toast; no error listener is registered for this request.
						errorCode(context,code,message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptools.begin();
	}

	/*==============================================
	    * 打开或关闭公共定时器（有地址的为本地定时器）
	    =============================================*/
	public static void PublicTimerEnable(Context context, DingshiqiEntity data, final HttpResponseListener listener){
		// Switches a timer on or off; the endpoint depends on the timer's address.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		String projectId = SharedPreferencesTool.getString(context,"projectId","");
		String token = SharedPreferencesTool.getString(context,"Controltoken","");
		// An empty address selects the public-timer endpoint; any address selects the local-timer
		// endpoint, with the same parameters.
		if(StringTool.getIsNull(data.getAddr())){
			url += "admin/developers/setPublicTimerEnable.action?"
					+ "projectid=" + projectId
					+ "&token=" + token;
		}else{
			url += "admin/developers/setLocalPublicTimerEnable.action?"
					+ "projectid=" + projectId
					+ "&token=" + token;
		}


		// The enable value is sent as the entity holds it, so callers set the wanted state on the
		// entity before calling.
		url = url + "&id=" + data.getId() + "&enable=" + data.getEnable();

		MYhttptools mYhttptools = new MYhttptools(context,url);

		mYhttptools.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");

					if(listener != null){
						// The listener receives the raw code for every parsed response, 0
						// included, before errorCode runs for non-zero codes.
						listener.onHttpSuccess(code);
					}

					if(code != 0){
						String message = response.getString("message");
						errorCode(context,code,message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptools.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					// A transport failure is reported as code 999 through onHttpSuccess, whatever
					// code the callback received.
					listener.onHttpSuccess(999);
				}
			}
		});

		mYhttptools.begin();
	}

	/*==============================================
	    * 获取定时器【本地定时器】
	    =============================================*/
	public static void getDingshiqiBendi(Context context, final HttpResponseListener listener){
		// Fetches local public timers, which carry an address and a gateway address on top of the
		// shared timer fields.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getLocalPublicTimers.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){

						List<DingshiqiEntity> dingshiqiEntities = new ArrayList<>();
						JSONArray data = response.getJSONArray("data");
						if(data != null){
							for(int i = 0; i < data.length(); i ++){
								JSONObject j = (JSONObject) data.get(i);

								String gatewayaddr = null;
								// The gateway address is read from "gatewayaddr", or from
								// "gatewayadd" when only that key is present; with neither it
								// stays null.
								if(!j.isNull("gatewayaddr")){
									gatewayaddr = j.getString("gatewayaddr");
								}else if(!j.isNull("gatewayadd")){
									gatewayaddr = j.getString("gatewayadd");//部分网关返回的是这个字段名
								}

								// "addr" is required; an entry without it throws and the whole
								// list is reported as code 99.
								String addr = j.getString("addr");

								// The shared parser fills the schedule fields, then the address
								// fields are added to the same entity.
								DingshiqiEntity bean = setDingshiqiEntity(j);
								bean.setAddr(addr);
								bean.setGatewayaddr(gatewayaddr);
								dingshiqiEntities.add(bean);
							}
						}
						if(listener != null){
							listener.onHttpSuccess(dingshiqiEntities);
						}
					}else{
						// Non-zero codes skip errorCode here, so there is no toast and no login
						// redirect even for code 15.
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					// The exception is not logged here; the listener only sees code 99.
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	  * 获取公共场景
	  =============================================*/
	public static void getGonggongChangjing(Context context, final HttpResponseListener listener){
		// Fetches the project's public scenes, replaces the local public scene table with them and
		// also returns them as a list.
		final ScenePublicManager scenePublicManager = new ScenePublicManager(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getPublicScenes.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					int code = response.getInt("code");
					if(code == 0){
						// The local table is cleared only on success; a missing or null "scenes"
						// then leaves it empty and returns an empty list.
						scenePublicManager.DeleteScene();

						List<Scene> sceneList = new ArrayList<>();
						JSONObject data = response.getJSONObject("data");
						JSONArray scenes = null;
						if(!data.isNull("scenes")){
							scenes = data.getJSONArray("scenes");
						}
						if(scenes != null){
							for(int i = 0;i < scenes.length();i ++){
								JSONObject scene = (JSONObject) scenes.get(i);

								int sceneID = scene.getInt("sceneID");
								String spare1 = scene.getString("spare1");
								String sceneName = scene.getString("sceneName");

								Scene bean = new Scene();
								// The server's sceneID is kept as text in the public-data field,
								// not as the scene's id.
								bean.setPublicData(sceneID+"");
								bean.setName(sceneName);
								bean.setAddr(spare1);
								sceneList.add(bean);

								scenePublicManager.AddScene(bean);
							}
						}
						if(listener != null){
							listener.onHttpSuccess(sceneList);
						}
					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	  * 添加场景
	  =============================================*/
	public static void AddChangjing(Context context, String name, final HttpResponseListener listener){
		// Adds a public scene by name; the response carries the full scene list, which replaces
		// the local table and goes to the listener.
		final ScenePublicManager scenePublicManager = new ScenePublicManager(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/addPublicScene.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");


		try {
			// The name is URL-encoded; if encoding fails the raw name is sent.
			name = URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		url = url + "&name=" + name;

		MYhttptools mYhttptools = new MYhttptools(context,url);

		mYhttptools.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						// The local table is rebuilt from the returned list, not by adding the
						// single new scene, so it matches the server after every add.
						scenePublicManager.DeleteScene();

						List<Scene> sceneList = new ArrayList<>();
						JSONObject data = response.getJSONObject("data");
						JSONArray scenes = null;
						if(!data.isNull("scenes")){
							scenes = data.getJSONArray("scenes");
						}
						if(scenes != null){
							for(int i = 0;i < scenes.length();i ++){
								JSONObject scene = (JSONObject) scenes.get(i);

								int sceneID = scene.getInt("sceneID");
								String spare1 = scene.getString("spare1");
								String sceneName = scene.getString("sceneName");

								Scene bean = new Scene();
								bean.setPublicData(sceneID+"");
								bean.setName(sceneName);
								bean.setAddr(spare1);
								sceneList.add(bean);

								scenePublicManager.AddScene(bean);
							}
						}
						if(listener != null){
							listener.onHttpSuccess(sceneList);
						}


					}else{
						// On a non-zero code only errorCode runs; the listener gets no callback,
						// and exceptions are only logged.
						String message = response.getString("message");
						errorCode(context,code,message);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptools.begin();
	}

	/*==============================================
	  * 修改公共场景
	  =============================================*/
	public static void XiugaiChangjing(Context context, String name, int id, final HttpResponseListener listener){
		// Renames a public scene by id; like AddChangjing it rebuilds the local table from the
		// scene list in the response.
		final ScenePublicManager scenePublicManager = new ScenePublicManager(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/modifyPublicScene.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");


		try {
			name = URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		url = url + "&name=" + name + "&id=" + id;

		MYhttptools mYhttptools = new MYhttptools(context,url);

		mYhttptools.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						// The whole table is replaced, so the renamed scene shows its new name on
						// the next local read.
						scenePublicManager.DeleteScene();

						List<Scene> sceneList = new ArrayList<>();
						JSONObject data = response.getJSONObject("data");
						JSONArray scenes = null;
						if(!data.isNull("scenes")){
							scenes = data.getJSONArray("scenes");
						}
						if(scenes != null){
							for(int i = 0;i < scenes.length();i ++){
								JSONObject scene = (JSONObject) scenes.get(i);

								int sceneID = scene.getInt("sceneID");
								String spare1 = scene.getString("spare1");
								String sceneName = scene.getString("sceneName");

								Scene bean = new Scene();
								bean.setPublicData(sceneID+"");
								bean.setName(sceneName);
								bean.setAddr(spare1);
								sceneList.add(bean);

								scenePublicManager.AddScene(bean);
							}
						}
						if(listener != null){
							listener.onHttpSuccess(sceneList);
						}


					}else{
						// Failures reach only errorCode; the listener is not called.
						String message = response.getString("message");
						errorCode(context,code,message);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptools.begin();
	}

	/*==============================================
	  * 删除公共场景
	  =============================================*/
	public static void RemoveChangjing(Context context, String id, final HttpResponseListener listener){
		// Deletes a public scene; the id text is appended as given.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/deletePublicScene.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");


		url = url + "&id=" + id;

		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						if(listener != null){
							// A plain success carries null, while the blocked case below carries a
							// message string, so callers tell them apart by null.
							listener.onHttpSuccess(null);
						}

					}else if(code == 25){//场景已被房间配置，返回相关房间
						JSONObject data = response.getJSONObject("data");
						if(data != null){
							JSONArray houses = data.getJSONArray("houses");
							StringBuffer stringBuffer = new StringBuffer();
							for(int i = 0;i < houses.length(); i ++){
								String j = houses.getString(i);

								if(stringBuffer.length() > 0){
									stringBuffer.append("，");
								}

								stringBuffer.append(j);
							}

							String msg = "对不起，您不能删除此场景，该公共场景已经配置了多个房间的回路，您需要清空场景配置后才能删除。\n其中场景配置包括以下房间：\n"+stringBuffer.toString();
							if(listener != null){
								listener.onHttpSuccess(msg);
							}
						}

					}else{
						// Codes other than 0 and 25 go through errorCode and then reach Error with
						// the server code.
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}

			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

    /*==============================================
     * 公共场景配置信息
     =============================================*/
    public static void getGonggongChangjingPeizhi(Context context, String id, final HttpResponseListener listener){
		// Fetches where a public scene is configured, grouped by room with each room's devices.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getPublicSceneDetail.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","")
				+ "&id=" + id;
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						List<SceneHouseEntity> sceneHouseEntityList = new ArrayList<>();
						JSONObject data = response.getJSONObject("data");
						JSONArray houses = null;
						// The room array is read from the "scenes" key; a missing or null key
						// gives an empty result.
						if(!data.isNull("scenes")){
							houses = data.getJSONArray("scenes");
						}
						if(houses != null){
							for(int i = 0;i < houses.length(); i ++){
								JSONObject h = (JSONObject) houses.get(i);
								String houseId = h.getString("houseid");
								String houseName = h.getString("housename");
								// Each room must have a "devices" array; without it getJSONArray
								// throws and the listener receives code 99.
								JSONArray devices = h.getJSONArray("devices");

								List<HouseDeviceEntity> houseDeviceEntityList = new ArrayList<>();
								if(devices != null){
									for (int t = 0; t < devices.length(); t++){
										JSONObject dev = (JSONObject) devices.get(t);
										String name = dev.getString("name");
										// Device "id" must be an integer, while the other device
										// fields are kept as text.
										int id = dev.getInt("id");
										String actType = dev.getString("actType");
										String type = dev.getString("type");
										String status = dev.getString("status");



										HouseDeviceEntity houseDeviceEntity = new HouseDeviceEntity();
										houseDeviceEntity.setId(id);
										houseDeviceEntity.setName(name);
										houseDeviceEntity.setType(type);
										houseDeviceEntity.setStatus(status);
										houseDeviceEntity.setActType(actType);
										houseDeviceEntityList.add(houseDeviceEntity);
									}
								}

								// Rooms with no devices are dropped, so a response of two rooms
								// where one has an empty device array yields a one-room list.
								boolean isHaveDevice = houseDeviceEntityList.size() > 0 ;
								if(isHaveDevice){
									SceneHouseEntity sceneHouseEntity = new SceneHouseEntity();
									sceneHouseEntity.setHouseid(houseId);
									sceneHouseEntity.setHousename(houseName);
									sceneHouseEntity.setHouseDeviceEntityList(houseDeviceEntityList);
									sceneHouseEntityList.add(sceneHouseEntity);
								}
							}

						}

						if(listener != null){
							listener.onHttpSuccess(sceneHouseEntityList);
						}

					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) 	{
					e.printStackTrace();

					if(listener != null){
						listener.Error(null,99);
					}
				}

			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * 获取区域列表
	 * @param context
	 * @param listener
     */
    public static void getWeizhi(Context context, final HttpResponseListener listener){
		// Fetches the project's positions and stores them in the local table through
		// weizhiService.
		final WeizhiService weizhiService = new WeizhiService(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getPositions.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					// The local table is cleared as soon as a response parses, before the code is
					// checked, so a non-zero code also leaves it empty.
					weizhiService.DeleteData();
					int code = response.getInt("code");
					if(code == 0){
						JSONArray data = response.getJSONArray("data");
						if(data != null){
							for(int i = 0; i < data.length(); i++){
								JSONObject j = (JSONObject) data.get(i);
								// "positionId" and "projectId" must be integers; any bad entry
								// aborts the loop with code 99 and keeps only the positions
								// inserted so far.
								int id = j.getInt("positionId");
								String name = j.getString("positionName");
								int projectId = j.getInt("projectId");



								WeizhiEntity entity = new WeizhiEntity();
								entity.setPositionId(id);
								entity.setPositionName(name);
								entity.setProjectId(projectId);

								weizhiService.AddGuzhang(entity);

							}
						}


						// Success carries no data; callers read the positions back from the local
						// table.
						if(listener != null){
							listener.onHttpSuccess(null);
						}

					}else{
						String message = response.getString("message");
						errorCode(context,code,message);
						if(listener != null){
							listener.Error(null,code);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * 新增区域
	 * @param context
	 * @param name
	 * @param listener
     */
	public static void AddWeizhi(Context context, String name, final HttpResponseListener listener){
		// Adds a position with a URL-encoded name.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/addPosition.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		try {
			name = URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		url = url + "&name=" + name;
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);
		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						if(listener != null){
							listener.onHttpSuccess(null);
						}

					}else{
						// Here the listener hears the error code before errorCode shows the toast
						// or redirects to login, the reverse of the order in most other methods.
						if(listener != null){
							listener.Error(null,code);
						}
						String message = response.getString("message");
						errorCode(context,code,message);

					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * 修改区域名称
	 * @param context
	 * @param name
	 * @param positionid
	 * @param listener
     */
	public static void XiugaiWeizhi(Context context, String name, int positionid, final HttpResponseListener listener){
		// Renames a position; the encoded name and the numeric position id are appended.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/reNamePosition.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		try {
			name = URLEncoder.encode(name,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		url = url + "&name=" + name + "&positionid=" + positionid;
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);
		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						if(listener != null){
							listener.onHttpSuccess(null);
						}

					}else{
						// As in AddWeizhi, the listener is told first and errorCode runs
						// afterwards.
						if(listener != null){
							listener.Error(null,code);
						}
						String message = response.getString("message");
						errorCode(context,code,message);

					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * 删除区域根据ID
	 * @param context
	 * @param positionid
	 * @param listener
     */
	public static void ShanchuWeizhi(Context context, int positionid, final HttpResponseListener listener){
			// Deletes a position by its numeric id.
			String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
					+ "admin/developers/deletePosition.action?"
					+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
					+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");

			url = url + "&positionid=" + positionid;
			MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);
			mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
				@Override
				public void onResponse(JSONObject response, MYProgrssDialog dialog) {
					try {
						DebugLog.E_Z("-response---" + response.toString());
						int code = response.getInt("code");
						if(code == 0){
							if(listener != null){
								listener.onHttpSuccess(null);
							}

						}else{
							// The listener gets the server code before errorCode runs.
							if(listener != null){
								listener.Error(null,code);
							}
							String message = response.getString("message");
							errorCode(context,code,message);

						}
					} catch (Exception e) {
						e.printStackTrace();
						if(listener != null){
							listener.Error(null,99);
						}
					}
				}
			});

			mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
				@Override
				public void Error(Object object, int code) {
					if(listener != null){
						listener.Error(object,99);
					}
				}
			});

			mYhttptoolsNew.begin();
	}

	/**
	 * 获取房间列表及房间所属区域
	 * @param context
	 * @param listener
     */
	public static void getHouseOnWeizhi(Context context, final HttpResponseListener listener){
		// Refreshes the local room table like getHouse, but also stores each room's position,
		// keyed by "projectid".
		final FangjianManager fangjianManager = new FangjianManager(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getHouseByProjectAndPosition.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONArray houses = response.getJSONObject("data").getJSONArray("house");

						// Rooms are deleted only once a code 0 response arrives; a parse error
						// midway leaves a partial table and reports code 99.
						fangjianManager.delete_all();
						for (int t = 0; t < houses.length(); t++) {
							JSONObject jsonObject = houses.getJSONObject(t);
							int houseid = jsonObject.getInt("houseid");
							String housename = jsonObject.getString("housename");
							String position = jsonObject.getString("position");

							fangjian fangjian = new fangjian();
							fangjian.setName(housename);
							fangjian.setHouseid(houseid+"");
							// The position text is stored in the room's url field.
							fangjian.setUrl(position);//所属区域
							fangjianManager.add_entity(fangjian);
						}

						if(listener != null){
							listener.onHttpSuccess(null);
						}

					}else{
						// The error code reaches the listener before errorCode's toast or
						// redirect.
						if(listener != null){
							listener.Error(null,code);
						}
						String message = response.getString("message");
						errorCode(context,code,message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/**
	 * 修改区域关联房间信息
	 * @param context
	 * @param houseId
	 * @param positionid
	 * @param listener
     */
	public static void XiugaiWeizhiQuyu(Context context, int houseId, int positionid, final HttpResponseListener listener){
		// Assigns a room to a position by appending both numeric ids.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/addHousePosition.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");

		url = url + "&houseid=" + houseId + "&positionid=" + positionid;
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);
		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					// Code 15 is not forwarded, so the login redirect from errorCode is its only
					// effect; every other code, 0 and errors alike, reaches onHttpSuccess.
					if(code != 15 && listener != null){
						listener.onHttpSuccess(code);
					}

					if(code != 0){
						String message = response.getString("message");
						errorCode(context,code,message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					// A transport failure forwards its own code through onHttpSuccess.
					listener.onHttpSuccess(code);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	  * 获取公共开关
	  =============================================*/
	public static void getGonggongKaiguan(Context context, final HttpResponseListener listener){
		// Fetches public sensors with, for each one, the scenes it triggers grouped by key;
		// nothing is stored locally.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getPublicSensors.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","")
				+ "&token=" + SharedPreferencesTool.getString(context,"Controltoken","");
		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					DebugLog.E_Z("-response---" + response.toString());
					int code = response.getInt("code");
					if(code == 0){
						JSONObject data = response.getJSONObject("data");

						// getJSONObject throws when "data" is missing, so once this point is
						// reached the list is always created.
						List<PubSensorEntity> pubSensorEntityList = null;
						if(data != null){
							pubSensorEntityList = new ArrayList<>();

							JSONArray sensors = data.getJSONArray("sensors");
							for(int i = 0;i < sensors.length();i ++){
								JSONObject j = (JSONObject) sensors.get(i);

								int houseid = j.getInt("houseid");
								String housename = j.getString("housename");
								// Entries with no sensor name are skipped entirely, so the result
								// can be shorter than the array.
								if(j.isNull("sensorname")){
									continue;
								}
								String sensorname = j.getString("sensorname");
								int sensortype = 0;
								if(!j.isNull("sensortype")){
									// The sensor type is hexadecimal, so "1F" gives 31; a missing
									// or null type stays 0.
									sensortype = Integer.parseInt(j.getString("sensortype"),16);
								}

								String addr = j.getString("addr");



								// Each key of "conf" becomes a map key whose value is the list of
								// scene entries under it, for example {"3":[one entry]} gives "3"
								// mapped to a one-element list; HashMap keeps no key order.
								Map<String,List<PubSensorBySceneEntity>> confMap = new HashMap<>();
								JSONObject conf = j.getJSONObject("conf");
								Iterator sceneidMap = conf.keys();
								while (sceneidMap.hasNext()){
									String sceneid = (String) sceneidMap.next();

									// Each value under a conf key must be an array, and each
									// element needs "virtualaddr", "sceneID" and "scenename", or
									// the whole result becomes code 99.
									JSONArray sceneconf = conf.getJSONArray(sceneid);
									List<PubSensorBySceneEntity> pubSensorBySceneEntityList = new ArrayList<>();
									for(int t = 0;t < sceneconf.length(); t++){
										JSONObject tsc = sceneconf.getJSONObject(t);
										String virtualaddr = tsc.getString("virtualaddr");
										String sceneID = tsc.getString("sceneID");
										String sceneName = tsc.getString("scenename");

										PubSensorBySceneEntity pubSensorBySceneEntity = new PubSensorBySceneEntity();
										pubSensorBySceneEntity.setSceneID(sceneID);
										pubSensorBySceneEntity.setVirtualaddr(virtualaddr);
										pubSensorBySceneEntity.setScenename(sceneName);
										pubSensorBySceneEntityList.add(pubSensorBySceneEntity);
									}
									confMap.put(sceneid,pubSensorBySceneEntityList);
								}

								PubSensorEntity pubSensorEntity = new PubSensorEntity();
								pubSensorEntity.setAddr(addr);
								pubSensorEntity.setHouseid(houseid);
								pubSensorEntity.setHousename(housename);
								pubSensorEntity.setSensorname(sensorname);
								pubSensorEntity.setSensortype(sensortype);
								pubSensorEntity.setConf(confMap);

								pubSensorEntityList.add(pubSensorEntity);
							}


						}


						if(listener != null){
							listener.onHttpSuccess(pubSensorEntityList);
						}

					}else{
						// The listener receives the error code before errorCode runs.
						if(listener != null){
							listener.Error(null,code);
						}
						String message = response.getString("message");
						errorCode(context,code,message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					if(listener != null){
						listener.Error(null,99);
					}
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.Error(object,99);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	 * 根据账号获取项目的权限列表
	 =============================================*/
	public static void GetGrants(Context context, final String phone, final HttpResponseListener listener){
		// Fetches permission types per project for a phone number, which is URL-encoded; the token
		// is added only when one is stored, so this also works before login.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getGrants.action?"
				+ "phone=" + encodeParam(phone);
		DebugLog.E_Z("url---"+url);
		String token = SharedPreferencesTool.getString(context,"Controltoken","");
		if(!StringTool.getIsNull(token)){
			url += "&token=" + token;
		}

		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				DebugLog.E_Z(phone+"response===" + response.toString());

				try {
					int code = response.getInt("code");
					if(code == 0){
						JSONArray jsonArray = response.getJSONArray("data");
						// Permission types for the same project are joined with "-" in response
						// order: entries (type 2, project 5), (type 3, project 5) and (type 1,
						// project 7) give {5:"2-3", 7:"1"}.
						Map<Integer,String> projectIDPermissionMap = new HashMap<>();
						for(int i = 0;i < jsonArray.length();i ++){
							JSONObject j = jsonArray.getJSONObject(i);

							int permissionID = j.getInt("type");
							int projectID = j.getInt("projectid");
							String permissionIDStr = String.valueOf(permissionID);
							if( projectIDPermissionMap.containsKey(projectID) ){
								// A repeated project appends the new type to the text already
								// stored, so the map holds one entry per project.
								permissionIDStr = projectIDPermissionMap.get(projectID) + "-" +j.getInt("type");
							}
							projectIDPermissionMap.put(projectID,permissionIDStr);
						}
						if(listener != null){
							listener.onHttpSuccess(projectIDPermissionMap);
						}
					}else{
						// A non-zero code shows the message only; errorCode is not called, so code
						// 15 does not redirect, and the listener is not called.
						String msg = response.getString("message");

						jichuActivity.showToast(context,msg);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				// A transport failure is reported as onHttpSuccess(null), so null means the
				// permissions could not be read.
				if(listener != null){
					listener.onHttpSuccess(null);
				}
			}
		});

		mYhttptoolsNew.begin();
	}

	/*==============================================
	   * 获取项目信息
	   =============================================*/
	public static void GetXiangmu(Context context, final HttpResponseListener listener){
		// Reads whether the current project is running and passes that value as text to the
		// listener.
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
				+ "admin/developers/getProjectInfo.action?"
				+ "projectid=" + SharedPreferencesTool.getString(context,"projectId","");
		DebugLog.E_Z("url---"+url);
		String token = SharedPreferencesTool.getString(context,"Controltoken","");
		if(!StringTool.getIsNull(token)){
			url += "&token=" + token;
		}

		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					int code = response.getInt("code");
					if(code == 0){
						// A missing or null "isRuning" gives "0", so the listener always receives
						// a non-null string on success.
						String isRunning = "0";
						JSONObject object = response.getJSONObject("data");
						if(!object.isNull("isRuning")){
							isRunning = object.getString("isRuning");
						}

						if(listener != null){
							listener.onHttpSuccess(isRunning);
						}
					}else{
						// Non-zero codes only toast the message, with no redirect and no listener
						// call; a transport failure gives onHttpSuccess(null).
						String msg = response.getString("message");

						jichuActivity.showToast(context,msg);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
				if(listener != null){
					listener.onHttpSuccess(null);
				}
			}
		});

		mYhttptoolsNew.begin();
	}



	/*==============================================
		* 遥控
		=============================================*/
	public static void Control(Context context, String status, String address, int type){
		// Controls a device by address: device id 0 and totaltimer 1, so no "&channel=" parameter
		// is added.
		Control(context,status,address,0,type,1);
	}

	/**
	 * Controls a device by numeric id: the address is null, so the request sends "&deviceid=".
	 */
	public static void Control(Context context, String status, int deviceid, int channel){
		Control(context,status,null,deviceid,channel,1);
	}

	/**
	 * Sends one control command for the current room of the default project; results are reported
	 * only as a toast on a non-zero code.
	 */
	public static void Control(Context context, String status, String address, int deviceid, int channel,int totaltimer){
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		XiangmuManager xiangmuM = new XiangmuManager(context);
		// The room comes from the default project row that setxiangmu writes; when that row has no
		// room id, nothing is sent.
		xiangmu project = xiangmuM.select_ByDefault();

		String houseId = null;
		if (!commonTool.getIsNull(project.getFangjianid())) {
			houseId = project.getFangjianid();
		}

		// Type 7 targets the whole project: the house value becomes "0&projectid=" plus the stored
		// project id, so with project "42" the query reads "houseid=0&projectid=42".
		if(channel == 7){
			houseId = 0+"&projectid="
					+ SharedPreferencesTool.getString(YtlAppliction.getInstance(),"projectId","");
		}

		// Without a room id, or for any type other than 7 with an empty room id, the method
		// returns without sending anything and without feedback.
		if(StringTool.getIsNull(houseId)){
			return ;
		}
		// This path has no "admin/" prefix, unlike every other endpoint in this class.
		url = url + "developers/deviceControl.action?"
				+ "houseid=" + houseId;

		url = url + "&status=" + status;
		// The "type" parameter carries the channel argument, and the status text is appended as
		// given.
		url = url + "&type=" + channel;

		// A non-empty address is sent instead of the device id, so the address overloads never
		// send the numeric id.
		if(StringTool.getIsNull(address))
			url = url + "&deviceid=" + deviceid;
		else
			url = url + "&address=" + address;

		// The channel count goes out only when it differs from 1; totaltimer 3, for example, adds
		// "&channel=3".
		if(totaltimer != 1)
			url = url + "&channel=" + totaltimer;

		// The token is appended only when one is stored, so a command can still be sent without
		// it.
		String token = SharedPreferencesTool.getString(context,"Controltoken","");
		if(!StringTool.getIsNull(token)){
			url += "&token=" + token;
		}

		MYhttptoolsNew mYhttptoolsNew = new MYhttptoolsNew(context,url);

		mYhttptoolsNew.setOn_OKListener(new MYhttptools.on_OKListener() {
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog dialog) {
				try {
					int code = response.getInt("code");
					// Only failures are visible: a non-zero code shows the server message, and
					// success has no callback.
					if(code != 0){
						String msg = response.getString("message");

						jichuActivity.showToast(context,msg);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		// The error handler is empty, so transport failures of control commands are silent.
		mYhttptoolsNew.setErrorListener(new MYhttptools.ErrorListener() {
			@Override
			public void Error(Object object, int code) {
			}
		});

		mYhttptoolsNew.begin();
	}
}
