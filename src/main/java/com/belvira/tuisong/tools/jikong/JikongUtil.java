/*
 * Mirrors a list of public scenes, taken either from the local public-scene table or from a
 * server, into the local scene tables. Each path ends in setSQL, which removes local scenes that
 * carry public data but are no longer listed, adopts or renames scenes matched by address, and
 * adds new ones. The network path runs on a new thread and calls toHttp, which posts to the URL
 * and returns the body. Clean clears the replacement table and the public scenes and turns the
 * config flag off, so later send calls return at once.
 */
package com.belvira.tuisong.tools.jikong;

import android.content.Context;
import android.util.Log;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.icontrol.businesslogic.SceneChannelItemManager;
import com.belvira.icontrol.businesslogic.SceneManager;
import com.belvira.icontrol.businesslogic.ScenePublicManager;
import com.belvira.icontrol.businesslogic.SceneSensorItemManager;
import com.belvira.icontrol.businesslogic.SensorManager;
import com.belvira.icontrol.entities.Scene;
import com.belvira.icontrol.entities.SceneSensorItem;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.state.Appstore;
import com.belvira.state.YT;
import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tools.StringTool;
import com.belvira.tools.commonTool;
import com.belvira.tuisong.sql.ShebeiTihuanManager;
import com.belvira.tuisong.tools.TiaoshiFuwuqiUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JikongUtil {

	public static void send(final Context context) {
		send(context, 0);
	}

	public static void send(final Context context, int type) {
		// While the config flag is off, neither the cache nor the server is consulted.
		if (!ConfigManager.GetisJikong()) {
			return;
		}
		final ScenePublicManager scenePublicManager = new ScenePublicManager(
				context);
		// Type 0 prefers the cached public scenes and skips the network when at least one exists;
		// any other type, or an empty cache, goes to the server.
		if (type == 0) {
			List<Scene> mList = scenePublicManager.GetAllScenes();
			if (mList != null && mList.size() != 0) {
				setSQL(context, mList);
				return;
			}
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				String url = TiaoshiFuwuqiUtil.getFuwuqiURL(context)
						+ "admin/developers/getScenes.action";

				// The project id and token are sent in the query string, since toHttp posts an
				// empty body.
				url += "?proid="
						+ SharedPreferencesTool.getString(context, "projectId",
								"") + "&token="
						+ SharedPreferencesTool.getString(context, "token", "");
				// log without the query, it carries the token
				DebugLog.E_Z("url===" + url.split("\\?")[0]);

				String dataStr = toHttp(url);
				DebugLog.E_Z("dataStr==" + dataStr);
				// A null or empty reply (non-200 status or I/O failure) leaves both the public and
				// local tables untouched.
				if (StringTool.getIsNull(dataStr)) {
					return;
				}
				List<Scene> mList = new ArrayList<Scene>();
				JSONObject obj;
				int code;
				try {
					obj = new JSONObject(dataStr);
					code = obj.getInt("code");
					if (code == 0) {
						// The public table is cleared only after the server answers with code 0. A
						// JSONException part way through the array leaves only the scenes added so
						// far and skips setSQL.
						scenePublicManager.DeleteScene();
						obj = obj.getJSONObject("data");
						JSONArray arr = null;
						// A null or missing "scenes" yields an empty list, so setSQL then deletes
						// every local scene that carries public data.
						if (!obj.isNull("scenes")) {
							arr = obj.getJSONArray("scenes");
						}
						if (arr != null) {

							for (int i = 0; i < arr.length(); i++) {
								obj = (JSONObject) arr.get(i);
								int sceneID = obj.getInt("sceneID");
								String spare1 = obj.getString("spare1");
								String sceneName = obj.getString("sceneName");

								Scene scene = new Scene();
								// The server sceneID becomes the public-data marker and spare1 the
								// address. The address is the key setSQL matches on.
								scene.setPublicData(sceneID + "");
								scene.setName(sceneName);
								scene.setAddr(spare1);
								mList.add(scene);
								scenePublicManager.AddScene(scene);

							}
						}
						setSQL(context, mList);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}).start();
	}

	/**
	 * Syncs local scenes against mList in two passes: first deletions, then updates and additions.
	 * Every change raises the shared Appstore flag.
	 */
	private static void setSQL(Context context, List<Scene> mList) {
		SceneManager sceneManager = new SceneManager(context);
		SceneSensorItemManager sceneSensorItemManager = new SceneSensorItemManager(
				context);
		SceneChannelItemManager sceneChannelItemManager = new SceneChannelItemManager(
				context);
		SensorManager sensorManager = new SensorManager(context);

		List<Scene> list = sceneManager.GetAllScenes(1);

		for (int i = 0; i < list.size(); i++) {
			if (!StringTool.getIsNull(list.get(i).getPublicData())) {
				boolean isdel = true;
				for (Scene scene : mList) {
					// Matching is by address, ignoring case, so "A1" and "a1" count as the same
					// scene.
					if (scene.getAddr().equalsIgnoreCase(list.get(i).getAddr())) {
						isdel = false;
						break;
					}
				}
				if (isdel) {
					// The scene row and its channel and sensor items are deleted by the same id,
					// so no items are left pointing at a removed scene.
					int id = list.get(i).getId();
					sceneManager.DeleteScene(id);
					sceneChannelItemManager.DeleteSceneChannelItem(id);
					sceneSensorItemManager.DeleteSceneSensorItem(id);
					Appstore.isgengxin_changjing = true;
				}
			}
		}

		for (Scene scene : mList) {
			List<Scene> list2 = sceneManager.GetSceneByaddr2(scene.getAddr());
			if (list2.size() > 0) {
				// A local scene without public data that shares an address is adopted. It takes
				// the server id and name, and its sensor items whose sensors have no public data
				// are dropped.
				if (StringTool.getIsNull(list2.get(0).getPublicData())) {
					list2.get(0).setPublicData(scene.getPublicData());
					list2.get(0).setName(scene.getName());
					sceneManager.UpdateScene(list2.get(0));

					List<SceneSensorItem> list3 = sceneSensorItemManager
							.GetAllSceneSensors(list2.get(0).getId());
					for (SceneSensorItem item : list3) {
						if (StringTool.getIsNull(sensorManager.GetSensor(item
								.getSensorId()).getPublicData())) {
							sceneSensorItemManager.DeleteSceneSensorItem(item);
						}
					}

					Appstore.isgengxin_changjing = true;
				} else if (!list2.get(0).getName().equals(scene.getName())) {
					list2.get(0).setName(scene.getName());
					sceneManager.UpdateScene(list2.get(0));
					Appstore.isgengxin_changjing = true;
				}
				continue;
			}
			// The id is one above the current maximum, read again for each scene after the
			// previous AddScene. With a maximum of 7, the next new scene gets 8.
			scene.setId(sceneManager.GetMaxId() + 1);
			scene.setEnabled(true);
			scene.setDisplay(true);
			sceneManager.AddScene(scene);
			Appstore.isgengxin_changjing = true;
		}

	}

	@SuppressWarnings("deprecation")

	public static String toHttp(String paramXML) {
		URL url = null;
		HttpURLConnection httpConnection = null;
		StringBuffer sb = null;
		try {

			url = new URL(paramXML);
			// log without the query, it may carry credentials
			YT.L(paramXML.split("\\?")[0]);
			// 连接指定的资源
			httpConnection = (HttpURLConnection) url.openConnection();
			// Connect and read each give up after 20 seconds, surfacing as the IOException branch.
			httpConnection.setConnectTimeout(20000);
			httpConnection.setReadTimeout(20000);
			// 网络连接超时
			httpConnection.setRequestMethod("POST");
			httpConnection.setDoOutput(true);
			// 设置HTML的形式
			httpConnection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// The stream is opened and closed without writing, so the POST carries no body.
			DataOutputStream paramsStream = new DataOutputStream(
					httpConnection.getOutputStream());
			paramsStream.flush();
			paramsStream.close();
			// 开始连接请求
			httpConnection.connect();

			int responsecode = httpConnection.getResponseCode();
			Log.e("yuancheng", "" + responsecode);
			if (responsecode == 200) {
				// 下面是对获取到的输入流进行读取
				InputStream inputStream = httpConnection.getInputStream();
				byte[] data = new byte[1024];
				sb = new StringBuffer();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				int len = 0;
				while ((len = inputStream.read(data)) != -1) {
					// Chunks are collected as bytes and decoded once with the platform charset.
					bytes.write(data, 0, len);
				}
				// ByteArrayOutputStream.toString() decodes with the platform default charset.
				sb.append(bytes.toString());

				if (!commonTool.getIsNull(sb.toString())) {
					Log.e("yuancheng", "" + sb.toString());
				}

			} else {
				Log.e("yuancheng",
						httpConnection.getResponseMessage() + "==="
								+ responsecode);
			}

		} catch (MalformedURLException me) {
			me.printStackTrace();
			YT.L("MalformedURLException");

		} catch (IOException ex) {
			ex.printStackTrace();
			YT.L("IOException");

		} finally {
			YT.L("disconnect");
			if (httpConnection != null)

				httpConnection.disconnect();
		}

		// sb is set only on status 200, so the result is null on any other status or exception,
		// and possibly empty on 200.
		if (sb == null) {
			return null;
		}
		return sb.toString();

	}

	/**
	 * Clears the replacement table and the public scenes, then sets the flag that send checks, so
	 * syncing stays off until it is set again.
	 */
	public static void Clean(Context context) {
		ShebeiTihuanManager shebeiTihuanManager = new ShebeiTihuanManager(
				context);
		shebeiTihuanManager.delete_all();

		DebugLog.E_Z("清空公共场景");
		ScenePublicManager scenePublicManager = new ScenePublicManager(context);
		scenePublicManager.DeleteScene();

		ConfigManager.UpdataisJikong(false);

	}
}
