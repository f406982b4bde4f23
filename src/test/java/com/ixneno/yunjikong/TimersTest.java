/*
 * Exercises the timer screens. @Before logs in and opens 定时器 on the gateway list, and serverTimers
 * switches to the server list. Each test drives the editor with taps, typing and drags dispatched
 * straight to views. It then reads the parameters the app sent through sent(), parsing the saved
 * conf JSON. The fixed screen qualifiers and native graphics give the layout real sizes, so the
 * drag coordinates land on known views.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvira.view.SelectItemView;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.TimeZone;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Timers (定时器): the gateway and server lists, enable, delete, and the editor's add, edit and checks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class TimersTest {
	private CloudServer cloud;
	private AppDriver d;
	/**
	 * Saved before any test changes the JVM-wide default zone, and restored in stop().
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		d = Session.home(cloud);
		d.clickText("定时器");
		// Waits for the gateway tab's label before a test begins.
		shows("网关定时");
	}

	@After
	public void stop() throws Exception {
		TimeZone.setDefault(zone);
		cloud.close();
	}

	@Test
	public void listsSwitchesEnablesAndDeletes() {
		// Baseline: opening the screen loaded the public scenes once.
		assertEquals(1, cloud.calls("getPublicScenes.action").size());
		// the gateway timer: its switch after the confirm dialog, then it opens read-only
		d.click("qidongBT").clickText("确定");
		assertEquals("0", sent("setLocalPublicTimerEnable.action").get("enable"));
		d.settle(600);
		// Opening the gateway timer must show the view-only title with the save button hidden.
		d.row("listView", 1);
		assertEquals("查看定时器", ((TextView) d.find("zhongjianTextView")).getText().toString());
		assertFalse(d.top().findViewById(R.id.baocunBT).isShown());
		d.back().settle(600);
		// the server timers, each load refreshing the public scenes
		ListView list = serverTimers();
		assertEquals(3, cloud.calls("getPublicScenes.action").size());
		// Timer rows start at child 1 here, as the swipe below shows, so child 2 is the second
		// timer.
		d.click(list.getChildAt(2).findViewById(R.id.qidongBT)).clickText("确定");
		assertEquals("2", sent("setPublicTimerEnable.action").get("id"));
		assertEquals("1", sent("setPublicTimerEnable.action").get("enable"));
		// swipe the first row left, tap delete, confirm
		d.settle(600);
		View first = list.getChildAt(1);
		// Swipes along the row's vertical middle, in the list's coordinates, from x 500 to x 100:
		// a 400 px leftward drag.
		float y = first.getTop() + first.getHeight() / 2f;
		drag(list, 500, y, 100, y);
		// A positive scrollX means the row slid open to show its delete area.
		assertTrue(first.getScrollX() > 0);
		d.click(first.findViewById(R.id.right_LL)).clickText("确定");
		assertEquals("1", sent("removePublicTimer.action").get("id"));
		assertTrue(d.waitFor(() -> !d.isShown("早上开灯"), 5000));
	}

	@Test
	public void addsWeeklyTimer() {
		serverTimers();
		d.click("youbianImageView").type("shezhi_dingshi_nameET", "晚上关灯");
		d.click("shezhi_dingshi_fangshiLL").clickText("每周循环");
		d.click("dsq_zhou2_TV").click("dsq_zhou4_TV");
		// The wheel must move off row 0, so the saved hour differs from the default. That hour
		// then sets the expected text and conf.
		int hour = wheelUp("dingshi_shi_STV");
		assertNotEquals(0, hour);
		d.click("tiaozhong_dsq_TV").clickText("回家").clickText("确定").click("baocunBT");
		// Ticking dsq_zhou2_TV and dsq_zhou4_TV yields days 1,3 in both the row text and conf.
		// Minutes print unpadded, so hour 7 shows as 7:0.
		shows("每周1,3 " + hour + ":0执行");
		assertTrue(d.isShown("晚上关灯"));
		JSONObject conf = JSON.parseObject(sent("addPublicTimer.action").get("conf"));
		assertEquals("week", conf.getString("type"));
		assertEquals(hour + ":0", conf.getString("time"));
		assertEquals("C0000001", conf.getString("scene"));
		assertEquals("1,3", conf.getString("day"));
		assertFalse(conf.containsKey("sun"));
	}

	@Test
	public void addsOnceTimerAtTheChosenLocalTime() {
		// Fixes the zone so the date computed below matches the one the phone uses.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		serverTimers();
		d.click("youbianImageView").type("shezhi_dingshi_nameET", "一次");
		int hour = wheelUp("dingshi_shi_STV");
		d.click("tiaozhong_dsq_TV").clickText("离家").clickText("确定").click("baocunBT");
		JSONObject conf = JSON.parseObject(sent("addPublicTimer.action").get("conf"));
		// A once timer stores today's date and a zero-padded hour, so hour 2 gives the date
		// followed by " 02:00".
		assertEquals("once", conf.getString("type"));
		// today (the day picked by default) at the wheel's hour, in the phone's own time zone
		assertEquals(LocalDate.now(ZoneId.of("Asia/Shanghai")) + String.format(" %02d:00", hour), conf.getString("time"));
	}

	/** A scene ticked in a filtered list is the one saved. */
	@Test
	public void sceneTickedAfterSearchIsSaved() {
		serverTimers();
		d.click("youbianImageView").type("shezhi_dingshi_nameET", "搜索");
		// The search leaves only 离家 in the scene dialog, so the tick lands on a filtered row.
		d.click("tiaozhong_dsq_TV").type("sousoukuang_tankuang_EditText", "离");
		d.clickText("离家").clickText("确定").click("baocunBT");
		assertEquals("C0000002", JSON.parseObject(sent("addPublicTimer.action").get("conf")).getString("scene"));
	}

	@Test
	public void editsSunTimer() {
		serverTimers();
		// The second server timer opens with its 日落前 setting.
		d.row("listView", 2);
		assertEquals("日落前", ((TextView) d.find("shezhi_dingshi_leixingTV")).getText().toString());
		d.click("shezhi_dingshi_fangshiLL").clickText("每日循环");
		d.click("shezhi_dingshi_leixingLL").clickText("日出后");
		// The editor keeps the timer's existing scene and adds 回家. The saved list is therefore
		// C0000002 followed by C0000001.
		d.click("tiaozhong_dsq_TV").clickText("回家").clickText("确定").click("baocunBT");
		shows("每天 日出后30分钟执行");
		assertEquals("2", sent("modifyPublicTimer.action").get("id"));
		JSONObject conf = JSON.parseObject(sent("modifyPublicTimer.action").get("conf"));
		assertEquals("day", conf.getString("type"));
		// 日出后 with its 30 minutes is saved as ra:30.
		assertEquals("ra:30", conf.getString("sun"));
		assertEquals("C0000002,C0000001", conf.getString("scene"));
	}

	@Test
	public void saveChecksNameDayAndScene() {
		serverTimers();
		// Each save attempt trips one check, in order: name, then day for a weekly timer, then
		// scene. The latest toast shows the first check that fails.
		d.click("youbianImageView").click("baocunBT");
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		d.type("shezhi_dingshi_nameET", "无效");
		d.click("shezhi_dingshi_fangshiLL").clickText("每周循环").click("baocunBT");
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		d.click("dsq_zhou6_TV").click("baocunBT");
		assertEquals("请设置场景", ShadowToast.getTextOfLatestToast());
		d.settle(300);
		// After a pause, no add request may have reached the server.
		assertTrue(cloud.calls("addPublicTimer.action").isEmpty());
	}

	private ListView serverTimers() {
		d.click("shaixuanBT");
		shows("周末日落");
		d.settle(600);   // the list ignores taps closer than 500 ms
		return (ListView) d.find("listView");
	}

	/** The parameters of the first request for the action, once it has reached the stand-in. */
	private Map<String, String> sent(String action) {
		// The action name is the failure message, so a timeout names the request that never came.
		assertTrue(action, d.waitFor(() -> !cloud.calls(action).isEmpty(), 5000));
		// Always the first matching request, so a test that sends an action twice sees only the
		// first.
		return cloud.calls(action).get(0).params;
	}

	/** Drags a wheel up by 80 px and returns the row it settles on. */
	private int wheelUp(String id) {
		SelectItemView w = (SelectItemView) d.find(id);
		// Drags from y 200 to y 120 at x 50, 80 px upward in the wheel's own coordinates.
		drag(w, 50, 200, 50, 120);
		return w.getSelectItem();
	}

	private void drag(View v, float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// All events share down time t and are spaced 50 ms apart, with one midway move and one
		// end move, so the view gets a steady drag rather than a tap. The settle afterwards lets
		// the view react before the caller reads it.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
		d.settle(300);
	}


	private void shows(String text) {
		// On timeout the message includes the full screen dump.
		assertTrue(text + " not shown\n" + d.dump(), d.waitFor(() -> d.isShown(text), 5000));
	}
}
