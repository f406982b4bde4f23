/*
 * Sends one blocking request and reports through the listener: addJob extends the address with
 * job, toForm or toMultipart builds the body, the body is written in chunks with progress reports,
 * and read collects the reply. The listener and job have to be set before getHttpUrlConnInstances
 * is called; every outcome then ends in uploadSucsess or uploadFail when a listener is set.
 */
package com.belvira.tools;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * HTTP 请求工具：GET 把参数放在地址后面；POST 没有文件时发表单，
 * 有文件时发 multipart/form-data（参数和文件各一段）。结果通过 UploadLinsener 返回。
 */
public class HttpUrlConn {

	/** 请求结果回调 */
	public interface UploadLinsener {
		/** 服务器返回 200，mString 为返回内容 */
		public void uploadSucsess(String mString);

		/** 返回码不是 200，或连接失败（responseCode 为 -1） */
		public void uploadFail(int responseCode, String mString);

		/** 上传进度，0 到 100 */
		public void uploading(double progress);
	}

	/**
	 * Separates the multipart parts; it must not occur inside any parameter value or file content.
	 */
	private static final String BOUNDARY = "----HttpUrlConnBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";
	/**
	 * Applied to both the connect and the read, 25 seconds each.
	 */
	private static final int TIMEOUT = 25000;

	/** 附加参数：各项加在请求地址后面（值由调用方编码好） */
	public JSONObject job;

	private UploadLinsener uploadlinsener;

	public void setUploadlinsener(UploadLinsener uploadlinsener) {
		this.uploadlinsener = uploadlinsener;
	}

	/**
	 * 发送请求，在调用线程中阻塞执行
	 * @param urlstr 地址
	 * @param params 文字参数
	 * @param files  文件参数：名称和内容
	 * @param config 连接参数
	 */
	public void getHttpUrlConnInstances(String urlstr, Map<String, String> params, Map<String, byte[]> files,
			ConfigParamters config) {
		HttpURLConnection conn = null;
		try {
			// job goes on first, so GET parameters follow it joined with "&".
			String address = addJob(urlstr);
			boolean isPost = "POST".equalsIgnoreCase(config.requestMethod);
			if (!isPost && params != null && !params.isEmpty()) {
				// Uses "&" when the address already has a query, else "?".
				address = address + (address.contains("?") ? "&" : "?") + toForm(params);
			}
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoInput(config.doInput);
			conn.setUseCaches(config.useCaches);
			// Any method other than POST is sent as GET.
			conn.setRequestMethod(isPost ? "POST" : "GET");
			conn.setRequestProperty("Charset", "UTF-8");
			// A POST with doOutput false sends no body at all, so params and files are ignored.
			if (isPost && config.doOutput) {
				conn.setDoOutput(true);
				byte[] body;
				// Without files the body is form encoded; with at least one file it becomes
				// multipart.
				if (files == null || files.isEmpty()) {
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					body = toForm(params).getBytes("UTF-8");
				} else {
					conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
					body = toMultipart(params, files);
				}
				// Fixed-length streaming sends the body as it is written instead of buffering it
				// all, so the progress below follows the actual upload; the byte count has to
				// match the body exactly.
				conn.setFixedLengthStreamingMode(body.length);
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				int step = 4096;
				for (int i = 0; i < body.length; i += step) {
					// Chunks of 4096 bytes: a 10000-byte body reports 40.96, 81.92 and then 100.
					int len = Math.min(step, body.length - i);
					out.write(body, i, len);
					if (uploadlinsener != null) {
						uploadlinsener.uploading((i + len) * 100.0 / body.length);
					}
				}
				out.flush();
				out.close();
			}
			int code = conn.getResponseCode();
			// Only 200 counts as success; other 2xx codes such as 201 go to uploadFail with the
			// status text.
			if (code == HttpURLConnection.HTTP_OK) {
				String result = read(conn.getInputStream());
				if (uploadlinsener != null) {
					uploadlinsener.uploadSucsess(result);
				}
			} else {
				if (uploadlinsener != null) {
					uploadlinsener.uploadFail(code, conn.getResponseMessage());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Connection errors, timeouts and encoding failures all report -1 with the exception
			// message, which may be null.
			if (uploadlinsener != null) {
				uploadlinsener.uploadFail(-1, e.getMessage());
			}
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** job 的各项加到地址后面 */
	private String addJob(String urlstr) {
		// A null or empty job leaves the address unchanged.
		if (job == null || job.length() == 0) {
			return urlstr;
		}
		StringBuilder sb = new StringBuilder(urlstr);
		// The first key starts with "?" only when the address has no query yet; values are
		// appended as optString gives them, without encoding.
		boolean first = !urlstr.contains("?");
		Iterator<String> keys = job.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			sb.append(first ? "?" : "&").append(key).append("=").append(job.optString(key));
			first = false;
		}
		return sb.toString();
	}

	private static String toForm(Map<String, String> params) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Null params give an empty string; a null value is sent as an empty one.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static byte[] toMultipart(Map<String, String> params, Map<String, byte[]> files) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each parameter becomes a text part, then each file a binary part named by its key, then
		// the closing boundary.
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				StringBuilder sb = new StringBuilder();
				sb.append("--").append(BOUNDARY).append(LINE_END);
				sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey()).append("\"").append(LINE_END);
				sb.append("Content-Type: text/plain; charset=UTF-8").append(LINE_END);
				sb.append(LINE_END);
				sb.append(entry.getValue() == null ? "" : entry.getValue()).append(LINE_END);
				bos.write(sb.toString().getBytes("UTF-8"));
			}
		}
		// files must not be null here; the caller reaches this only with a non-empty map.
		for (Map.Entry<String, byte[]> entry : files.entrySet()) {
			StringBuilder sb = new StringBuilder();
			sb.append("--").append(BOUNDARY).append(LINE_END);
			sb.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
					.append("\"; filename=\"").append(entry.getKey()).append("\"").append(LINE_END);
			sb.append("Content-Type: application/octet-stream").append(LINE_END);
			sb.append(LINE_END);
			bos.write(sb.toString().getBytes("UTF-8"));
			// A null file content gives a part with an empty body.
			if (entry.getValue() != null) {
				bos.write(entry.getValue());
			}
			bos.write(LINE_END.getBytes("UTF-8"));
		}
		bos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
		return bos.toByteArray();
	}

	private static String read(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		in.close();
		// Always decoded as UTF-8, whatever charset the server states.
		return new String(bos.toByteArray(), "UTF-8");
	}
}
