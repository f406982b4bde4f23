/*
 * Downloads one URL into a File on a background thread and reports the result on the main thread.
 * bign() creates the progress dialog and starts a worker that runs xiazai(). The worker then posts
 * jieshu() with the boolean result to the main-looper handler, and progress updates go through
 * that handler too. isshowBOX is read at the start of bign() and again during the copy loop, and
 * the listeners are read when jieshu() runs. On success the dialog is passed to MYisokListener,
 * which then has to close it; this class dismisses it only when no listener is set.
 */
package com.belvira.tuisong.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvira.R;
import com.belvira.icontrol.utilities.DebugLog;
import com.belvira.ui.Mytoast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个地址下载成文件（项目压缩包、控制区域配置、模板），完成后在主线程回调。
 * 进度框在 bign() 时建好，isshowBOX 为 true 时下载过程中显示；交给监听的进度框由监听关闭。
 */
public class fledownloadtools {
	private Context context;
	private String urlstr;
	private File file;
	private String filename;
	private boolean isshowBOX = false; // 下载时显示进度框
	private boolean isshowToast = true; // 结束时提示成功或失败
	private MYProgrssDialog progressDialog;
	private MYisokListener mYisokListener;
	private MYsingleListener mYsingleListener;
	private Handler handler = new Handler(Looper.getMainLooper());

	public fledownloadtools(Context context, String urlstr, File file) {
		this.context = context;
		this.urlstr = urlstr;
		this.file = file;
	}

	/**
	 * 开始下载
	 */
	public void bign() {
		// The dialog is created on every call, even when it is not shown, so jieshu() and
		// getProgressDialog() always have one to use.
		progressDialog = MYProgrssDialog.createProgrssDialog(context);
		if (isshowBOX) {
			progressDialog.shows(progressDialog, context.getString(R.string.StrZhengZaiXiazai), 0);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = xiazai();
				handler.post(new Runnable() {
					@Override
					public void run() {
						jieshu(ok);
					}
				});
			}
		}).start();
	}

	private boolean xiazai() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlstr).openConnection();
			// Connecting may take up to 5 s and each read up to 10 s. A timeout throws and ends up
			// as false.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			// Any status other than 200 fails before the target file is created or truncated.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				DebugLog.E_Z("fledownloadtools code=" + conn.getResponseCode());
				return false;
			}
			// This is -1 when the server sends no length, and in that case the percentage updates
			// are skipped.
			final int total = conn.getContentLength();
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[1024 * 8];
			int len;
			int count = 0;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
				count += len;
				if (total > 0 && isshowBOX) {
					// Long arithmetic keeps count*100 from overflowing int on large files. For
					// example, 40960 of 81920 bytes gives 50.
					final int jindu = (int) (count * 100L / total);
					// The dialog is updated from the main thread, with one post for each chunk of
					// up to 8 KB read.
					handler.post(new Runnable() {
						@Override
						public void run() {
							progressDialog.setprogress(jindu);
						}
					});
				}
			}
			out.close();
			in.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Runs on the main thread. On failure it closes a visible dialog itself and calls on_err_zip.
	 * MYsingleListener gets no call on failure.
	 */
	private void jieshu(boolean ok) {
		if (isshowToast) {
			Mytoast.show(context, context.getString(ok ? R.string.fledownload_chenggong : R.string.fledownload_shibai));
		}
		if (!ok) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (mYisokListener != null) {
				mYisokListener.on_err_zip();
			}
			return;
		}
		if (mYisokListener != null) {
			mYisokListener.on_ok_zip(progressDialog);
		}
		if (mYsingleListener != null) {
			mYsingleListener.on_ok(filename);
		}
		// With no listener set, nothing else would close the dialog, so it is dismissed here.
		if (mYisokListener == null && mYsingleListener == null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	public MYProgrssDialog getProgressDialog() {
		return progressDialog;
	}

	/**
	 * The name is not used when writing the file; it is only passed back through
	 * MYsingleListener.on_ok.
	 */
	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setIsshowBOX(boolean isshowBOX) {
		this.isshowBOX = isshowBOX;
	}

	public void setIsshowToast(boolean isshowToast) {
		this.isshowToast = isshowToast;
	}

	public void setMYisokListener(MYisokListener mYisokListener) {
		this.mYisokListener = mYisokListener;
	}

	public void setMYsingleListener(MYsingleListener mYsingleListener) {
		this.mYsingleListener = mYsingleListener;
	}

	/**
	 * 压缩包下载的结果
	 */
	public interface MYisokListener {
		void on_ok_zip(MYProgrssDialog progressDialog);

		void on_err_zip();
	}

	/**
	 * 单个文件下载完成，回传 setFilename 设的名字
	 */
	public interface MYsingleListener {
		void on_ok(String filename);
	}
}
