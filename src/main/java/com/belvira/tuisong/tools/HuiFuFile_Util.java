/*
 * Restores and backs up per-fangjian configuration XML files under the default xiangmu. A restore
 * starts from showlist or huifu and imports the file on a worker thread. The worker then posts a
 * result code to handler, which on its own thread dismisses the progress dialog and records
 * sensors for the fangjian. It also asks the server for the gateway address, marks the fangjian as
 * the xiangmu's current one and calls huifu_Listener. file_str, isxinjian, isok and progressDialog
 * are shared between the worker threads and handler, and each new restore overwrites them. beifen
 * writes the current fangjian back to XML.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.businesslogic.XmlOrDatabaseOperator;
import com.belvira.icontrol.entities.CanshuEntity;
import com.belvira.icontrol.entities.Controller;
import com.belvira.icontrol.entities.Sensor;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.icontrol.utilities.UP_version;
import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.state.Appstore;
import com.belvira.state.YT;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
import com.belvira.tuisong.entity.Edzk_xml_entity;
import com.belvira.tuisong.entity.exitm;
import com.belvira.tuisong.entity.fangjian;
import com.belvira.tuisong.entity.se_fangjian;
import com.belvira.tuisong.entity.xiangmu;
import com.belvira.tuisong.listener.OnclickQuedingquxiaoListener;
import com.belvira.tuisong.showtools.ShowView;
import com.belvira.tuisong.showtools.Showlist;
import com.belvira.tuisong.sql.FangjianManager;
import com.belvira.tuisong.sql.SeManager;
import com.belvira.tuisong.sql.XiangmuManager;
import com.belvira.ui.Mytoast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class HuiFuFile_Util {
	private Context context;
	private ShowView ShowView;
	private FangjianManager fangjianManager;
	private XiangmuManager xiangmuManager;
	private SeManager seManager;
	private MYProgrssDialog progressDialog;
	private huifu_Listener huifu_Listener;
	public static final int COUNID =15;
	/**
	 * on_wancheng receives 0 after a restore with isxinjian set and 1 otherwise.
	 */
	public interface huifu_Listener {
		void on_wancheng(Object obj);
	}

	public HuiFuFile_Util(Context context) {
		this.context = context;
		ShowView = new ShowView(context);
		fangjianManager = new FangjianManager(context);
		xiangmuManager = new XiangmuManager(context);
		seManager = new SeManager(context);
		// This dialog is replaced by whichever non-null dialog is passed to huifu.
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		controllerManager=new ControllerManager(context);
	}

	/**
	 * Returns without showing anything when no fangjian exists. Otherwise the first entry is
	 * preselected.
	 */
	public void showlist() {
		ArrayList<fangjian> list = fangjianManager.select_all();
		if (list == null || list.size() == 0) {
			return;
		}
		Showlist list_ser = new Showlist(context);
		ArrayList<exitm> listitem =new ArrayList<exitm>(); 
		for(int i=0; i < list.size();i ++){
			exitm temp = new exitm();
			temp.name = list.get(i).getName();
			temp.ID = list.get(i).getId()+"";
			if(i ==0){
				temp.isclick  =true;
			}
			listitem.add(temp);
		}
		list_ser.setList(listitem);
		list_ser.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {
			@Override
			public void queding(final Object bean) {
				if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
					ShowView.dlg.dismiss();
				}
				final  exitm thisen = (exitm) bean;
				// The ID "-1" closes the dialog with no restore.
				if (thisen.ID.equals("-1")) {
				} else {
					progressDialog.shows(progressDialog,context.getResources().getString(R.string.str_please_wait)+"...",2,0);
					// The 100 ms delay lets the progress dialog appear before 0xBBBB reaches
					// handler, which calls huifu(name) on handler's thread.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							Message msg = Message.obtain();
							msg.what = 0xBBBB;
							msg.obj = thisen.name;
							handler.sendMessage(msg);
						}
					}, 100);
				}
			}
			@Override
			public void quxiao() {
				if (ShowView.dlg != null && ShowView.dlg.isShowing()) {
					ShowView.dlg.dismiss();
				}
			}
		});
		ShowView.showDialog(list_ser);
	}

	/**
	 * 插入sensorList
	 * */
	public void setseManager(fangjian fangjian) {
		// Existing rows for this fangjian are deleted first, so repeated restores replace the list
		// rather than adding to it. One row, holding name and address, is then added per sensor
		// from GetNotContainTimeSensor.
		seManager.delete_Byfangjianid(fangjian.getId() + "");
		SensorManager sensorManager = new SensorManager(context);
		List<Sensor> sensorList = sensorManager.GetNotContainTimeSensor();
		for (int i = 0; i < sensorList.size(); i++) {
			se_fangjian se_fangjian = new se_fangjian();
			se_fangjian.setFangjianid(fangjian.getId() + "");
			se_fangjian.setName(sensorList.get(i).getName());
			se_fangjian.setAddress(sensorList.get(i).getAddress());
			seManager.add_entity(se_fangjian);
		}
	}

	public void setHuifu_Listener(
			huifu_Listener huifu_Listener) {
		this.huifu_Listener = huifu_Listener;
	}

	/**
	 * Set to the name given to huifu. The worker thread rewrites it to the full XML path, which
	 * handler later receives as the message object.
	 */
	private String file_str;
	/**
	 * Chooses the import overload and the listener code. huiuMuBan reuses whatever value the last
	 * huifu call left here.
	 */
	boolean isxinjian;

	public void huifu(String file_str, MYProgrssDialog progressDialog) {
		huifu(file_str, progressDialog, false);
	}

	/**
	 * With a null dialog only a log line is written, and no restore runs.
	 */
	public void huifu(String file_str, MYProgrssDialog progressDialog,
			boolean isxinjian) {
		this.isxinjian = isxinjian;
		if (progressDialog != null) {
			this.progressDialog = progressDialog;
			huifu(file_str);
		} else {
			DebugLog.E_Z("HuiFuFile_Util huifu progressDialog=null");
		}
	}

	private void huifu(String file_str) {
		this.file_str = file_str;
		// Reset before the worker starts, so that 0xAAAA shows the failure toast unless an import
		// finished.
		isok = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				fangjian fangjian = fangjianManager
						.select_By_name(HuiFuFile_Util.this.file_str);
				// A name matching a stored fangjian is resolved to FILEURL + xiangmu name + "/" +
				// name + ".xml", for example "P/A.xml" under FILEURL for fangjian A in xiangmu P.
				// Any other value is used as a path unchanged.
				if (fangjian == null || fangjian.getId() == 0) {

				} else {
					xiangmu xiangmu = xiangmuManager.select_entity(Integer
							.parseInt(fangjian.getXiangmuid()));
					HuiFuFile_Util.this.file_str = File_Urltools.FILEURL
							+ xiangmu.getName() + "/"
							+ HuiFuFile_Util.this.file_str + ".xml";
				}
				File newFile = new File("" + HuiFuFile_Util.this.file_str);
				// A missing or unwritable file skips the import and posts 0xAAAA.
				if (newFile.canWrite()) {
					ControllerManager ctr = new ControllerManager(context);
					// When no controller exists, a default one with id 99 is added before import,
					// and chaxunJK later updates its address.
					if (ctr.GetAllControllers() == null
							|| ctr.GetAllControllers().size() <= 0) {
						Controller controller = new Controller();
						controller.setName("ENZD-CONFIG-TOOL");
						controller.setAddress("1B:36:4B:CA:E5:0B");
						controller.setDefault(true);
						controller.setControllerId(99);
						ctr.AddController(controller);
					}

					XmlOrDatabaseOperator xml = new XmlOrDatabaseOperator(YtlAppliction.getInstance());
					// With isxinjian set, the import uses the longer overload with two false flags
					// and a CanshuEntity built with true.
					if(isxinjian){
						xml.XmlToDatabaseReset(YtlAppliction.getInstance(), "" + HuiFuFile_Util.this.file_str,false,false,new CanshuEntity(true));
					}else{
						xml.XmlToDatabaseReset(YtlAppliction.getInstance(), "" + HuiFuFile_Util.this.file_str);
					}
					isok = true;
					Message msg = Message.obtain();
					msg.what = 0xCCCC;
					msg.obj = HuiFuFile_Util.this.file_str;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(0xAAAA);
				}
			}
		}).start();
	}

	/**
	 * Uses a page size of 999 under the default xiangmu's id. isflag is true for any nonzero flag.
	 */
	public ArrayList<exitm> getlist(int pager){
		xiangmu xiangmu =  xiangmuManager.select_ByDefault();
		ArrayList<fangjian> list = fangjianManager.select_pager(999, pager, ""+xiangmu.getId());
		ArrayList<exitm> listitem =new ArrayList<exitm>(); 
		for(int i=0; i < list.size();i ++){
			exitm temp = new exitm();
			temp.name = list.get(i).getName();
			temp.ID = list.get(i).getId()+"";
			temp.isflag = list.get(i).getFlag() !=0 ?true: false ;
			listitem.add(temp);
		}
		return listitem;
	}

	public String beifen() {
		return beifen(true);
	}

	/**
	 * Returns null when the default xiangmu has no valid current fangjian, or when writing fails.
	 */
	public String beifen(boolean isbanben) {
		if(isbanben){
			UP_version.UP_version_save(context);
		}
		xiangmu xiangmu =  xiangmuManager.select_ByDefault();
		fangjian fangjian=null;
		if(!commonTool.getIsNull(xiangmu.getFangjianid())){
			fangjian =  fangjianManager.select_entity(Integer.parseInt(xiangmu.getFangjianid()));
		}
		if (fangjian == null || fangjian.getId() == 0) {
			return null;
		}else{
			DebugLog.E_Z(fangjian.getName()+"======备份配置文件========");
		}
		try {
			// Uses the same path rule as huifu and creates the xiangmu folder when it is missing.
			File file = new File(File_Urltools.FILEURL + xiangmu.getName(),
					fangjian.getName() + ".xml");
			File file2 = new File(File_Urltools.FILEURL + xiangmu.getName());
			if (!file2.exists()) {
				file2.mkdirs();
			}
			
			Edzk_xml_entity model=new Edzk_xml_entity();
			model.setProjectId(xiangmu.getProjectId());
			model.setProjectName(xiangmu.getName());
			model.setHomeId(fangjian.getHouseid());
			model.setHomeName(fangjian.getName());
			
			FileOutputStream fs=new FileOutputStream(file);
			new XmlOrDatabaseOperator(YtlAppliction.getInstance()).saveToXml(YtlAppliction.getInstance(), fs, model);
			// After writing, the fangjian record stores the path, the time and the owning xiangmu
			// id, so select_By_path in handler can find it again.
			fangjian.setPath(file.getPath());
			fangjian.setDatetime(DateUtil.date2str(new Date()));
			fangjian.setXiangmuid(xiangmu.getId()+"");
			fangjianManager.UpdateFangjian(fangjian);
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
  
	/**
	 * Only the XML file is removed; the fangjian record is left in the database.
	 */
	public void delete(fangjian fangjian) {
		if (fangjian == null || fangjian.getId() == 0) {
			return;
		}
		xiangmu xiangmu = xiangmuManager.select_entity(Integer.parseInt(fangjian
				.getXiangmuid()));

		try {
			DebugLog.E_DPID("===fangjian.getName()====="+fangjian.getName());
			File file = new File(File_Urltools.FILEURL + xiangmu.getName(),
					fangjian.getName() + ".xml");
			File file2 = new File(File_Urltools.FILEURL + xiangmu.getName());
			if (!file2.exists()) {
				file2.mkdirs();
			}
			file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Written by worker threads and read in handler, where it decides between the failure toast
	 * and the success steps.
	 */
	boolean isok = false;

	/**
	 * Imports the given path directly, with no name lookup or writability check, and reports with
	 * 0x000A.
	 */
	public void huiuMuBan(final String paths) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				XmlOrDatabaseOperator xml = new XmlOrDatabaseOperator(YtlAppliction.getInstance());
			    xml.XmlToDatabaseReset(YtlAppliction.getInstance(), "" + paths);
				
				isok = true;
				Message msg = Message.obtain();
				msg.what = 0x000A;
				msg.obj = paths;
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Built without an explicit Looper, so messages run on the thread that created this object.
	 * Exceptions in any case are printed and swallowed.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0xAAAA:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (isok == false) {
						jichuActivity.showToast(context,
							context.getResources().getString(R.string.StrQiehuanShibai));
					}
					break;
				case 0xBBBB:
					huifu(msg.obj + "");
					break;
				// Result of huiuMuBan. Unlike 0xCCCC, it skips setseManager, chaxunJK, the push
				// flag reset and the toast.
				case 0X000A:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					// Clears three Appstore flags once an import has ended, whether or not it
					// succeeded.
					Appstore.isgengxin_saomiao = false;
					Appstore.isgengxin_changjing = false;
					Appstore.isgengxin_dengguang = false;
					if (isok == true) {
						String path = (String) msg.obj;
						// A fangjian found by path becomes the default xiangmu's current one. If
						// none matches, the listener is still called.
						fangjian fangjian = fangjianManager.select_By_path(path);
						xiangmu xiangmu = xiangmuManager.select_ByDefault();
						if (fangjian != null && fangjian.getId() != 0) {
							xiangmu.setFangjianid(fangjian.getId() + "");
							xiangmuManager.UpdateXiangmu(xiangmu);
						}
						if (huifu_Listener != null) {
							if (isxinjian) {
								huifu_Listener.on_wancheng(0);
							} else {
								huifu_Listener.on_wancheng(1);
							}
						}
					}
					break;
				case 0xCCCC:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Appstore.isgengxin_saomiao = false;
					Appstore.isgengxin_changjing = false;
					Appstore.isgengxin_dengguang = false;
					// After a restore, the push flag is set to "0" whether or not the import
					// succeeded.
					ConfigManager.UpdateTuisongFlag("0");
					if (isok == true) {
						String path = (String) msg.obj;
						fangjian fangjian = fangjianManager.select_By_path(path);
						xiangmu xiangmu = xiangmuManager.select_ByDefault();
						if (fangjian != null && fangjian.getId() != 0) {
							setseManager(fangjian);
							// The gateway query runs only when the fangjian has a house id.
							if(!commonTool.getIsNull(fangjian.getHouseid()))
							  chaxunJK(fangjian.getHouseid());
							xiangmu.setFangjianid(fangjian.getId() + "");
							xiangmuManager.UpdateXiangmu(xiangmu);
						}
						if (isxinjian) {
							jichuActivity.showToast(
									context,
									context.getResources().getString(
											R.string.StrXinjianChenggong));
						}
						if (huifu_Listener != null) {
							if (isxinjian) {
								huifu_Listener.on_wancheng(0);
							} else {
								huifu_Listener.on_wancheng(1);
							}
						}
					}
					break;
				case 0xDDDD:
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					Mytoast.show(context,context.getResources().getString(R.string.str_search_controller));
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
/**
 * Field initializers run before the constructor body, so this null is overwritten by the instance
 * the constructor creates.
 */
private  ControllerManager controllerManager = null;
	/**
	 * Sends a GET through the shared Volley queue, and the response updates the default
	 * controller's address.
	 */
	private void chaxunJK(String houseid) {
		RequestQueue mSingleQueue = MYhttptoolsNew.sharedQueue(context);
		String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context);
		JsonObjectRequest request = new JsonObjectRequest(
				Method.GET,
				url+"gateway/QueryRoomGateway.action"+"?houseid="+houseid,
				null,
				// success relate
				new Response.Listener<JSONObject>() {
					public void onResponse(final JSONObject response) {
						DebugLog.E_DPID("==response.toString()=="+response.toString());
						try {
							int code=response.getInt("code");
							Controller controller =controllerManager.GetDefaultController();
							 // Code 0 uses the "data" string as the address. When that is blank,
							 // the stored "PEIZHI_Address" value is used, or an empty string if
							 // none is stored.
							 if(code==0){
								 String add=response.getString("data");
								 if(commonTool.getIsNull(add)){
									 add=SharedPreferencesTool.getString(context, "PEIZHI_Address", "");
								 }
								 controller.setAddress(add);
								controllerManager.UpdateController(controller);
							 }else{
								 // Any other code also falls back to the stored "PEIZHI_Address",
								 // but with a fixed default.
								 controller.setAddress(SharedPreferencesTool.getString(context, "PEIZHI_Address", "10:CE:A9:F7:24:4C"));
								controllerManager.UpdateController(controller);
							 }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				},
				// fail relate
				new Response.ErrorListener() {
					// Network errors are only logged, and the controller address is left as it
					// was.
					@Override
					public void onErrorResponse(VolleyError arg0) {
						YT.L("出错了。。。。。"+arg0.getMessage());
					}
				});
		mSingleQueue.add(request);
	}
		
}
