/*
 * Besides keeping the app's activity list current, offers toast helpers, dp-to-px conversion and a
 * per-activity click throttle.
 */
package com.belvira.tools;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.Toast;

import com.belvira.icontrol.utilities.YtlAppliction;
import com.belvira.ui.Mytoast;

/**
 * 所有界面的基类：创建时加入 YtlAppliction 的界面列表，销毁时移出，
 * 所以 bankActivity / allActivityFinish 能找到每个打开的界面。
 */
public class jichuActivity extends Activity {

	/** 上一次有效点击的时间 */
	private long lastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YtlAppliction app = YtlAppliction.getInstance();
		// With no application instance the activity is not tracked, and the matching remove in
		// onDestroy is skipped too.
		if (app != null) {
			app.getlist().add(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YtlAppliction app = YtlAppliction.getInstance();
		if (app != null) {
			app.getlist().remove(this);
		}
	}

	/**
	 * 在本界面弹出提示
	 * @param msg 文字
	 * @param duration Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public void showToast(String msg, int duration) {
		Toast.makeText(this, msg, duration).show();
	}

	/**
	 * 任意上下文弹出提示（库里的工具类和对话框使用）
	 */
	public static void showToast(Context context, String msg) {
		Mytoast.show(context, msg);
	}

	/**
	 * 任意上下文弹出提示，duration 为 Toast.LENGTH_SHORT(0) 或 Toast.LENGTH_LONG(1)
	 */
	public static void showToast(Context context, String msg, int duration) {
		// Uses the application context so the toast does not depend on the activity staying alive.
		Toast.makeText(context.getApplicationContext(), msg, duration).show();
	}

	/**
	 * dp转换成px，按屏幕密度，加0.5四舍五入
	 */
	public static int dip2px(float dpValue) {
		// Uses the system display density, not the app's resources: 10 dp at density 2.75 is 27.5,
		// plus 0.5 truncates to 28.
		final float scale = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 两次点击间隔小于500ms时认为是双击，返回true；间隔从上一次有效点击算起
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// Clicks at 0, 300 and 600 ms: 300 is a double and does not move the reference time, so
		// 600 counts as a new valid click; the first call always passes because lastClickTime
		// starts at 0.
		if (timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 清除点击时间，下一次点击不再被当作双击
	 */
	public void ClearlastClickTime() {
		// Zero makes the next difference the whole current time, far above 500 ms.
		lastClickTime = 0;
	}
}
