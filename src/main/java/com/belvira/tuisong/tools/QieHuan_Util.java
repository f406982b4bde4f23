/*
 * Switches between projects and downloads their control areas from the configured server, keeping
 * the local project, control-area and switch-link tables in step. qiehuan_Xiangmu builds a request
 * by type. Its JSON callback then does one of three things: it shows a pick list, it hands a page
 * of areas to a getdata_Listener, or it records the areas and starts parallel XML downloads
 * through xiazai_list. Finished downloads collect in msgQueue and are written to the database by
 * the main-thread handler, either once every area has arrived or after five idle seconds.
 * Single-area downloads go through fledownloadtools, then on_ok and HuiFuFile_Util restore the
 * area; SHANGCHAUN_map is shared by all instances.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvira.R;
import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.YT;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.YuyanUtil;
import com.belvira.tools.commonTool;
import com.belvira.tools.jichuActivity;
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
import com.belvira.tuisong.tools.jikong.JikongUtil;
import com.belvira.view.tianjiachangyong_dialog_view;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own callback for the switch lookup (is_OK) and for file downloads (on_ok, on_ok_zip,
 * on_err_zip), so those tools report back into this instance's fields.
 */
public class QieHuan_Util implements kaiguan_tools.is_OK_faxain_Listener, fledownloadtools.MYisokListener,
		fledownloadtools.MYsingleListener {

	/**
	 * Switch rows looked up by address; each row's fangjianid holds the id of a local control-area
	 * row.
	 */
	private SeManager seManager;

	/**
	 * 记录正在上传的控制区域，键为控制区域的 id
	 * */
	public static Map<String, Object> SHANGCHAUN_map = new HashMap<String, Object>();
	/**
	 * Receives the area list of a type 3 request; getdata sets it before sending, so the
	 * asynchronous callback finds it.
	 */
	private getdata_Listener getdata_Listener;

	/**
	 * Passed to every HuiFuFile_Util restore started here; kaiguan_chazhao and xiazai_New set it
	 * before the work it belongs to.
	 */
	private HuiFuFile_Util.huifu_Listener huifu_Listener;

	/**
	 * Dialog wrapper of the latest list shown; the list callbacks dismiss through this field, so a
	 * later show replaces the dialog they close.
	 */
	private ShowView ShowView;

	/**
	 * Areas whose XML has finished, offered from pool threads and drained on the main thread. It
	 * is null outside a batch, and both handler cases check it, so once one of them sets it back
	 * to null the other reports nothing more.
	 */
	private volatile Queue<exitm> msgQueue;

	/**
	 * The batch being downloaded; the batch counts as done when msgQueue holds as many entries as
	 * this list.
	 */
	private List<exitm> list_msg;

	/**
	 * Path of the whole-project zip; on_ok_zip checks that this file exists before it does
	 * anything.
	 */
	private String file_zip;

	/**
	 * Id and name of the project last chosen; XiazaiFangjian type 1 and xiazai_xiangmu_New set
	 * them.
	 */
	private String id_xiangmu;

	private String name_xaingmu;

	private Context context;

	private XiangmuManager xiangmuManager;

	private FangjianManager fangjianManager;

	/**
	 * Shared progress dialog; xiazai replaces it with the downloader's own dialog, so on_ok and
	 * the handler act on the one on screen.
	 */
	private MYProgrssDialog progressDialog;

	private showListLentener showListLentener;

	private xiazai_xiangmu_New_Listener xiazai_xiangmu_New_Listener;

	/**
	 * Downloader of the current single file or zip; each new download replaces it.
	 */
	private fledownloadtools fledownloadtools;

	/**
	 * Optional; receives code 1 when no login token exists and code 2 when no project is stored or
	 * a response can't be parsed.
	 */
	private MYhttptools.ErrorListener errorListener;

	public void setErrorListener(MYhttptools.ErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	/**
	 * Creates the managers and a progress dialog bound to this context; every later preference
	 * read, string lookup and toast uses the same context.
	 */
	public QieHuan_Util(Context context) {
		super();
		this.context = context;
		xiangmuManager = new XiangmuManager(context);
		fangjianManager = new FangjianManager(context);
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		seManager = new SeManager(context);
	}

	/**
	 * The request in flight; the callbacks re-enable its box on errors, so a newer request
	 * replaces the one they touch.
	 */
	private MYhttptools MYhttptools_2;

	/**
	 * 0 显示当前项目下的控制区域列表供选择
	 * 1 登录并列出所有项目，默认选中第一个
	 * 2 下载当前项目下的所有控制区域
	 * 3 分页获取当前项目下的控制区域列表
	 * */
	public void qiehuan_Xiangmu(final int type) {
		// Uses page 0; the page number only matters for types 2 and 3.
		qiehuan_Xiangmu(type, 0);
	}

	/**
	 * Every type first needs a token from MYhttptools.totoken, and types 0, 2 and 3 also need a
	 * stored projectId. Each missing value ends the call with a toast and an error code. For
	 * example, type 3 with pagerId 2 requests selectproject.action with projectId, the token,
	 * pagerid=2 and countid=999.
	 */
	public void qiehuan_Xiangmu(final int type, int pagerId) {
		String token = MYhttptools.totoken(context);
		if (token == null) {
			jichuActivity.showToast(context, context.getResources().getString(R.string.denglu_zhanghao));
			if (errorListener != null) {
				errorListener.Error(null, 1);
			}
			return;
		}
		fangjianManager = new FangjianManager(context);
		String urlstr = "";
		if (type == 0 || type == 2 || type == 3) {
			String projectId = SharedPreferencesTool.getString(context, "projectId", "");
			if (commonTool.getIsNull(projectId)) {
				jichuActivity.showToast(context, context.getResources().getString(R.string.mei_xiangmu));
				if (errorListener != null) {
					errorListener.Error(null, 2);
				}
				return;
			}

			urlstr = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "project/selectproject.action?projectId=" + projectId + "&" + token;
			if (type == 3 || type == 2) {
				urlstr += "&pagerid=" + pagerId + "&countid=999";
			}
		} else if (type == 1) {
			// Login uses the normal account, unless ConfigManager.GetFuwuqiFlag() is 1; then the
			// jikong phone and password replace both values.
			String temp_url=TiaoshiFuwuqiUtil.getFuwuqiURL(context);
			String phone = SharedPreferencesTool.getString(context, "phone2", "");
			String password = SharedPreferencesTool.getString(context, "password2", "");
			if (ConfigManager.GetFuwuqiFlag() == 1) {
				phone = SharedPreferencesTool.getString(context, "phone_jikong", "");
				password = SharedPreferencesTool.getString(context, "password_jikong", "");
			}

			// Only the password is URL-encoded; the phone goes into the query as stored. Java
			// always supports UTF-8, so the catch does not run in practice.
			try {
				password = URLEncoder.encode(password, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			urlstr =temp_url+ "mobileuser/login.action?phone=" + phone + "&password=" + password;
		}
		// 登录地址中含有密码，不写入日志
		if (type != 1) {
			YT.L("UTL==" + urlstr);
		}
		MYhttptools_2 = new MYhttptools(context, urlstr);

		MYhttptools_2.setOn_OKListener(new MYhttptools.on_OKListener() {

			@Override
			public void onResponse(JSONObject jsonObject, MYProgrssDialog progressDialog) {
				try {
					// Code 0 is success; any other code shows the server's message and turns the
					// request's box back on.
					int code = jsonObject.getInt("code");
					if (code == 0) {
						// Runs for every successful response of any type, before any parsing.
						YuanchengUtil.IOTClear();
						if (type == 0 || type == 2 || type == 3) {

							JSONObject json = jsonObject.getJSONObject("data");
							if (json != null) {
								ArrayList<exitm> list = new ArrayList<exitm>();
								JSONArray jsonarr = json.getJSONArray("houses");

								// Runs before the houses are read, so it happens even when the
								// list turns out empty.
								fangjianManager.delete_all_BYtime();
								for (int i = 0; i < jsonarr.length(); i++) {
									JSONObject json_itme = (JSONObject) jsonarr.get(i);
									exitm temp = new exitm();
									temp.name = "" + json_itme.getString("houseName");
									temp.ID = json_itme.getString("houseId");
									// The house's url is kept in the city field;
									// xiazaiXiangmuFangjian later copies it into the row's url.
									temp.city = json_itme.getString("url");
									temp.isflag = false;
									if (i == 0) {
										if (type == 1) {
											temp.isclick = true;
										}
									}

									// 更新地点联动表
									if (temp.getSe_list() != null) {
										for (se_fangjian car : temp.getSe_list()) {
											se_fangjian so = seManager.select_By_address(car.getAddress());
											fangjian f = fangjianManager.select_By_Houseid(temp.ID);
											if (so == null || so.getId() == 0) {
												car.setFangjianid("" + f.getId());
												seManager.add_entity(car);
											} else {
												so.setFangjianid(car.getFangjianid());
												so.setName(car.getName());
												so.setFangjianid("" + f.getId());
												seManager.Updatese_fangjian(so);
											}
										}
									}
									list.add(temp);
								}
								// An empty list still ends each type. Type 3 passes the empty list
								// to the page listener, type 2 reports completion with null, and
								// types 0 and 2 show the no-area toast.
								if (list.size() == 0) {
									if (type == 3) {
										if (getdata_Listener != null) {
											getdata_Listener.getdata(list);
										}
									} else {
										if (type == 2) {
											if (xiazai_xiangmu_New_Listener != null)
												xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
										}
										if (MYhttptools_2 != null)
											MYhttptools_2.setIsshowBOX(true);
										jichuActivity.showToast(context, context.getResources().getString(R.string.wu_quyu));
									}

								} else {
									// A non-empty list goes to the pick dialog for type 0, to the
									// batch download for type 2, and to the page listener for type
									// 3.
									if (type == 0)
										show(list, type);
									else if (type == 2) {
										xiazaiXiangmuFangjian(list);
									} else if (type == 3) {
										if (getdata_Listener != null) {
											getdata_Listener.getdata(list);
										}
									}
								}
							}
						} else if (type == 1) {
							JiexiXiangmuList(jsonObject);
						}
					} else {
						if (MYhttptools_2 != null) {
							MYhttptools_2.setIsshowBOX(true);
						}
						jichuActivity.showToast(context, jsonObject.getString("message") + "");
					}

				} catch (JSONException e) {
					e.printStackTrace();
					DebugLog.E_Z("QieHuan_Util qiehuan_Xiangmu() catch");
					if (errorListener != null) {
						errorListener.Error(null, 2);
					}
				}

			}

		});
		// For types 2 and 3 the box stays hidden while the request runs; the error paths in the
		// callback turn it back on.
		if (type == 2 || type == 3)
			MYhttptools_2.setIsshowBOX(false);
		if (errorListener != null)
			MYhttptools_2.setErrorListener(errorListener);
		MYhttptools_2.begin();
	}

	/**
	 * Token and userid are saved only when at least one project comes back. Each optional field is
	 * copied only when it is present and non-null, so missing keys keep exitm's defaults. The
	 * first project is preselected, and the list goes to show with type 1.
	 */
	private void JiexiXiangmuList(JSONObject jsonObject) throws JSONException {
		JSONObject json;
		json = jsonObject.getJSONObject("data");
		String userid = json.getString("userid");
		String token = json.getString("token");
		JSONArray jsonarr;
		jsonarr = json.getJSONArray("projects");

		if (jsonarr != null && jsonarr.length() > 0) {
			SharedPreferencesTool.putString(context, "token", token);
			SharedPreferencesTool.putString(context, "userid", userid);
			ArrayList<exitm> list = new ArrayList<exitm>();
			for (int i = 0; i < jsonarr.length(); i++) {
				JSONObject json_itme = jsonarr.getJSONObject(i);
				exitm temp = new exitm();
				temp.name = json_itme.getString("projectname");
				// projectid is read as a number and stored as text, matching the string ids used
				// everywhere else.
				temp.ID = "" + json_itme.getInt("projectid");
				if (!json_itme.isNull("token"))
					temp.token = json_itme.getString("token");
				if (!json_itme.isNull("projectversion"))
					temp = StringTool.getexitmVer(json_itme.getString("projectversion"), temp);
				if (!json_itme.isNull("killflag"))
					temp.killflag = json_itme.getInt("killflag");
				if (!json_itme.isNull("powerflag"))
					temp.powerflag = json_itme.getInt("powerflag");
				if (!json_itme.isNull("topic"))
					temp.EanTopic = json_itme.getString("topic");
				if (!json_itme.isNull("eanflag"))
					temp.isEan = "1".equalsIgnoreCase(json_itme.getString("eanflag"));
				if (!json_itme.isNull("focusflag"))
					temp.focusflag = json_itme.getInt("focusflag");
				if (i == 0) {
					temp.isclick = true;
				}
				list.add(temp);
			}
			show(list, 1);
		} else {
			jichuActivity.showToast(context, context.getResources().getString(R.string.wu_xiangmu));
		}
	}

	public void setShowListLentener(showListLentener showListLentener) {
		this.showListLentener = showListLentener;
	}

	/**
	 * Both buttons dismiss the shared ShowView dialog. Confirm passes the picked exitm to
	 * showListLentener when one is set; otherwise XiazaiFangjian handles it for this type.
	 */
	private void show(ArrayList<exitm> list, final int type) {
		ShowView = new ShowView(context);
		Showlist sl = new Showlist(context);
		sl.setList(list);
		sl.setOnclick_quedingquxiao_Listener(new OnclickQuedingquxiaoListener() {

			@Override
			public void queding(Object shuaxin) {
				exitm temp = (exitm) shuaxin;

				if (ShowView.dlg != null) {
					if (ShowView.dlg.isShowing()) {
						ShowView.dlg.dismiss();
					}
				}
				if (showListLentener != null) {
					showListLentener.showList(type, temp);
				} else {
					XiazaiFangjian(type, temp);
				}

			}

			@Override
			public void quxiao() {
				if (ShowView.dlg != null) {
					if (ShowView.dlg.isShowing()) {
						ShowView.dlg.dismiss();
					}
				}
			}

		});
		ShowView.showDialog(sl);
	}

	/**
	 * Type 0 downloads the single picked area. Type 1 makes the picked project the default and
	 * downloads all of its areas. Any other type does nothing.
	 */
	public void XiazaiFangjian(int type, exitm temp) {
		if (type == 0) {
			xiazai(temp.ID, temp.name);
		} else {
			if (type == 1) {
				id_xiangmu = temp.ID;
				name_xaingmu = temp.name;

				// The chosen project always goes into row id 1 with isDefault 1; that row is added
				// when select_entity(1) returns id 0 and updated otherwise.
				xiangmu x = new xiangmu();
				x.setCityID(temp.city);
				x.setName(name_xaingmu);
				x.setProjectId(id_xiangmu);
				x.setIsDefault(1);
				x.setId(1);
				if(!StringTool.getIsNull(id_xiangmu)){
					SharedPreferencesTool.putString(context, "projectId", id_xiangmu);// id_xiangmu 可能为空，判断后再保存
				}
				if (!StringTool.getIsNull(temp.token)) {
					SharedPreferencesTool.putString(context, "token", temp.token);
				}
				// Environment settings are applied and JikongUtil.Clean runs before the new
				// project's flags are written to ConfigManager.
				SmartSwitchHuanjingCanshu.setHuanjingCanshu(context);
				JikongUtil.Clean(context);
				SharedPreferencesTool.putBoolean(context, "TISHIZENGQIANGXINGQIYE", false);
				ConfigManager.UpdataAPPVersion(""+temp.Version);
				ConfigManager.UpdataKillflag(""+temp.killflag);
				ConfigManager.UpdataPowerflag("" + temp.powerflag);
				if (!StringTool.getIsNull(temp.EanTopic)) {
					ConfigManager.UpdataEanTopic("" + temp.EanTopic);
				}
				ConfigManager.UpdataisEan(temp.isEan);
				// An empty fubanben clears the stored sub-version instead of keeping the previous
				// project's value.
				if (StringTool.getIsNull(temp.fubanben)) {
					ConfigManager.UpdataAPPFuVersion("");
				} else {
					ConfigManager.UpdataAPPFuVersion("" + temp.fubanben);
				}
				// Only focusflag 1 changes the jikong setting; any other value leaves the stored
				// setting as it was.
				if (temp.focusflag == 1) {
					ConfigManager.UpdataisJikong(true);
				}
				xiangmu canshu = xiangmuManager.select_entity(1);
				if (canshu.getId() == 0) {// 向数据库表添加数据
					xiangmuManager.add_entity(x);
				} else {// 更新表数据
					xiangmuManager.UpdateXiangmu(x);
				}
				// Local rows and files are wiped before qiehuan_Xiangmu(2) fetches the new
				// project's areas, so nothing from the old project remains.
				QingkongBendi();
				qiehuan_Xiangmu(2);
			}
		}
	}

	/**
	 * Deletes every switch and area row, then every entry under FILEURL, but only when that folder
	 * exists and is writable. Each subfolder is emptied one level deep first, so the folder itself
	 * can be deleted next.
	 */
	private void QingkongBendi() {
		seManager.delete_all();
		fangjianManager.delete_all();
		File file = new File(File_Urltools.FILEURL);
		if (file.exists() && file.canWrite()) {
			File[] files = file.listFiles();
			for (File f : files) {
				if (f.isDirectory()) {
					File[] files1 = f.listFiles();
					for (File f1 : files1) {
						f1.delete();
					}
				}
				f.delete();

			}
		}
	}

	/**
	 * Downloads the whole project as name.zip under FILEURL; fledownloadtools reports completion
	 * to on_ok_zip through the listener set here.
	 */
	private void xiazai_xiangmu(String ID, String name) {
		String token = MYhttptools.totoken(context);
		if (token == null) {
			jichuActivity.showToast(context, context.getResources().getString(R.string.denglu_zhanghao));
			return;
		}
		String urlstr = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "project/ProjectDownload_Id.action?ProjectId=" + ID + "&" + token;
		file_zip = File_Urltools.FILEURL + name + ".zip";
		File f = new File(file_zip);
		fledownloadtools = new fledownloadtools(context, urlstr, f);
		fledownloadtools.setMYisokListener(this);
		fledownloadtools.setIsshowBOX(true);
		fledownloadtools.setIsshowToast(false);
		fledownloadtools.bign();
	}

	/**
	 * Makes sure a local row exists for houseID, then downloads its XML into the default project's
	 * folder. When that succeeds, fledownloadtools calls on_ok with the file name set here.
	 */
	private void xiazai(String houseID, final String houseName) {
		String token = MYhttptools.totoken(context);
		if (token == null) {
			jichuActivity.showToast(context, context.getResources().getString(R.string.denglu_zhanghao));
			return;
		}
		fangjian f = fangjianManager.select_By_Houseid(houseID);
		if (f == null || f.getId() == 0) {
			f.setHouseid(houseID);
			f.setName(houseName);
			// New rows belong to project row 1, the slot XiazaiFangjian always uses for the
			// default project.
			f.setXiangmuid("1");
			fangjianManager.add_entity(f);
		} else {
			f.setName(houseName);
			fangjianManager.UpdateFangjian(f);
		}
		String urlstr = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "project/HouseDownload_Id.action?houseId=" + houseID + "&" + token;
		DebugLog.E_Z("-urlstr-" + urlstr);
		xiangmu x = xiangmuManager.select_ByDefault();
		// With no default project the name stays empty, and the file goes straight into FILEURL.
		String xiangmuName = "";
		if (x.getId() != 0) {
			xiangmuName = x.getName();
		}
		File dirfile = new File(File_Urltools.FILEURL + xiangmuName);
		if (!dirfile.exists()) {
			dirfile.mkdirs();
		}
		File file = new File(File_Urltools.FILEURL + xiangmuName, "" + houseName + ".xml");
		// houseName becomes part of the file path, so a name such as ../x would resolve outside
		// the project folder. Such names are refused, and the dialog is closed.
		if (!isInsideDir(dirfile, file)) {
			DebugLog.E_Z("QieHuan_Util xiazai() invalid houseName");
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			return;
		}
		fledownloadtools = new fledownloadtools(context, urlstr, file);
		fledownloadtools.setMYsingleListener(this);
		fledownloadtools.setFilename(houseName);
		fledownloadtools.setIsshowToast(false);
		fledownloadtools.bign();
		// Keeps the downloader's dialog, so on_ok later updates the one the user sees.
		progressDialog = fledownloadtools.getProgressDialog();
	}

	/**
	 * Receives the switch address found by kaiguan_tools. If a local link maps the address to an
	 * existing area row, that area is restored from its file under a progress dialog. Otherwise, a
	 * logged-in user's request asks the server which area holds the switch, and a user who is not
	 * logged in gets a toast.
	 */
	@Override
	public void is_OK(Object address) {
		String address_str = (String) address;
		DebugLog.E_Z("QieHuan_Util is_OK() address=" + address_str);
		// 先从本地数据库查找开关所在的控制区域
		boolean isbendi = false;
		se_fangjian se = seManager.select_By_address(address_str);
		if (se == null || se.getId() == 0) {
			DebugLog.E_Z("QieHuan_Util is_OK() null");
		} else {
			fangjian f = fangjianManager.select_entity(Integer.valueOf(se.getFangjianid()));
			if (f != null && f.getId() != 0) {
				isbendi = true;
				progressDialog.shows(progressDialog, ""+context.getString(R.string.str_please_wait), 0, 0);
				progressDialog.showJindu();
				HuiFuFile_Util rfu = new HuiFuFile_Util(context);
				rfu.setHuifu_Listener(huifu_Listener);
				rfu.huifu(f.getName(), progressDialog);
			}
		}
		if (!isbendi) {
			if (commonTool.getIsNull(MYhttptools.totoken(context))) {//如果是未登录状态
				jichuActivity.showToast(context, context.getResources().getString(R.string.StrBendiWukaiguanQutianjia));
			} else {
				// If the dialog is already up, only its text changes; otherwise a new one is
				// shown, and select_Sensor_JK hands it to its request.
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.setMessage(context.getResources().getString(R.string.StrBendiWukaiguanQuFuwuqi));
					} else {
						progressDialog = MYProgrssDialog.createProgrssDialog(context);
						progressDialog.shows(progressDialog, context.getResources().getString(R.string.StrBendiWukaiguanQuFuwuqi), 0, 0);
						progressDialog.showJindu(); // 增加百分比
					}
				}
				select_Sensor_JK(address_str);
			}
		}else{
			DebugLog.E_Z("QieHuan_Util is_OK() isbendi=ture");
		}
	}

	// 21845：项目压缩包处理完成；0xdddd：控制区域下载超时；0xffff：单个控制区域下载完成
	Handler handler = new Handler() {
		// Runs on the thread that created this object, which moves the database writes and
		// listener calls started on pool threads over to it. Any exception is printed and
		// swallowed, so one bad message doesn't stop later ones.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				// on_ok_zip sends this as 0x5555, the same value; the handler closes the dialog
				// carried in obj and reports completion.
				case 21845:
					MYProgrssDialog d = (MYProgrssDialog) msg.obj;
					if (d != null) {
						if (d.isShowing()) {
							d.dismiss();
						}
					}
					if (xiazai_xiangmu_New_Listener != null)
						xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
					break;
				// Applies whatever finished before the timeout: each queued area gets its path and
				// the current time, and areas still downloading are left as they were. Completion
				// is reported even when the queue is empty.
				case 0xdddd:
					if (progressDialog != null) {
						if (progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
					if (msgQueue != null) {
						if (msgQueue.size() > 0) {
							while (!msgQueue.isEmpty()) {
								exitm mh = msgQueue.poll();
								fangjian fjnew = fangjianManager.select_By_Houseid(mh.ID + "");
								// Only rows that already exist are updated; xiazaiXiangmuFangjian
								// created them before the batch started.
								if (fjnew.getId() != 0) {
									fjnew.setPath(mh.path);
									fjnew.setDatetime(DateUtil.date2str(new Date()));
									fangjianManager.UpdateFangjian(fjnew);
								}
							}
							msgQueue = null;
							list_msg = null;
							if (xiazai_xiangmu_New_Listener != null)
								xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
						} else {
							msgQueue = null;
							list_msg = null;
							if (xiazai_xiangmu_New_Listener != null)
								xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
						}
					}

					break;
				// Arrives after each finished file and acts only when the queue size equals the
				// batch size. For example, with 3 areas the first two messages do nothing, and the
				// third applies all three, stops the timer and reports completion.
				case 0xffff:
					if (msgQueue != null && msgQueue.size() != 0) {
						if (list_msg != null && msgQueue.size() == list_msg.size()) {
							if (progressDialog != null) {
								if (progressDialog.isShowing()) {
									progressDialog.dismiss();
								}
							}
							// Stops the idle timer so the timeout case can't fire after the batch
							// is done.
							timeoutHandler.removeCallbacks(myRunnable);
							while (!msgQueue.isEmpty()) {
								exitm mh = msgQueue.poll();
								// 从数据库查询
								fangjian fjnew = fangjianManager.select_By_Houseid(mh.ID + "");
								if (fjnew.getId() != 0) {
									fjnew.setPath(mh.path);
									fjnew.setDatetime(DateUtil.date2str(new Date()));
									fangjianManager.UpdateFangjian(fjnew);
								}
							}
							msgQueue = null;
							list_msg = null;
							if (xiazai_xiangmu_New_Listener != null)
								xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
						}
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

	/**
	 * Runs only when the zip exists. The thread reads the default project and all area rows, then
	 * posts 0x5555 with the dialog, so the handler closes it on the main thread.
	 */
	@Override
	public void on_ok_zip(final MYProgrssDialog progressDialogs) {
		if (new File(file_zip).exists()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						xiangmu x = xiangmuManager.select_ByDefault();
						List<fangjian> l_f = fangjianManager.select_all();
						DebugLog.E_Z("@@@@@@@@" + l_f.size());
						x.getId();
						Message msg = Message.obtain();
						msg.what = 0x5555;
						msg.obj = progressDialogs;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
						DebugLog.E_Z("QieHuan_Util on_ok_zip() catch");
					}
				}
			}).start();
		}
	}

	/**
	 * Called when one area's XML has downloaded. A row is created by name if none exists; then the
	 * row gets its time, its path FILEURL/project/house.xml, its project id and flag 0, and the
	 * area is restored from that file. For example, project A and house B give FILEURL + A/B.xml.
	 */
	@Override
	public void on_ok(String houseName) {
		if (commonTool.getIsNull(houseName)) {
			return;
		}
		// 先查询数据是否存在
		fangjian f = fangjianManager.select_By_name(houseName);
		if (f == null || f.getId() == 0) {
			// 插入新的
			f.setName(houseName);
			f.setXiangmuid("" + xiangmuManager.select_ByDefault().getId());
			fangjianManager.add_entity(f);
		}

		// Read again so that a row inserted just above comes back with its database id.
		f = fangjianManager.select_By_name(houseName);
		if (f == null || f.getId() == 0) {
			DebugLog.E_Z("QieHuan_Util on_ok() null");
		} else {
			xiangmu x = xiangmuManager.select_entity(Integer.valueOf(f.getXiangmuid()));
			f.setDatetime(DateUtil.date2str(new Date()));
			f.setPath(File_Urltools.FILEURL + x.getName() + "/" + houseName + ".xml");
			f.setXiangmuid("" + x.getId());
			// Flag 0 is also what setfalg(true) writes, so a fresh download starts in that state.
			f.setFlag(0);
			fangjianManager.UpdateFangjian(f);
			// With no dialog the row is still updated, but no restore is started.
			if (progressDialog != null) {
				progressDialog.setMessage(context.getResources().getString(R.string.ui_qiehuan_kongzhiquyu));
				progressDialog.showJindu();
				HuiFuFile_Util rfu = new HuiFuFile_Util(context);
				rfu.setHuifu_Listener(huifu_Listener);
				rfu.huifu(houseName, progressDialog);
			}

		}
	}

	public void qiehuan() {
		qiehuan(0);
	}

	public void qiehuan(int SenshiCanshu) {

	}

	/**
	 * Asks for confirmation first; only confirm starts the login-and-list request (type 1), and
	 * cancel just closes the dialog.
	 */
	public void qiehuan_Xiangmu() {
		final ShowView showView = new ShowView(context);
		tianjiachangyong_dialog_view tjview = new tianjiachangyong_dialog_view(context,
				context.getString(R.string.msg_tishi_qieren_xiangmu), 6);
		tjview.setClick_Listener(new tianjiachangyong_dialog_view.on_click_Listener() {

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
				qiehuan_Xiangmu(1);
			}
		});
		showView.showDialog(tjview);
	}

	/**
	 * The restore listener is stored before kt.send, so is_OK, called back later, can pass it to
	 * the restore.
	 */
	public void kaiguan_chazhao(HuiFuFile_Util.huifu_Listener huifu_Listener) {
		this.huifu_Listener = huifu_Listener;
		kaiguan_tools kt=new kaiguan_tools(context);
		kt.setIs_OK_faxain_Listener(this);
		kt.send();
	}

	public interface getdata_Listener {
		public void getdata(ArrayList<exitm> list);
	}

	/**
	 * The listener is set before the request so the asynchronous callback finds it; each page
	 * request replaces the previous listener.
	 */
	public void getdata(getdata_Listener t,int pagerId) {
		DebugLog.E_Z("==pagerid===" + pagerId);
		setGetdata_Listener(t);
		qiehuan_Xiangmu(3, pagerId);
	}

	public void setGetdata_Listener(getdata_Listener getdata_Listener) {
		this.getdata_Listener = getdata_Listener;
	}

	/**
	 * Stores the listener that the restore in on_ok will use, then downloads the single area.
	 */
	public void xiazai_New(String houseID, final String houseName, HuiFuFile_Util.huifu_Listener huifu_Listener) {
		this.huifu_Listener = huifu_Listener;
		xiazai(houseID, houseName);
	}

	public interface xiazai_xiangmu_New_Listener {
		public void xiazaiwancheng(Object t);
	}

	/**
	 * Wipes local data first, then downloads every area of the projectId stored in preferences. ID
	 * and name are only recorded here; the request itself does not use them.
	 */
	public void xiazai_xiangmu_New(String ID, String name, final xiazai_xiangmu_New_Listener t) {
		QingkongBendi();
		setXiazai_xiangmu_New_Listener(t);
		id_xiangmu = ID;
		name_xaingmu = name;
		qiehuan_Xiangmu(2);

	}

	public void setXiazai_xiangmu_New_Listener(xiazai_xiangmu_New_Listener xiazai_xiangmu_New_Listener) {
		this.xiazai_xiangmu_New_Listener = xiazai_xiangmu_New_Listener;
	}

	/**
	 * The current area is the row whose id the default project stores in fangjianid. Returns null
	 * when that value is empty or no such row exists.
	 */
	public fangjian GET_F() {
		xiangmu x = xiangmuManager.select_ByDefault();
		fangjian f = null;
		if (!commonTool.getIsNull(x.getFangjianid()))
			f = fangjianManager.select_entity(Integer.parseInt(x.getFangjianid()));
		else {
			DebugLog.E_Z("QieHuan_Util GET_F() null");
		}

		if (f == null || f.getId() == 0) {
			return null;
		} else {
			return f;
		}
	}

	/**
	 * 按开关地址向服务器查询所在的控制区域，并下载该控制区域
	 * */
	private void select_Sensor_JK(final String address) {
		// Needs a token and a stored projectId. The area the server names is downloaded through
		// xiazai_New with the current restore listener.
		String token = MYhttptools.totoken(context);
		if (token == null) {
			jichuActivity.showToast(context, context.getResources().getString(R.string.denglu_zhanghao));
			return;
		}
		fangjianManager = new FangjianManager(context);

		String projectId = SharedPreferencesTool.getString(context, "projectId", "");
		if (commonTool.getIsNull(projectId)) {
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			jichuActivity.showToast(context, context.getResources().getString(R.string.mei_xiangmu));
			return;
		} else {
			String urlstr = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "project/select_Sensor.action?projectId=" + projectId
					+ "&address=" + address + "&" + token;
			MYhttptools_2 = new MYhttptools(context, urlstr);
			MYhttptools_2.setOn_OKListener(new MYhttptools.on_OKListener() {

				@Override
				public void onResponse(JSONObject jsonObject, MYProgrssDialog progressDialog) {
					JSONObject json;
					try {
						json = jsonObject;
						int code = json.getInt("code");
						if (code == 0) {
							json = json.getJSONObject("data");
							if (json != null) {
								String houseName = json.getString("housename");
								String houseID = json.getString("houseid");
								xiazai_New(houseID, houseName, huifu_Listener);
							}
						} else {
							if (MYhttptools_2 != null) {
								MYhttptools_2.setIsshowBOX(true);
							}
							String message = json.getString("message");
							// Code 3 with exactly this message means the server has no record of
							// the switch, so a localized hint naming the address replaces the
							// server text.
							if (code == 3 && "address参数错误".equalsIgnoreCase(message)) {
								if (YuyanUtil.GetIsZhong(context)) {
									jichuActivity.showToast(context, "服务器没有开关“" + address + "”的信息，请添加至控制区域并上传服务器后重试");
								} else {
									jichuActivity.showToast(context, "The server does not have the information of switch " + address + ". Please add it to the control area and upload it to the server and try again.");
								}
							} else {
								jichuActivity.showToast(context, message + "");
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
						DebugLog.E_Z("QieHuan_Util select_Sensor_JK() catch");
					}
				}

			});

			// Reuses the dialog opened by is_OK and hides the request's own box.
			MYhttptools_2.setProgressDialog(progressDialog);
			MYhttptools_2.setIsshowBOX(false);
			MYhttptools_2.begin();
		}

	}

	/**
	 * true writes flag 0. false writes flag 1 unless the flag is already 2, so a 2 survives a
	 * false call. With no current area only a log line is written.
	 */
	public void setfalg(boolean b) {
		fangjian f = GET_F();
		if (f != null) {
			if (!b) {
				if (f.getFlag() != 2)
					f.setFlag(1);
			} else {
				f.setFlag(0);
			}
			fangjianManager.UpdateFangjian(f);
		} else {
			DebugLog.E_Z("QieHuan_Util setfalg() null");
		}
	}

	/**
	 * Multi-select variant of show, titled in Chinese or English by the app language. Cancel
	 * reports completion with null, and confirm downloads the checked areas.
	 */
	private void show_check_box(ArrayList<exitm> list, String arg1) {
		ShowView = new ShowView(context);
		Showlist sl = new Showlist(context);
		sl.set_check_box(list);
		if (YuyanUtil.GetIsZhong(context))
			sl.setTitle_text("请选择在项目\"" + arg1 + "\"下的控制区域下载到您的手机");
		else
			sl.setTitle_text("Please select the control area under project \"" + arg1 + "\" to download to your mobile phone.");
		sl.setIsnull(false);
		sl.setOnclick_quedingquxiao_Listener(new com.belvira.tuisong.listener.OnclickQuedingquxiaoListener() {

			@Override
			public void quxiao() {
				if (ShowView.dlg != null) {
					if (ShowView.dlg.isShowing()) {
						ShowView.dlg.dismiss();
					}
				}
				if (xiazai_xiangmu_New_Listener != null) {
					xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
				}
			}

			@Override
			public void queding(Object t) {
				if (ShowView.dlg != null) {
					if (ShowView.dlg.isShowing()) {
						ShowView.dlg.dismiss();
					}
				}
				List<exitm> list = (List<exitm>) t;
				xiazaiXiangmuFangjian(list);
			}
		});
		ShowView.showDialog(sl);
	}

	private Handler timeoutHandler = new Handler();
	/**
	 * Idle ticks since the last finished file; xiazai_list and each finished myrun reset it to 0.
	 */
	private int currentCount = 0;
	/**
	 * Reposts itself every second. Starting from 0, ticks 0 to 4 each post again and count up, and
	 * the run that sees 5 sends 0xdddd and stops, so about five seconds without a reset end the
	 * batch.
	 */
	private Runnable myRunnable = new Runnable() {

		// 每秒计数一次，连续5秒没有新的控制区域下载完成则按超时处理
		@Override
		public void run() {
			if (currentCount >= 5) {
				currentCount = 0;
				handler.sendEmptyMessage(0xdddd);
			} else {
				timeoutHandler.postDelayed(this, 1000 * 1);
				currentCount++;
			}
		}
	};

	/**
	 * Inserts or updates an area row per entry by houseId, with new rows in project 1 and the url
	 * taken from the city field, so the handler can later find them; then all areas are
	 * downloaded. A null or empty list only reports completion.
	 */
	private void xiazaiXiangmuFangjian(List<exitm> list) {
		if (list != null && list.size() > 0) {
			for (exitm exitm : list) {
				fangjian f = new fangjian();
				f.setName(exitm.name);
				f.setHouseid(exitm.ID);
				f.setXiangmuid("1");
				f.setUrl(exitm.city);
				fangjian f1 = fangjianManager.select_By_Houseid(exitm.ID);
				if (f1 == null || f1.getId() == 0) {
					fangjianManager.add_entity(f);
				} else {
					f1.setName(exitm.name);
					f1.setUrl(exitm.city);
					fangjianManager.UpdateFangjian(f1);
				}
			}
			xiazai_list(list);
		} else {
			if (xiazai_xiangmu_New_Listener != null) {
				xiazai_xiangmu_New_Listener.xiazaiwancheng(null);
			}
		}
	}

	// 下载单个控制区域文件，完成后放入队列并通知 handler
	class myrun implements Runnable {
		/**
		 * Filled in by xiazai_list before the task is submitted to the pool.
		 */
		public String urlstr;
		public File f;
		/**
		 * With threadId 1 the start offset is blockSize * 0 = 0, so the file is always written
		 * from its first byte.
		 */
		public int threadId = 1;
		private int blockSize;
		private int downloadLength = 0;
		public exitm e;

		public void run() {
			BufferedInputStream bis = null;
			RandomAccessFile fos = null;
			try {
				URL url = new URL(urlstr);
				URLConnection uc = url.openConnection();
				uc.setAllowUserInteraction(true);
				blockSize = uc.getContentLength();
				int startPos = blockSize * (threadId - 1);
				byte[] buff = new byte[1024];
				StringBuffer s = new StringBuffer();
				bis = new BufferedInputStream(uc.getInputStream());
				fos = new RandomAccessFile(f, "rw");
				fos.seek(startPos);
				int len = 0;
				while ((len = bis.read(buff, 0, 1024)) != -1) {
					fos.write(buff, 0, len);
					s.append(new String(buff, 0, len));
					downloadLength += len;
				}
				// Truncates at the last byte written, so a longer older file at the same path
				// leaves no tail behind.
				fos.setLength(fos.getFilePointer());
				if (e != null) {
					e.path = f.getPath();
					if (msgQueue == null) {
						msgQueue = new ConcurrentLinkedQueue<exitm>();
					} else {
						msgQueue.offer(e);
					}
				}
				// Sent only after a full read; on an IOException no message goes out, so that
				// batch can end only by the timeout.
				handler.sendEmptyMessage(0xffff);
				currentCount = 0;
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bis != null) {
						bis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Starts the idle timer, creates a fresh queue and records the batch, then submits one myrun
	 * per area to a pool of five threads. At most five files download at once; with 8 areas, three
	 * wait until a thread is free.
	 */
	private void xiazai_list(List<exitm> list) {
		String token = MYhttptools.totoken(context);
		if (token == null) {
			jichuActivity.showToast(context, context.getResources().getString(R.string.denglu_zhanghao));
			if (null != errorListener) {
				errorListener.Error(null, 1);
			}
			return;
		}
		ExecutorService es = Executors.newFixedThreadPool(5);
		currentCount = 0;
		timeoutHandler.post(myRunnable);
		msgQueue = new ConcurrentLinkedQueue<exitm>();
		list_msg = list;
		for (int i = 0; i < list.size(); i++) {
			final exitm exitm = list.get(i);
			String urlstr = TiaoshiFuwuqiUtil.getFuwuqiURL(context) + "project/HouseDownload_Id.action?houseId=" + exitm.ID + "&" + token;
			xiangmu x = xiangmuManager.select_ByDefault();
			String xiangmuName = "";
			if (x.getId() != 0) {
				xiangmuName = x.getName();
			}
			File dirfile = new File(File_Urltools.FILEURL + xiangmuName);
			if (!dirfile.exists()) {
				dirfile.mkdirs();
			}
			// The file is named after the area, so an area name that resolves outside the project
			// folder is skipped just below.
			File file = new File(File_Urltools.FILEURL + xiangmuName, exitm.name + ".xml");
			if (!isInsideDir(dirfile, file)) {
				DebugLog.E_Z("QieHuan_Util xiazai_list() invalid house name");
				continue;
			}
			myrun mr = new myrun();
			mr.urlstr = urlstr;
			mr.f = file;
			mr.e = exitm;
			es.execute(mr);
		}
	}

	/**
	 * Compares canonical paths, so .. parts and links are resolved first. The separator is
	 * appended so a folder /a/p doesn't accept /a/p2/x.xml. Returns false when either path can't
	 * be resolved.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * True when the current area's id, as text, is a key in the shared map; false when there is no
	 * current area.
	 */
	public boolean isup_SHANGCHUAN() {
		fangjian f = GET_F();
		if (f == null) {
			return false;
		}
		if (SHANGCHAUN_map.containsKey("" + f.getId()))
			return true;
		else
			return false;
	}

	/**
	 * Marks the current area as uploading, keyed by its id as text; does nothing when there is no
	 * current area.
	 */
	public void add_SHANGCHUAN() {
		fangjian f = GET_F();
		if (f == null) {
			return;
		}
		SHANGCHAUN_map.put("" + f.getId(), f);
	}

	/**
	 * Clears the upload mark of the current area; removing a key that is absent does nothing.
	 */
	public void remove_SHANGCHUAN() {
		fangjian f = GET_F();
		if (f == null) {
			return;
		}
		SHANGCHAUN_map.remove("" + f.getId());
	}

	@Override
	public void on_err_zip() {

	}

	/**
	 * When set, it handles a confirmed pick in show in place of XiazaiFangjian.
	 */
	public interface showListLentener {
		public void showList(int type, exitm temp);
	}
}
