package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvira.view.SelectItemView;

import java.time.LocalDate;
import java.time.ZoneId;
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
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void start() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		d = Session.home(cloud);
		d.clickText("定时器");
		shows("网关定时");
	}

	@After
	public void stop() throws Exception {
		TimeZone.setDefault(zone);
		cloud.close();
	}

	@Test
	public void listsSwitchesEnablesAndDeletes() {
		assertEquals(1, cloud.calls("getPublicScenes.action").size());
		// the gateway timer: its switch after the confirm dialog, then it opens read-only
		d.click("qidongBT").clickText("确定");
		d.waitFor(() -> cloud.calls("setLocalPublicTimerEnable.action").size() == 1, 5000);
		assertEquals("0", cloud.calls("setLocalPublicTimerEnable.action").get(0).params.get("enable"));
		d.settle(600);
		d.row("listView", 1);
		assertEquals("查看定时器", text("zhongjianTextView"));
		assertFalse(d.top().findViewById(R.id.baocunBT).isShown());
		d.back().settle(600);
		// the server timers, each load refreshing the public scenes
		d.click("shaixuanBT");
		shows("周末日落");
		assertEquals(3, cloud.calls("getPublicScenes.action").size());
		d.settle(600);
		View second = ((ListView) d.find("listView")).getChildAt(2);
		d.click(second.findViewById(R.id.qidongBT)).clickText("确定");
		d.waitFor(() -> cloud.calls("setPublicTimerEnable.action").size() == 1, 5000);
		assertEquals("2", cloud.calls("setPublicTimerEnable.action").get(0).params.get("id"));
		assertEquals("1", cloud.calls("setPublicTimerEnable.action").get(0).params.get("enable"));
		// swipe the first row left, tap delete, confirm
		d.settle(600);
		ListView list = (ListView) d.find("listView");
		View first = list.getChildAt(1);
		float y = first.getTop() + first.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 300, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, y, 0));
		d.settle(300);
		assertTrue(first.getScrollX() > 0);
		d.click(first.findViewById(R.id.right_LL)).clickText("确定");
		d.waitFor(() -> cloud.calls("removePublicTimer.action").size() == 1, 5000);
		assertEquals("1", cloud.calls("removePublicTimer.action").get(0).params.get("id"));
		d.waitFor(() -> !has("早上开灯"), 5000);
		assertFalse(has("早上开灯"));
	}

	@Test
	public void addsWeeklyTimer() {
		d.click("shaixuanBT");
		shows("周末日落");
		d.settle(600);
		d.click("youbianImageView");
		d.type("shezhi_dingshi_nameET", "晚上关灯");
		d.click("shezhi_dingshi_fangshiLL").clickText("每周循环");
		d.click("dsq_zhou2_TV").click("dsq_zhou4_TV");
		int hour = drag("dingshi_shi_STV");
		assertNotEquals(0, hour);
		d.click("tiaozhong_dsq_TV").clickText("回家").clickText("确定");
		d.click("baocunBT");
		shows("每周1,3 " + hour + ":0执行");
		assertTrue(has("晚上关灯"));
		JSONObject conf = JSON.parseObject(cloud.calls("addPublicTimer.action").get(0).params.get("conf"));
		assertEquals("week", conf.getString("type"));
		assertEquals(hour + ":0", conf.getString("time"));
		assertEquals("C0000001", conf.getString("scene"));
		assertEquals("1,3", conf.getString("day"));
		assertFalse(conf.containsKey("sun"));
	}

	@Test
	public void addsOnceTimerAtTheChosenLocalTime() {
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
		d.click("shaixuanBT");
		shows("周末日落");
		d.settle(600);
		d.click("youbianImageView").type("shezhi_dingshi_nameET", "一次");
		int hour = drag("dingshi_shi_STV");
		d.click("tiaozhong_dsq_TV").clickText("离家").clickText("确定").click("baocunBT");
		d.waitFor(() -> cloud.calls("addPublicTimer.action").size() == 1, 5000);
		JSONObject conf = JSON.parseObject(cloud.calls("addPublicTimer.action").get(0).params.get("conf"));
		assertEquals("once", conf.getString("type"));
		// today (the day picked by default) at the wheel's hour, in the phone's own time zone
		assertEquals(LocalDate.now(ZoneId.of("Asia/Shanghai")) + String.format(" %02d:00", hour), conf.getString("time"));
	}

	@Test
	public void editsSunTimer() {
		d.click("shaixuanBT");
		shows("周末日落");
		d.settle(600);
		d.row("listView", 2);
		assertEquals("日落前", text("shezhi_dingshi_leixingTV"));
		d.click("shezhi_dingshi_fangshiLL").clickText("每日循环");
		d.click("shezhi_dingshi_leixingLL").clickText("日出后");
		d.click("tiaozhong_dsq_TV").clickText("回家").clickText("确定");
		d.click("baocunBT");
		shows("每天 日出后30分钟执行");
		CloudServer.Req r = cloud.calls("modifyPublicTimer.action").get(0);
		assertEquals("2", r.params.get("id"));
		JSONObject conf = JSON.parseObject(r.params.get("conf"));
		assertEquals("day", conf.getString("type"));
		assertEquals("ra:30", conf.getString("sun"));
		assertEquals("C0000002,C0000001", conf.getString("scene"));
	}

	@Test
	public void saveChecksNameDayAndScene() {
		d.click("shaixuanBT");
		shows("周末日落");
		d.settle(600);
		d.click("youbianImageView").click("baocunBT");
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		d.type("shezhi_dingshi_nameET", "无效");
		d.click("shezhi_dingshi_fangshiLL").clickText("每周循环").click("baocunBT");
		assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
		d.click("dsq_zhou6_TV").click("baocunBT");
		assertEquals("请设置场景", ShadowToast.getTextOfLatestToast());
		d.settle(300);
		assertTrue(cloud.calls("addPublicTimer.action").isEmpty());
	}

	/** Drags a wheel up by three finger-lengths of 40 px and returns the row it settles on. */
	private int drag(String id) {
		SelectItemView w = (SelectItemView) d.find(id);
		long t = SystemClock.uptimeMillis();
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 120, 0));
		w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 120, 0));
		d.settle(0);
		return w.getSelectItem();
	}

	private String text(String id) {
		return ((android.widget.TextView) d.find(id)).getText().toString();
	}

	private boolean has(String text) {
		try {
			d.findText(text);
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	private void shows(String text) {
		assertTrue(text + " not shown\n" + d.dump(), d.waitFor(() -> has(text), 5000));
	}
}
