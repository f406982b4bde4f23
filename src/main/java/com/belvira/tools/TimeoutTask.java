/*
 * Runs either a caller's background job or a one-second counter on the AsyncTask thread,
 * optionally behind a wait dialog, and reports the end on the UI thread. The counter reads num and
 * run, which the UI thread changes through setNum and setRun while it sleeps; title, isshow and
 * the listeners must be set before execute.
 */
package com.belvira.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.belvira.R;
import com.belvira.tuisong.tools.MYProgrssDialog;

/**
 * 超时任务，execute(秒数)。
 * 设了 doInBackgroundLisenenr 时在后台执行它的 doInBackground，结束后回调 onPostExecute；
 * 否则每秒计数一次，计满秒数为超时，setNum(0) 重新计数，setRun(false) 提前结束。
 * 结束时回调 TimeoutLisenenr.Overtime(是否被提前结束)。isshow 为 true 时显示等待框。
 */
public class TimeoutTask extends AsyncTask<Integer, Integer, Boolean> {

	public interface TimeoutLisenenr {
		public void Overtime(boolean Cancelled);
	}

	public interface doInBackgroundLisenenr {
		public void doInBackground(int ss);

		public void onPostExecute();
	}

	private Context context;
	private String title;
	private boolean isshow = true;
	/**
	 * volatile so changes made on the UI thread reach the sleeping background loop.
	 */
	private volatile int num = 0;
	private volatile boolean run = true;
	private TimeoutLisenenr timeoutLisenenr;
	private doInBackgroundLisenenr doInBackgroundLisenenr;
	private MYProgrssDialog progressDialog;

	public TimeoutTask(Context context) {
		this.context = context;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIsshow(boolean isshow) {
		this.isshow = isshow;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public void setRun(boolean run) {
		this.run = run;
	}

	public void setTimeoutLisenenr(TimeoutLisenenr timeoutLisenenr) {
		this.timeoutLisenenr = timeoutLisenenr;
	}

	public void setDoInBackgroundLisenenr(doInBackgroundLisenenr doInBackgroundLisenenr) {
		this.doInBackgroundLisenenr = doInBackgroundLisenenr;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (isshow) {
			String str = title;
			if (commonTool.getIsNull(str)) {
				str = context.getString(R.string.str_please_wait) + "...";
			}
			progressDialog = MYProgrssDialog.createProgrssDialog(context);
			progressDialog.shows(progressDialog, str, 0, 0);
		}
	}

	@Override
	protected Boolean doInBackground(Integer... params) {
		// No argument counts as 0 seconds, so the loop ends at once and reports a timeout.
		int outtime = params.length > 0 ? params[0] : 0;
		if (doInBackgroundLisenenr != null) {
			doInBackgroundLisenenr.doInBackground(outtime);
			// In listener mode the result is true only when setRun(false) was called during the
			// job.
			return !run;
		}
		// With execute(5) and no resets it sleeps five times and returns false; a setNum(0) along
		// the way starts the five seconds again.
		while (run && num < outtime) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, but run is still true, so it is reported as a
				// timeout.
				break;
			}
			num++;
		}
		return !run;
	}

	@Override
	protected void onPostExecute(Boolean cancelled) {
		super.onPostExecute(cancelled);
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Both callbacks fire when both listeners are set, the timeout one first.
		if (timeoutLisenenr != null) {
			timeoutLisenenr.Overtime(cancelled);
		}
		if (doInBackgroundLisenenr != null) {
			doInBackgroundLisenenr.onPostExecute();
		}
	}
}
