/*
 * Drives the home screen and the rooms list through AppDriver, against a CloudServer built from
 * stubs/cloud/seed.json before each test and closed after it. Session.home logs in and lands on
 * home. The tests then tap, type and wait until the server's call log (cloud.calls) or the shown
 * views reach an expected state. Rows are read back through texts and rowView, which walk the live
 * view tree and report only shown TextViews. roomsWithPositions opens the positions screen before
 * the rooms, so that stored positions exist for the search and the popup.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvira.tools.SharedPreferencesTool;
import com.belvira.tuisong.sql.FangjianManager;
import com.ixneno.yunjikong.modular.jichu.util.wheelview.WheelView;
import com.ixneno.yunjikong.modular.jichu.view.DengluActivity;
import com.ixneno.yunjikong.modular.jichu.view.ShouyeActivity;
import com.ixneno.yunjikong.modular.jikong.view.GuanyuActivity;

import cloud.CloudServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home screen and rooms list, against the cloud stand-in; a room's devices are in RoomDevicesTest. */
@RunWith(RobolectricTestRunner.class)
public class HomeRoomsTest {
	/**
	 * Rebuilt for every test by start and closed by stop, so every call count read from
	 * cloud.calls starts at zero within a test.
	 */
	private CloudServer cloud;

	@Before
	public void start() throws Exception {
		// Port 0 lets the server take any free port; tests read it back through cloud.port()
		// wherever they type the address.
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
	}


	@After
	public void stop() throws Exception { cloud.close(); }

	@Test
	public void homeShowsGridAndBadgeOpensAboutLogsOutAndGatesGuests() {
		AppDriver d = Session.home(cloud);
		assertEquals("阳光花园", ((TextView) d.find("zhongjianTextView")).getText().toString());
		assertEquals(Arrays.asList("控制区域", "公共场景", "公共开关", "定时器", "位置管理", "故障报警"), texts(d.find("listView"), "name_TV"));
		// texts keeps only shown views, so a single "2" means exactly one grid row shows its
		// tishiTV badge.
		assertEquals(Arrays.asList("2"), texts(d.find("listView"), "tishiTV"));
		d.click("icon");
		assertEquals(GuanyuActivity.class, d.top().getClass());
		d.back();
		d.click("tuichu_LL");
		assertEquals(DengluActivity.class, d.top().getClass());
		// Logging out clears projectId, so the read falls back to its empty default.
		assertEquals("", SharedPreferencesTool.getString(d.app(), "projectId", ""));
		// as a guest every entry asks to log in first
		d.click("zhuceTextView");
		// zhuceTextView enters home without logging in, so every grid entry leads to the login
		// prompt below.
		assertEquals(ShouyeActivity.class, d.top().getClass());
		d.clickText("控制区域");
		d.findText("对不起，此功能需要登录后才可以使用。");
		d.clickText("去登录");
		assertEquals(DengluActivity.class, d.top().getClass());
		// One screen left on the stack shows that going to login finished the home screen rather
		// than stacking login on top of it.
		assertEquals(1, d.stack.size());
	}

	@Test
	public void cloudModeShowsRoomsAndFaultsOnlyRoomsWithoutPositionsAndSwitchesProject() {
		AppDriver d = new AppDriver().launch();
		d.clickText("同意");
		// A long press on the cloud card offers the server choice; 本地 makes the address typed into
		// name_EV the server, and ping_TV applies it.
		d.longClick("yunkongCV").clickText("本地");
		d.type("name_EV", "127.0.0.1:" + cloud.port() + "/edService").click("ping_TV");
		d.click("yunkongCV");
		// Lets the card switch finish before the login fields are typed into.
		d.settle(300);
		d.type("usernameEditView", "13800000000").type("passEditView", "123456");
		d.click("yueduTongyiRB").click("denglu_TV");
		d.waitFor(() -> d.isShown("阳光花园"), 5000);
		d.clickText("阳光花园").clickText("确定");
		d.waitFor(() -> !texts(d.find("listView"), "name_TV").isEmpty(), 5000);
		// In this mode the grid shows only these two entries, against six in the first test.
		assertEquals(Arrays.asList("控制区域", "故障报警"), texts(d.find("listView"), "name_TV"));
		assertEquals(Arrays.asList("2"), texts(d.find("listView"), "tishiTV"));
		d.clickText("控制区域");
		d.waitFor(() -> texts(d.find("listView"), "fangjianTV").size() == 3, 5000);
		// Cloud mode loads rooms through getHouse.action alone and never through the
		// position-filtered call, and it shows neither per-row position links nor the position
		// filter.
		assertEquals(1, cloud.calls("getHouse.action").size());
		assertEquals(0, cloud.calls("getHouseByProjectAndPosition.action").size());
		assertEquals(Arrays.asList(), texts(d.find("listView"), "xiugaiweizhiTV"));
		assertFalse(d.top().findViewById(id(d, "weizhiTV")).isShown());
		// the title logs in again with the remembered credentials (typing the cloud password ticked
		// "remember") and offers the projects
		d.back();
		d.click("zhongjianTextView");
		// The second login and the project list arrive asynchronously, so the wait needs both at
		// once.
		d.waitFor(() -> cloud.calls("login.action").size() == 2 && d.isShown("滨江大厦"), 5000);
		// Index 1 is the login made by the title tap; it carries the password remembered from the
		// first login.
		assertEquals("123456", cloud.calls("login.action").get(1).params.get("password"));
		d.clickText("滨江大厦").clickText("确定");
		// The switch both stores the new projectId and reloads the fault records; settle then lets
		// the title redraw.
		d.waitFor(() -> "2".equals(SharedPreferencesTool.getString(d.app(), "projectId", "")) && cloud.calls("getFaultRecords.action").size() == 2, 5000);
		d.settle(200);
		assertEquals("滨江大厦", ((TextView) d.find("zhongjianTextView")).getText().toString());
		// The second fault request names the new project.
		assertEquals("2", cloud.calls("getFaultRecords.action").get(1).params.get("projectid"));
	}

	@Test
	public void roomsAreStoredListedFilteredAndRefreshed() {
		AppDriver d = roomsWithPositions();
		View list = d.find("listView");
		assertEquals(Arrays.asList("主卧", "书房", "客厅"), texts(list, "fangjianTV"));
		// The loaded rooms are also written to the local table that FangjianManager reads, one row
		// per room.
		assertEquals(3, new FangjianManager(d.app()).select_all().size());
		// search by position, by name, by nothing that matches
		d.type("sousuoET", "一楼");
		assertEquals(Arrays.asList("客厅"), texts(list, "fangjianTV"));
		d.type("sousuoET", "卧");
		assertEquals(Arrays.asList("主卧"), texts(list, "fangjianTV"));
		d.type("sousuoET", "厨房");
		assertEquals(Arrays.asList(), texts(list, "fangjianTV"));
		// the position popup: 全部 and the stored positions; picking one clears the search
		d.click("weizhiTV");
		// The popup lives in its own window, so its rows are read from topWindow rather than from
		// the activity.
		assertEquals(Arrays.asList("全部", "一楼", "二楼"), texts(d.topWindow(), "item_TV"));
		d.clickText("二楼");
		// Picking a position empties the search box, and the list then shows only the rooms at
		// that position.
		assertEquals("", ((TextView) d.find("sousuoET")).getText().toString());
		assertEquals(Arrays.asList("主卧"), texts(list, "fangjianTV"));
		d.click("weizhiTV").clickText("全部");
		assertEquals(3, texts(list, "fangjianTV").size());
		// pull down to refresh
		pull(list);
		// The count of 2 is the first load plus the one sent by the pull.
		d.waitFor(() -> cloud.calls("getHouseByProjectAndPosition.action").size() == 2, 5000);
		d.settle(200);
		assertEquals(3, texts(list, "fangjianTV").size());
	}

	@Test
	public void positionChangeIsSentAndOnlySuccessClosesTheDialog() {
		AppDriver d = roomsWithPositions();
		View list = d.find("listView");
		// 书房 has no position: confirming without a pick sends position 0, which the server refuses
		d.click(rowView(list, "书房").findViewById(id(d, "xiugaiweizhiTV")));
		d.click("queding_BT");
		d.waitFor(() -> cloud.calls("addHousePosition.action").size() == 1, 5000);
		d.settle(200);
		// A room without a position is sent as positionid "0".
		assertEquals("0", cloud.calls("addHousePosition.action").get(0).params.get("positionid"));
		// The dialog's label is still shown, so a refused answer leaves the dialog open.
		d.findText("位置：");
		d.click("quxiao_BT");
		// 主卧 moves from 二楼 to 一楼 through the wheel
		d.click(rowView(list, "主卧").findViewById(id(d, "xiugaiweizhiTV")));
		// The dialog opens on the room's current position.
		assertEquals("二楼", ((TextView) d.find("saomiao_leixing_tianjiaTV")).getText().toString());
		d.click("saomiao_leixing_tianjiaLL");
		((WheelView) d.find("wheelview")).setCurrentItem(0);
		// Back closes the wheel and writes the pick into the dialog's label.
		d.back();
		assertEquals("一楼", ((TextView) d.find("saomiao_leixing_tianjiaTV")).getText().toString());
		d.click("queding_BT");
		d.waitFor(() -> cloud.calls("addHousePosition.action").size() == 2, 5000);
		d.settle(200);
		Map<String, String> p = cloud.calls("addHousePosition.action").get(1).params;
		// 主卧 goes out as houseid 12 with positionid 1, the id paired with 一楼.
		assertEquals("12", p.get("houseid"));
		assertEquals("1", p.get("positionid"));
		assertFalse(d.isShown("位置："));
		// After the success, the row's link shows the new position without a reload.
		assertEquals("一楼", ((TextView) rowView(list, "主卧").findViewById(id(d, "xiugaiweizhiTV"))).getText().toString());
	}

	/** Home, positions (which fill t_weizhi), back, rooms. */
	private AppDriver roomsWithPositions() {
		AppDriver d = Session.home(cloud);
		d.clickText("位置管理");
		// Waits for the positions request, then settles so the answer is stored before the screen
		// is left.
		d.waitFor(() -> cloud.calls("getPositions.action").size() == 1, 5000);
		d.settle(300);
		d.back().clickText("控制区域");
		// The rooms screen is ready once all three seeded rooms are shown.
		d.waitFor(() -> texts(d.find("listView"), "fangjianTV").size() == 3, 5000);
		return d;
	}

	/** Pulls the list down from its top, as a finger would. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10 near the top, then moves in ten 60-pixel steps to y 600,
		// each move timed y ms after the down; the fifth move, for example, is at y 300 and t+300.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 60; y <= 600; y += 60) list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		// The finger lifts 100 ms after the last move (t+600), at the same y.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/**
	 * Turns an id name into its resource int; getIdentifier returns 0 for an unknown name.
	 */
	static int id(AppDriver d, String name) { return d.app().getResources().getIdentifier(name, "id", d.app().getPackageName()); }


	/** The row of a list whose fangjianTV reads the name. */
	private static View rowView(View list, String name) {
		// Scans only the list's direct children, so only rows currently laid out can be found.
		ViewGroup g = (ViewGroup) list;
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			// texts skips hidden views, so a row whose fangjianTV is hidden never matches.
			List<String> t = texts(c, "fangjianTV");
			if (t.contains(name)) return c;
		}
		throw new IllegalStateException("no row " + name);
	}

	/** Texts of the shown TextViews with this id name under root, in order. */
	static List<String> texts(View root, String idName) {
		// An unknown name resolves to id 0, which matches only views that have no id of their own.
		int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
		List<String> out = new ArrayList<>();
		collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// A hidden view ends the walk for its whole subtree.
		if (!v.isShown()) return;
		// Pre-order, depth first, so texts come out in the same order as the view tree.
		if (v.getId() == id && v instanceof TextView) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
	}

	/** With the server unreachable the rooms load fails with code 99, which tells the user so. */
	@Test
	public void unreachableServerIsReported() throws Exception {
		AppDriver d = Session.home(cloud);
		// Closing after home is reached makes only the rooms load fail; the longer 8 second wait
		// allows for the connection failure.
		cloud.close();
		d.clickText("控制区域");
		assertTrue(d.waitFor(() -> "服务器无法访问".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 8000));
	}
}
