/*
 * Runs one HTTP request to the home-control server on its own thread and reports the reply through
 * on_isokListener or getControlTokenListener. The caller sets mapkey (the request id) and, as
 * needed, jsonData or data, controller, uuid and the listeners, then calls start(). Each pass of
 * the loop in run calls geturl, which builds the URL from mapkey, so switching mapkey to 1001 and
 * back through bufmapkey makes the next pass log in again and then resend the first request. Id
 * 2002 is uploaded through HttpUrlConn, and its reply comes back in uploadSucsess. Clear resets
 * the shared fields and ends the loop.
 */
package com.belvira.tools;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.belvira.debug.LogFile;
import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.jsonentities.JsonArgsChannelState;
import com.belvira.icontrol.jsonentities.JsonArgsTime;
import com.belvira.icontrol.jsonentities.JsonArgsweizhi_Controller;
import com.belvira.icontrol.jsonentities.JsonRequestBase;
import com.belvira.icontrol.jsonentities.JsonRequestBaseLong;
import com.belvira.icontrol.jsonentities.JsonResultBase;
import com.belvira.icontrol.network.action.QueryChannelState;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.state.Appstore;
import com.belvira.state.YT;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.tuisong.tools.MYhttptools;
import com.belvira.tuisong.tools.TiaoshiFuwuqiUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends a request to the server in its own thread and handles the reply.
 */
public class MeThread extends Thread implements HttpUrlConn.UploadLinsener {
	/**Called with the result data once a request has finished*/
	public interface on_isokListener
	{
		/**
		 * data is the JSON text {"result":{...}} holding a JsonResultBase with code 100 when built
		 * here. clearstr is the sender: jsonData.getTo(), else the controller address, else the
		 * thread name.
		 */
		public void is_ok(byte[] data,String clearstr);
	}
	/**Request id*/
	private int mapkey;
	/**Target controller*/
	private Controller controller;
	
	/**Request data*/
	private byte[] data;
	private QueryChannelState channelState;
	 private JsonRequestBase jsonData;
	public String title;
	/**Whether the thread keeps running*/
	private boolean isrun=true;
	private int MAXNUM=4;
	/**
	 * The loop in run keeps going only while this is 0. The upload branch raises it to 1 so that a
	 * single upload ends the loop, and the re-login path sets it back to 0.
	 */
	private int num=0;
	 private  on_isokListener isokListener;
	 private String uuid;
	 /**
	  * Holds the first request id while mapkey is switched to 1001 to log in, and is copied back
	  * once a new token arrives.
	  */
	 private int bufmapkey;
	 /**
	  * When this is 7, geturl for ids 3002 and 4002 sends projectid and houseid=0 in place of the
	  * room's houseid, and uses 7 as the type.
	  */
	 private int controlType;
	 public void setControlType(int controlType) {
		 this.controlType=controlType;
	}
		public Controller getController() {
		return controller;
	}
	public void setController(Controller controller) {
		this.controller = controller;
	}
		public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		// replace removes every hyphen, so "ab-cd-ef" becomes "abcdef". A null argument throws
		// NullPointerException at contains.
		if(uuid.contains("-")){
			
			this.uuid = uuid.replace("-", "");
		}else{
			this.uuid = uuid;
		}
	}
	public void setChannelState(QueryChannelState channelState) {
		this.channelState = channelState;
	}
	public JsonRequestBase getJsonData() {
		return jsonData;
	}
	public void setJsonData(JsonRequestBase jsonData) {
		this.jsonData = jsonData;
	}
	public int getMapkey() {
		return mapkey;
	}
	public void setMapkey(int mapkey) {
		this.mapkey = mapkey;
	}
	public byte[] getData() {
		return data;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public boolean isIsrun() {
		return isrun;
	}
	/**
	 * Setting this to false only stops the next pass of the loop. A request already in flight runs
	 * to its end.
	 */
	public void setIsrun(boolean isrun) {
		this.isrun = isrun;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public void setIsokListener(on_isokListener isokListener) {
		this.isokListener = isokListener;
	}
	/**Whether a new login token is being fetched*/
	private boolean isqidongToken=false;
	@Override
	public void run() {
		super.run();
		// Reset on each start so that a new request is not taken for a login retry.
		isqidongToken=false;
		if(mapkey==2001||mapkey==2002){
			MAXNUM=8;
		}
		// only these request ids are sent to the server
		boolean flag=mapkey == 3002
				||mapkey == 4002
				||mapkey == 3004
				||mapkey == 3005
				||mapkey == 3003
				||mapkey== 1002 
				|| mapkey == 1003
				|| mapkey == 1012
				|| mapkey == 1011
				|| mapkey == 4001
				|| mapkey == 2001
				|| mapkey == 2002
				|| mapkey == 1001;
		if(flag)
		{

			// The URL is rebuilt on each pass, so a change to mapkey inside the body sends a
			// different request next time.
			while (isrun&&num==0) {

				String URL=geturl();
				// True means loop again. It is set to false on a non-200 status, on any readable
				// reply and on any exception. Only the two re-login branches set it back to true.
				boolean isexit_while=true;


				HttpURLConnection con =null;
				DataOutputStream  out =null;
				try {
					// file upload goes through HttpUrlConn, the reply arrives in uploadSucsess
					if(mapkey == 2002 && num==0){
						HttpUrlConn httpUrlConn=new HttpUrlConn();
						Map<String, String> params = new HashMap<String, String>();
						// If Appstore.token is null, encode throws NullPointerException. The catch
						// block then ends the loop, and Clear runs because num is 0.
						params.put("tokenId",""+URLEncoder.encode(Appstore.token, "utf-8"));
						params.put("uId", uuid+"");
						if(controller!=null){
							params.put("toAddr", ""+controller.getAddress());
							params.put("pwd", ""+controller.getConnectPassword());
							params.put("configpwd", ""+controller.getSettingPassword());
						}

						Map<String, byte[]> files = new HashMap<String, byte[]>();
						files.put("fileName", data);
						httpUrlConn.setUploadlinsener(this);
						String url="https://www.smarthome.example/endu/controllers/upLoadFileForApp.action";
						httpUrlConn.getHttpUrlConnInstances(url, params, files, new ConfigParamters(true, true, false, "POST"));

						try {
							sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						// With num at 1 the while condition fails, so continue leaves the loop
						// without reaching Clear. The fields stay set for uploadSucsess.
						num++;
						continue;
					}

					// the query holds the token and passwords, so only the address is logged
					String logURL = URL.split("\\?")[0];
					YT.L(logURL);
					LogFile.tologfile3(logURL);
					con = (HttpURLConnection) new URL(URL).openConnection();
					con.setConnectTimeout(5000);
					// The limits are 5 s to connect and 3 s to read. A timeout throws, and the
					// request ends through the catch block without any listener call.
					con.setReadTimeout(3000);
					con.setRequestMethod("POST");
					con.setDoOutput(true);
					con.setUseCaches(false);
					con.setInstanceFollowRedirects(true);
					// The query part of the URL is copied into the body after the token, so the
					// parameters travel both ways. For example,
					// "…/login.action?phone=1&password=x" gives the body
					// "token=T&phone=1&password=x".
					String content = "token="+URLEncoder.encode(Appstore.token, "utf-8");
					String cs[] = URL.split("\\?");
					if(cs.length==2){
						content = content +"&"+ cs[1];
					}

					con.setRequestProperty("Content-Type",
							"application/x-www-form-urlencoded");
					// Opening the output stream connects the connection, so the later connect()
					// call adds nothing.
					out = new DataOutputStream(con.getOutputStream());


					out.writeBytes(content);
					con.connect();
					int code = con.getResponseCode();
					YT.L(""+code);
					// A non-200 status ends the loop with Clear, and no listener is told.
					if (code != 200) {
						YT.L("\u7f51\u7edc\u5f02\u5e38"+code);
						isexit_while=false;
					}
					else {
						InputStream iStream =con.getInputStream();
						byte[] bytes = new byte[1024];

						int ret = 0;
						StringBuffer buffer = new StringBuffer();
						ByteArrayOutputStream raw = new ByteArrayOutputStream();

						// Chunks are collected as bytes and decoded once with the platform charset.
						while((ret = iStream.read(bytes)) != -1)
						{
							raw.write(bytes, 0, ret);
						}
						buffer.append(raw.toString());
						// A reply ends the loop unless one of the re-login branches below asks for
						// another pass.
						isexit_while=false;
						if(!commonTool.getIsNull(buffer.toString()))
						{
							// The login reply carries the token, so only its length is logged.
							String logstr = mapkey==1001 ? "" : buffer.toString();
							YT.L(""+buffer.length() + logstr);
							DebugLog.E_Z(logstr);
							LogFile.tologfile3(logstr);
							JSONObject jsonObject = (JSONObject) JSONObject.parse(buffer.toString());
							// A reply without a "code" key is dropped without calling any
							// listener.
							if(num<=0 && jsonObject.containsKey("code"))
							{
								int integer = jsonObject.getInteger("code");
								DebugLog.E_Z((mapkey==1001)+"==="+isqidongToken);
								// With code 0, only ids 2001 and 1001 take any action. Other ids
								// end quietly with Clear.
								if(integer==0){
									if(mapkey==2001)
									{
										// "data" is a path relative to the server base.
										// getdownload starts a FileDownloadThread, which reports
										// to the same isokListener.
										if(jsonObject.containsKey("data"))
										{
											// download the file the server has prepared
											String durl=jsonObject.getString("data");
											if(durl!=null)
											{
												getdownload(durl);
												Clear();
											}
										}
									}
									else if((mapkey==1001&&(isqidongToken||tokenListener!=null))&&jsonObject.containsKey("data"))
									{

										// The token is saved under "Controltoken". geturl prefers
										// that saved value over Appstore.token for ids 3002 and
										// 4002.
										JSONObject datajson=jsonObject.getJSONObject("data");
										if(datajson.containsKey("token"))
										{
											String token = datajson.getString("token");
											SharedPreferencesTool.putString(YtlAppliction.getInstance(), "Controltoken", token);
											String contexts=null;
											DebugLog.E_Z("context=="+contexts);
											if(tokenListener!=null){
												tokenListener.getToken(token);
											}
											// num is still 0 here, so the next pass resends the
											// first request with the new token. isqidongToken
											// stays true, so a second code 15 does not start
											// another login.
											if(isqidongToken){
												// retry the request that hit the expired token
												mapkey = bufmapkey;
												isexit_while=true;
											}
										}
										else if(tokenListener!=null){
											// A login reply without a token is reported as an
											// empty string.
											tokenListener.getToken("");
										}
									}
								}
								else if(mapkey==2001 || mapkey==2002)
								{
									if(isokListener!=null)
									{
										String from=getName();
										if(jsonData!=null){
											from = jsonData.getTo();
										}else if(controller!=null){
											from = controller.getAddress();
										}
										String message = jsonObject.getString("message");
										JsonResultBase Result=new JsonResultBase();
										Result.setCode(100);
								        Result.setData(message);
								        Result.setRequest_id(mapkey);
								        Result.setFrom(from);
								        Map<String,Object> map=new HashMap<String,Object>();
								        map.put("result", Result);
								        JSONObject resultCode = new JSONObject(map);
								        String responseinfo = resultCode.toJSONString();
										isokListener.is_ok(responseinfo.getBytes(),from);
										Clear();
									}
								}
								else if(mapkey==3002||mapkey==4002)
								{
									// For control requests, codes other than 15 only read the
									// message, and the loop then ends.
									if(integer!=15)
									{
										jsonObject.getString("message");
									}
									else
									{
										DebugLog.E_Z("===token\u8fc7\u671f===");
										if(isqidongToken)
										{
											jsonObject.getString("message");
										}
										else
										{
											// token expired: log in again on the next pass
											num=0;
											// The next geturl call builds the login URL because
											// mapkey is now 1001. bufmapkey keeps the id to return
											// to.
											bufmapkey = mapkey;
											mapkey = 1001;
											isqidongToken=true;
											isexit_while=true;
										}
									}
								}
							}
						}
					}
				} catch (Exception e) {
					// Any failure, such as an I/O error, bad JSON or a failed cast, ends the loop
					// the same way as a non-200 status.
					isexit_while=false;
					e.printStackTrace();
				} finally{
					// Both are null-checked because the failure may occur before either one is
					// opened.
					if (con !=null) {
						con.disconnect();
					}
					if(out!=null) try {
						out.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}

				}
				if(!isexit_while)
				{
					if(num==0)
					{
						Clear();
					}
					return;
				}
			}
		}



	}
	/**
	 * A malformed path throws MalformedURLException, which ends the request in run's catch block.
	 */
	private void getdownload(String durl) throws MalformedURLException {
		URL url=new URL("https://www.smarthome.example/endu/"+durl);
		FileDownloadThread downloadThread=new FileDownloadThread(url);
		downloadThread.setIsokListener(isokListener);
		if(jsonData != null){
			// controlleradd names the controller the downloaded file belongs to. It is set only
			// when jsonData is present.
			downloadThread.controlleradd = jsonData.getTo();
		}
		downloadThread.start();
	}
	public interface getControlTokenListener{
		public void getToken(String token);
	}
	private getControlTokenListener tokenListener;
	public void setTokenListener(getControlTokenListener tokenListener) {
		this.tokenListener = tokenListener;
	}
	@SuppressWarnings("deprecation")
	public void Clear()
	{
		num = 0;
		isrun=false;
		data=null;
		title=null;
		jsonData=null;
		mapkey = 0;
		this.interrupt();
		System.runFinalization();
		System.gc();
	}

	/**Builds the request URL for the current request id*/
	public String geturl() {
		// Each call also refreshes Appstore.token from MYhttptools. It uses the default project's
		// room for houseid, which is "0" when there is none.
		YtlAppliction mApplication = YtlAppliction.getInstance();
		fangjian F_Temp = null;
		if (mApplication!=null) {
			F_Temp = GET_F(mApplication);
			Appstore.token = MYhttptools.getMtoken(mApplication);
		}
		String houseid = "0";
		if (F_Temp!=null) {
			houseid = F_Temp.getHouseid();
		}

		// Ids with no case below keep this action and an empty parameter string.
		String action="receiveMsg/receiveMsg.action",parameter="";
		if(mapkey == 3002 || mapkey == 4002)
		{
			action = "developers/deviceControl.action";
			parameter = "?token=";
			String Controltoken = Appstore.token;
			if (mApplication!=null) {
				String Controltoken_app = SharedPreferencesTool.getString(mApplication,"Controltoken", "");
				if(!StringTool.getIsNull(Controltoken_app))
				{
					Controltoken=Controltoken_app;
				}
			}
			DebugLog.E_Z("Toekn=="+(Controltoken!=null&&Controltoken.length()>0?"***":""));
			parameter=parameter+Controltoken;
			parameter+="&houseid="+houseid;
			// data is JSON with "status" and "addr". For 4002 these come from request.arguments
			// instead, with type 6. For example, {"request":{"arguments":{"addr":"A1","state":1}}}
			// yields "&type=6&address=A1&status=1".
			if(data!=null) {
				try {

					String datastr = new String(data);
					DebugLog.E_Z("datastr:"+datastr);
					JSONObject jsonObject = JSONObject.parseObject(datastr);

					String lightstate = jsonObject.getString("status");
					String addr = jsonObject.getString("addr");
					if(mApplication!=null&&addr!=null){
						ChannelManager channelManager = new ChannelManager(mApplication);
						channelManager.GetChannel(addr).getChannelType();
					}

					int type = 0;
					if (mapkey == 4002)
					{
						JSONObject rquest = jsonObject.getJSONObject("request");
						JSONObject arguments = rquest.getJSONObject("arguments");
						DebugLog.E_Z("arguments=="+arguments);
						addr = arguments.getString("addr");
						lightstate = arguments.getString("state");
						type = 6;
					}
					// For example, "?token=T&houseid=5" becomes "?token=T&projectid=P&houseid=0",
					// followed by "&type=7&address=…&status=…".
					if (controlType==7) {


					String houseidstr = "&houseid="+houseid;
					if (parameter.contains(houseidstr)) {
						parameter = parameter.replace(houseidstr, "");
					}
					parameter+="&projectid="+SharedPreferencesTool.getString(YtlAppliction.getInstance(), "projectId", "");
					parameter += "&houseid="+"0";
					type = controlType;
					}
					parameter+="&type="+type+"&address="+addr+"&status="+lightstate;

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		String zong_url="";
		// Requests without jsonData, other than login, go to one of two fixed hosts chosen by the
		// server flag, not to the host from SetBitURL.
		if(jsonData==null && mapkey!=1001)
		{
			TiaoshiFuwuqiUtil.getFuwuqiURL(mApplication);
			int fuwuqiFlag = ConfigManager.GetFuwuqiFlag();
			String url;
			if(fuwuqiFlag==1){
				url  = "https://jk.smarthome.example/edService/";
			}else{
				url = "https://xdu.smarthome.example/edService/";
			}
			zong_url =url+action+parameter;
			return zong_url;
		}
		else {
			// This branch is reached with a null jsonData only for 1001. Every other case here
			// reads jsonData.
			switch (mapkey) {
			case 1001:
				String phone = SharedPreferencesTool.getString(mApplication, "phone2", "");
				String password = SharedPreferencesTool.getString(mApplication, "password2", "");
				// Flag 1 selects a second stored phone and password pair. Only the password is
				// URL-encoded.
				int fuwuqiFlag = ConfigManager.GetFuwuqiFlag();
				if(fuwuqiFlag==1){
					phone = SharedPreferencesTool.getString(mApplication, "phone_jikong", "");
					password = SharedPreferencesTool.getString(mApplication, "password_jikong", "");
				}
				action = "admin/developers/login.action";
				try {
					parameter = "?phone="+phone+"&password="+URLEncoder.encode(password, "utf-8");
				} catch (UnsupportedEncodingException e) {
					parameter = "?phone="+phone+"&password="+password;
				}
				break;
			case 3002:
			{
				action = "developers/deviceControl.action";
				String Controltoken = Appstore.token;
				if (mApplication!=null) {
					String Controltoken_app = SharedPreferencesTool.getString(mApplication,"Controltoken", "");
					if(!StringTool.getIsNull(Controltoken_app))
					{
						Controltoken=Controltoken_app;
					}
				}
				parameter = "?type=0&token="+Controltoken+"&houseid="+houseid;
				// Only the first channel state in the list is sent, and always with type=0.
				List<?> states = (List<?>) jsonData.getArguments();
				if(states!=null && states.size()>0)
				{
					JsonArgsChannelState state = (JsonArgsChannelState) states.get(0);
					int id = state.getId();
					DebugLog.E_Z(state.getAddr()+"id==00=="+id);
					parameter += "&address="+state.getAddr()+"&status="+state.getState();
				}
				break;
			}
			case 3003:
				action = "scenes/scenesSwitchs.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword() + "&uId=" + uuid;
				// arguments must be an Integer. Any other type throws ClassCastException.
				parameter += "&sceneId="+((Integer) jsonData.getArguments()).intValue();
				break;
			case 3004:
			{
				action = "areas/areasSwitchs.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword();
				JsonArgsChannelState areastate = (JsonArgsChannelState) jsonData.getArguments();
				if(areastate!=null)
				{
					parameter += "&areaid="+areastate.getId()+"&state="+areastate.getState()+"&uId="+uuid;
				}
				break;
			}
			case 3005:
			{
				action = "actuatorGroups/groupSwitchs.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword();
				JsonArgsChannelState groupstate = (JsonArgsChannelState) jsonData.getArguments();
				if(groupstate!=null)
				{
					parameter += "&channelGroupId="+groupstate.getId()+"&state="+groupstate.getState()+"&uId="+uuid;
				}
				break;
			}
			case 4001:
				action = "actuators/getChannelState.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword() + "&uId=" + uuid;
				break;
			case 1003: 
				action = "controllers/setControllerTime.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword() + "&uId=" + uuid;
				parameter += "&cfgpwd="+jsonData.getConf_pwd();
				JsonArgsTime setcontrolinfo=(JsonArgsTime) jsonData.getArguments();
				if(setcontrolinfo!=null)
				{
					Calendar c = Calendar.getInstance();  
					// Calendar months start at 0, so month 3 becomes index 2. Seconds are not set
					// and keep the current time's value.
					c.set(setcontrolinfo.getYear(), setcontrolinfo.getMonth()-1, setcontrolinfo.getDay(), setcontrolinfo.getHour(), setcontrolinfo.getMinute());
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd:HH:mm:ss");
					String datestr =format.format(c.getTime());
					parameter += "&setTime="+datestr;
				}
				break;
			case 1002:  
				action = "controllers/getControllerTime.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword() + "&uId=" + uuid;
				break;
			case 2002: 
				action = "controllers/uploadConfigFile.action";
				JsonRequestBaseLong long1 = null;
				// jsonData must be a JsonRequestBaseLong. The cast fails otherwise.
				long1 = (JsonRequestBaseLong) jsonData;
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword() + "&uId=" + uuid;
				try {
					parameter+="&configpwd="+long1.getConf_pwd()+"&packageIndex="+long1.getPacket_num()+"&packageCount="+long1.getPacket_count();
					String valuedata;
					// The arguments are sent URL-encoded as datastr, together with the packet
					// index and count.
					valuedata = URLEncoder.encode(long1.getArguments().toString(), "utf-8");
					parameter+= "&datastr="+valuedata;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				break;
			case 2001: 
				action = "controllers/downloadConfigFile.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword() + "&uId=" + uuid;
				break;
			case 1012: 
				action = "controllers/setweizhiController.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword()+ "&uId=" + uuid;
				JsonArgsweizhi_Controller setweizhi_con = (JsonArgsweizhi_Controller) jsonData.getArguments();
				if (setweizhi_con!=null) {
					String str = "&country="+setweizhi_con.getCountry()+"&province="+setweizhi_con.getProvince()
							+ "&city="+setweizhi_con.getCity()+"&longitude="+setweizhi_con.getLongitude()
							+ "&latitude="+setweizhi_con.getLatitude()+"&timezone="+setweizhi_con.getTimezone();
					parameter+=str;
				}
				break;
			case 1011: 
				action = "controllers/getweizhiController.action";
				parameter = "?toAddr="+jsonData.getTo()+"&pwd="+jsonData.getPassword()+ "&uId=" + uuid;
				break;
			default:
				break;
			}
		}
		// Every request built by the switch goes to the host returned by SetBitURL.
		String head=TiaoshiFuwuqiUtil.SetBitURL(mApplication);

		zong_url = head+action+parameter;
		return zong_url;
	}

	/**Server reply to a file upload*/
	@Override
	public void uploadSucsess(String url) {
		YT.L(url.length()+url.toString());

		JSONObject jsonObject = (JSONObject) JSONObject.parse(url.toString());
		boolean contanisCude=jsonObject.containsKey("code");
		if(contanisCude && jsonObject.getInteger("code") !=0) {

			if(isokListener!=null)
			{
				String from=getName();
				if(jsonData!=null){
					from = jsonData.getTo();
				}else if(controller!=null){
					from = controller.getAddress();
				}
				String message = jsonObject.getString("message");
				JsonResultBase Result=new JsonResultBase();
				Result.setCode(100);
	        Result.setData(message);
	        Result.setRequest_id(mapkey);
	        Result.setFrom(from);
	        Map<String,Object> map=new HashMap<String,Object>();
	        map.put("result", Result);
	        JSONObject resultCode = new JSONObject(map);
	        String responseinfo = resultCode.toJSONString();

				isokListener.is_ok(responseinfo.getBytes(), from);
				Clear();
			}
			else {
				// With no listener to tell, the loop is only flagged to stop.
				isrun=false;
			}


		}
	}

	@Override
	public void uploading(double djindu) {

	}

	@Override
	public void uploadFail(int code, String error) {

	}

	/**Returns the room of the default project, or null*/
	public fangjian GET_F(Context context) {
		// No room is looked up. A fangjian is built with id 1 and the default project's fangjianid
		// as houseid, so null is returned only when that id is empty.
		XiangmuManager XiangmuManager = new XiangmuManager(context);
		FangjianManager FangjianManager = new FangjianManager(context);
		xiangmu Temp_Xiangmu = XiangmuManager.select_ByDefault();
		fangjian F = null;
		if(!commonTool.getIsNull(Temp_Xiangmu.getFangjianid()))
		{
			F = new fangjian();
			F.setId(1);
			F.setHouseid(Temp_Xiangmu.getFangjianid());
		}else {
			DebugLog.E_Z("QieHuan_Util GET_F() null");
		}

		if (F==null||F.getId()==0) {
			return null;
		}
		return F;
	}
}
