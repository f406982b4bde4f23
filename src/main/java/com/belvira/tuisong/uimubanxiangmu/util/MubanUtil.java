/*
 * Handles templates on the server. ShangChuan uploads template XML. It builds a query URL, takes
 * the bytes from datas or serializes the database, starts a 25 s timer, shows a dialog and posts
 * the file on a new thread with this object as the upload listener. The upload callbacks post
 * messages 0 to 3 to the handler. A duplicate-name reply (code 5) opens an overwrite prompt
 * through showTishi, and confirming it calls ShangChuan again with the template id the server
 * returned. Xiazai downloads a template file into muBanPath and on_ok passes the file name to the
 * switch listener. xiugaiMingcheng renames a template, and getBytesByFile reads a file into
 * memory.
 */
package com.belvira.tuisong.uimubanxiangmu.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.listener.MySwitchListener;
import com.belvira.tools.ConfigParamters;
import com.belvira.tools.HttpUrlConn;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.showtools.ShowDialog;
import com.belvira.tuisong.tools.MYProgrssDialog;
import com.belvira.tuisong.tools.MYhttptools;
import com.belvira.tuisong.tools.TiaoshiFuwuqiUtil;
import com.belvira.tuisong.tools.fledownloadtools;
import com.belvira.tuisong.uimubanxiangmu.entity.Template;
import com.belvira.ui.Mytoast;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MubanUtil implements HttpUrlConn.UploadLinsener ,fledownloadtools.MYsingleListener{
	
	private Context context;
	private MySwitchListener switchListener;
	private MYProgrssDialog progressDialog;
	private Timer timer;
	/**
	 * Bytes set through setDatas are kept for later calls; while it is null, ShangChuan serializes
	 * the database with DatabaseToXml instead.
	 */
	private byte[] datas;
	/**
	 * Evaluated once, when the class loads.
	 */
	public static final String muBanPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/mu/";
	public MubanUtil(Context context){
		this.context = context;
	}
	public void setDatas(byte[] datas){
		this.datas = datas;
	}

	public void ShangChuan(Template template) {
		//1、显示progrss
		String fuwuqi = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		String userid = SharedPreferencesTool.getString(context, "userid", "");
		String projectId = SharedPreferencesTool.getString(context, "projectId", "");
		DebugLog.E_Z("=projectId=="+projectId);
		String urlstr = fuwuqi + "template/UpTemplate.action?";
		
		  try {
			  // templateid goes into the URL only when it is set, as on the re-upload from the
			  // overwrite prompt. For example, id 7 and name "My Temp" give
			  // "...UpTemplate.action?templateid=7&name=My+Temp&projectid=P&userid=U".
			  if(template.getTemplateid() != null){
				  urlstr +="templateid="+template.getTemplateid()+"&";
			  }
			
			// UTF-8 is a charset that every Java platform must support, so the catch does not run
			// in practice; if it did, the name parameter would be left out.
			urlstr +="name="+URLEncoder.encode(template.getName(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		  
		  urlstr +="&projectid="+projectId;
		urlstr +="&userid="+userid;
		// Copied to a final local so the Runnable can capture it.
		final String finalUrlstr = urlstr;
		
		
		XmlOrDatabaseOperator xmlOrDatabaseOperator = new XmlOrDatabaseOperator(context);
		  // This local shadows the field, so serializing the database does not overwrite the
		  // field.
		  byte[] datas = this.datas;
		  if(datas == null){
			  datas = xmlOrDatabaseOperator.DatabaseToXml(context,null);
		  }
		  
		timer = new Timer();//创建定时器
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				handler.sendEmptyMessage(3);
			}
		}, 25000);//25秒没反应超时
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		progressDialog.shows(progressDialog, context.getString(R.string.str_please_wait)+"...", 0,0);
          final byte[] finalData = datas;
		// The network call runs off the UI thread. Its results return through uploadSucsess or
		// uploadFail, which post to the handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUrlConn mhttpUrlConn= new HttpUrlConn();
				Map<String, String> params = new HashMap<String, String>();
				
				Map<String, byte[]> files = new HashMap<String, byte[]>();
				byte[] datas2 = finalData;
				files.put("file", datas2);
				mhttpUrlConn.setUploadlinsener(MubanUtil.this);
		    	// The name is URL-encoded a second time and set on the connection as a JSON
		    	// object; the params map goes out empty.
		    	Map<String, String> map = new HashMap<String, String>();
		    	try {
		    		map.put("name",URLEncoder.encode(template.getName(), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
		    	JSONObject job = new JSONObject(map);
		    	mhttpUrlConn.job = job;
				mhttpUrlConn.getHttpUrlConnInstances(finalUrlstr, params, files, new ConfigParamters(true, true, false, "POST"));
			}
		}).start();
	}


	/**
	 * Message codes: 0 upload succeeded, 1 failed (obj may carry the server's text), 2 duplicate
	 * name (obj is a Template), 3 timeout.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0://成功
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					if(timer != null){
						timer.cancel();
					}
				}
				jichuActivity.showToast(context, context.getResources().getString(R.string.str_upload_succeed));
				if(switchListener != null){
					switchListener.quxiao();
				}
				break;
			case 1://失败
				String descrpition=(String) msg.obj;
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					if(timer != null){
						timer.cancel();
					}
				}
				
				// uploadFail posts an empty message, so obj is null and the fallback resource
				// string is shown.
				if(!StringTool.getIsNull(descrpition)){
					jichuActivity.showToast(context, descrpition+"");
				}else{
					jichuActivity.showToast(context, context.getResources().getString(R.string.StrFuwuqiwufafangwen));
				}
				break;
			case 2:
				Template  lilist = (Template) msg.obj;
				showTishi(lilist,2);
				break;
			// The timeout toast appears only if the dialog is still showing, so a timer that fires
			// after a reply has closed the dialog shows nothing.
			case 3:
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
					jichuActivity.showToast(context, context.getString(R.string.over_time));
				}
				break;
			}
		};
	};
	
	public void setSwitchListener(MySwitchListener switchListener){
		this.switchListener=switchListener;
	}
	
	/**
	 * Writes to muBanPath with the template name plus ".xml", creating the folder first if needed.
	 */
	private void Xiazai(Template template){
		String fuwuqi = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		String urlstr = fuwuqi +"template/DownloadByAPP.action?templateid="+template.getTemplateid();
		DebugLog.E_Z("-urlstr-"+urlstr);
		String filename = template.getName();
		File file1 = new File(muBanPath);
		if(!file1.exists()){
			file1.mkdirs();
		}
		File filepath = new File(muBanPath + filename +".xml");
		// Stops before downloading when the resolved file falls outside muBanPath. For example, a
		// name of "../x" resolves to a file beside the folder and fails the check.
		if(!isInsideFolder(file1, filepath)){
			return;
		}
		fledownloadtools  lDownloadTools= new fledownloadtools(context, urlstr, filepath);
		lDownloadTools.setMYsingleListener(this);
		lDownloadTools.setFilename(filename);
		lDownloadTools.setIsshowToast(false);
		lDownloadTools.bign();
		
		
	}
	
	/**
	 * The separator appended to the base means a sibling folder such as "/mu2/" does not pass
	 * because it shares the prefix "/mu". A failure to resolve either path returns false.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * flag selects the prompt text: 1 is the upload prompt, 2 is the already-exists prompt with
	 * overwrite and cancel buttons, and any other value keeps the download prompt. On confirm,
	 * flag 0 downloads and every other flag uploads.
	 */
	public void showTishi(final Template  lilist,final int flag){
		final ShowDialog showDialog = new ShowDialog(context);		
		String content = context.getResources().getString(R.string.StrXiazaiMubanTishi);
		if(flag == 1){
			content = context.getResources().getString(R.string.StrMubanShangchuanTishi);
    	}else if(flag==2){
    		content = context.getResources().getString(R.string.StrMubanYicuanzaiTishi);
    	}
		
		tianjiachangyong_dialog_view tianjiachangyong_dialog_view = new  tianjiachangyong_dialog_view(context, content,5);
		if(flag==2){
		tianjiachangyong_dialog_view.setanniu(context.getResources().getString(R.string.msg_determine_fugai), context.getResources().getString(R.string.quxiao));
		}
		tianjiachangyong_dialog_view.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {
			
			@Override
			public void queding() {
				if(showDialog != null){
					showDialog.dismiss();
				}
				if(flag == 0){
					Xiazai(lilist);
				}else{
					ShangChuan(lilist);
				}
				
				
			}
			
			@Override
			public void quxiao() {
				if(showDialog != null){
					showDialog.dismiss();
				}
				
				
			}
		});
		showDialog.setView(tianjiachangyong_dialog_view);
	
	}
	
	/**
	 * Toasts the server's message whatever the code. Code 0 calls queding(0), any other code calls
	 * quxiao, and a network error also calls quxiao. A response missing "code" or "message" throws
	 * into the catch, so the listener gets neither call.
	 */
	public void xiugaiMingcheng(Template  lilist,final String name,final MySwitchListener  switchListener){
		String fuwuqi = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		String userid = SharedPreferencesTool.getString(context, "userid", "");
		String urlstr = fuwuqi + "template/ModifyName.action?templateid="+lilist.getTemplateid();
		urlstr +="&userid="+userid;
		try {
			urlstr +="&name="+URLEncoder.encode(name, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		MYhttptools myhttptools = new MYhttptools(context, urlstr);
		myhttptools.setOn_OKListener(new MYhttptools.on_OKListener() {
			
			@Override
			public void onResponse(JSONObject response, MYProgrssDialog progrssDialog) {
				if(response != null){
					try {
						DebugLog.E_Z("=="+response.toString());
						int  code = response.getInt("code");
						String msg = response.getString("message");
						Mytoast.show(context, msg);
						if(switchListener != null){
							if(code == 0){
								switchListener.queding(0);
							}else{
								switchListener.quxiao();
							}
							
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		myhttptools.setErrorListener(new  MYhttptools.ErrorListener() {
			
			@Override
			public void Error(Object error, int code) {
				if(switchListener != null){
					switchListener.quxiao();
				}
				
			}
		});
		myhttptools.setIsshowBOX(false);
		myhttptools.begin();
	}
	
	
	@Override
	public void uploading(double progress) {
	}
	@Override
	public void uploadSucsess(String response) {
		DebugLog.E_Z("uploadSucsess---"+response);
		org.json.JSONObject jsonObject;
		// Each Message is taken from the pool; the code-5 branch obtains a second one because the
		// first has already been sent.
		Message msg=Message.obtain();
		try {
			jsonObject = new JSONObject(response);
			
		   int code = Integer.parseInt(jsonObject.getString("code"));
		   if (code == 0) {
            msg.what = 0;
			handler.sendMessage(msg);
		} else {
			msg.what=1;
			msg.arg1=code;
			msg.obj=jsonObject.getString("message");
			handler.sendMessage(msg);
			if (5 == code ){
				//有重复名称上传
				JSONObject job = jsonObject.getJSONObject("data");
				
				Template lilist = new Template();
				lilist.setName(job.getString("name"));
				lilist.setTemplateid(job.getInt("templateid"));
				lilist.setCreatetime(job.getString("createtime"));
				Message msg1 = Message.obtain();
				msg1.what=2;
				msg1.obj = lilist;
				handler.sendMessage(msg1);
			}
		}
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	public void uploadFail(int responseCode, String responseMessage) {
			handler.sendEmptyMessage(1);		
	}

	@Override
	public void on_ok(String filename) {
		if(switchListener != null){
			switchListener.queding(filename);
		}
		
	}
	
	/**
	 * 根据指定的文件路径获取齐对应的二进制文件
	 * 
	 * @param pathStr
	 * @return
	 */
	public static byte[] getBytesByFile(String pathStr) {
		File file = new File(pathStr);
		try {
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			byte[] data = bos.toByteArray();
			bos.close();
			return data;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	

}
