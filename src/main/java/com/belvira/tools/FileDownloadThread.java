/*
 * Downloads the whole body at the given URL on its own thread and passes the bytes, with
 * controlleradd, to the listener. Set the listener and controlleradd before start(), because run()
 * reads both. If anything throws, the same callback instead receives a JSON-encoded error result.
 * The connection is released on both paths.
 */
package com.belvira.tools;

import com.alibaba.fastjson.JSONObject;
import com.belvira.icontrol.jsonentities.JsonResultBase;
import com.belvira.icontrol.utilities.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载服务器准备好的文件，下完把内容和控制器地址交给 on_isokListener；下载失败时交给它一个 code 100 的结果
 */
public class FileDownloadThread extends Thread {

	private URL url;
	private MeThread.on_isokListener isokListener;
	/** 控制器地址，随结果一起返回 */
	public String controlleradd;

	public FileDownloadThread(URL url) {
		this.url = url;
	}

	public void setIsokListener(MeThread.on_isokListener isokListener) {
		this.isokListener = isokListener;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			// Connecting may take up to 5 s and each read up to 10 s; a stalled server ends in the
			// exception path.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			// read returns -1 only at end of stream, and only the len bytes it filled are copied,
			// so a short read adds no stale buffer bytes.
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			byte[] data = bos.toByteArray();
			DebugLog.E_Z("下载完成" + data.length);
			if (isokListener != null) {
				isokListener.is_ok(data, controlleradd);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed download is reported the way MeThread reports a failed 2001 request: a
			// result with code 100 and the error as data.
			if (isokListener != null) {
				JsonResultBase result = new JsonResultBase();
				result.setCode(100);
				result.setData(e.toString());
				result.setRequest_id(2001);
				result.setFrom(controlleradd);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("result", result);
				// The result is wrapped under the single key "result", so the listener gets the
				// same callback with a JSON object instead of the file's bytes.
				isokListener.is_ok(new JSONObject(map).toJSONString().getBytes(), controlleradd);
			}
		} finally {
			// conn stays null when openConnection itself throws.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
