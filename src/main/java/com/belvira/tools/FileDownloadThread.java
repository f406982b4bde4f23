/*
 * Fetches the whole body of the URL on its own thread and hands the bytes, together with
 * controlleradd, to the listener; both must be set before start.
 */
package com.belvira.tools;

import com.belvira.icontrol.utilities.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载服务器准备好的文件，下完把内容和控制器地址交给 on_isokListener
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
			// Five seconds to connect and ten per read; a timeout throws and ends the download.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			in.close();
			byte[] data = bos.toByteArray();
			DebugLog.E_Z("下载完成" + data.length);
			// Reached only after a full read; any exception, including an error status thrown by
			// getInputStream, is printed and the listener is never called.
			if (isokListener != null) {
				isokListener.is_ok(data, controlleradd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
