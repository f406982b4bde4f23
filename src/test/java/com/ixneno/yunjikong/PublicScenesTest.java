/*
 * Tests the public-scenes list and the scene detail screen against a CloudServer. Before each
 * test, open logs in and opens the list. The tests add, rename, delete and run scenes, then check
 * the calls the server logged, the list rows (names) and the scenes stored on the phone (stored).
 * Rows are reached through inRow, which skips the list's header. find edits or reads the server's
 * own JSON state directly, so one test can add a room to a scene before its detail screen loads
 * it.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvira.icontrol.businesslogic.ScenePublicManager;
import com.belvira.icontrol.entities.Scene;
import com.google.android.material.tabs.TabLayout;
import com.ixneno.yunjikong.modular.jikong.view.ChangjingXiangqingAcitivity;
import com.ixneno.yunjikong.modular.jikong.view.GonggongChangjingActivity;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Public scenes: list, add, rename, delete, run; the name checks; delete refused (25); the scene detail cards. */
@RunWith(RobolectricTestRunner.class)
public class PublicScenesTest {
	private CloudServer cloud;
	/**
	 * Shared by the tests and by the helpers, which all read the current screen through it.
	 */
	private AppDriver d;

	@Before
	public void open() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		d = Session.home(cloud);
		d.clickText("公共场景");
		// Each test starts on the loaded list, with 离家 shown.
		assertTrue(d.waitFor(() -> names().contains("离家"), 5000));
	}

	@After
	public void stop() throws Exception {
		cloud.close();
	}

	@Test
	public void listAddRenameDeleteRun() {
		assertEquals(List.of("回家", "离家"), names());
		// The loaded scenes are also written to local storage, in the same order.
		assertEquals(List.of("回家", "离家"), stored());
		d.click("youbianImageView").type("sousoukuang_tankuang_EditText", "晚安").click("quedingTextView");
		assertTrue(d.waitFor(() -> names().contains("晚安"), 5000));
		assertEquals("晚安", cloud.calls("addPublicScene.action").get(0).params.get("name"));
		assertEquals(List.of("回家", "离家", "晚安"), stored());

		// A long press on the row's zhuti_LL opens the rename dialog, with no tap guard in the
		// way.
		inRow("晚安", "zhuti_LL").performLongClick();
		d.type("sousoukuang_tankuang_EditText", "睡眠").click("quedingTextView");
		assertTrue(d.waitFor(() -> names().contains("睡眠"), 5000));
		Map<String, String> p = cloud.calls("modifyPublicScene.action").get(0).params;
		assertEquals("睡眠", p.get("name"));
		// The rename sends the scene's sceneID from the server state as id.
		assertEquals(String.valueOf(find("睡眠").get("sceneID")), p.get("id"));

		// Waits past the screen's guard against taps that come too close together.
		d.settle(600);
		d.click(inRow("离家", "right_LL"));
		// The confirm text names the scene and warns about the switches and timers that use it.
		d.findText("确定要删除“离家”公共场景吗？\n公共场景被删除后，其相关的公共开关、定时器都将无法使用。");
		d.clickText("确定");
		assertTrue(d.waitFor(() -> !names().contains("离家"), 5000));
		assertEquals("2", cloud.calls("deletePublicScene.action").get(0).params.get("id"));

		d.settle(600);
		// A tap on the row's shanchuTV sends a single deviceControl.action; the checks below cover
		// every field it carries.
		d.click(inRow("回家", "shanchuTV"));
		assertTrue(d.waitFor(() -> cloud.calls("deviceControl.action").size() == 1, 5000));
		p = cloud.calls("deviceControl.action").get(0).params;
		assertEquals("0", p.get("houseid"));
		assertEquals("1", p.get("projectid"));
		assertEquals("7", p.get("type"));
		assertEquals("C0000001", p.get("address"));
		assertEquals("FF", p.get("status"));
	}

	@Test
	public void nameChecksKeepTheDialogOpen() {
		// Confirming with nothing typed shows the empty-name toast, and the dialog stays open.
		d.click("youbianImageView").click("quedingTextView");
		assertEquals("设备名称不能为空", ShadowToast.getTextOfLatestToast());
		d.type("sousoukuang_tankuang_EditText", "一二三四五六七八九十一").click("quedingTextView");
		assertEquals("名称长度超出限制", ShadowToast.getTextOfLatestToast());
		d.type("sousoukuang_tankuang_EditText", "离家").click("quedingTextView");
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		// None of the refused names reached the server.
		assertEquals(0, cloud.calls("addPublicScene.action").size());
		// after a taken name the same dialog still takes a free one
		d.type("sousoukuang_tankuang_EditText", "起床").click("quedingTextView");
		assertTrue(d.waitFor(() -> names().contains("起床"), 5000));
		assertEquals(1, cloud.calls("addPublicScene.action").size());
	}

	/** With the list not loaded (server gone), a new name is still checked and sent, without a crash. */
	@Test
	public void addAfterAFailedLoad() throws Exception {
		// Goes back and closes the server, so the list's second load fails.
		d.back();
		cloud.close();
		d.clickText("公共场景");
		assertTrue(d.waitFor(() -> "服务器无法访问".equals(ShadowToast.getTextOfLatestToast()), 8000));
		d.settle(600);
		d.click("youbianImageView").type("sousoukuang_tankuang_EditText", "晚安").click("quedingTextView");
		// Adding on a list that failed to load must leave the scenes screen on top.
		assertEquals(GonggongChangjingActivity.class, d.top().getClass());
	}

	/** Typing in the search box of a scene detail that failed to load (server gone) does not crash. */
	@Test
	public void searchInADetailThatFailedToLoad() throws Exception {
		cloud.close();
		d.click(inRow("回家", "zhuti_LL"));
		assertTrue(d.waitFor(() -> "服务器无法访问".equals(ShadowToast.getTextOfLatestToast()), 8000));
		// Typing into a detail screen whose load failed must leave that screen open.
		d.type("sousuoET", "客");
		assertEquals(ChangjingXiangqingAcitivity.class, d.top().getClass());
	}

	@Test
	public void deleteOfSceneUsedInRoomsIsRefused() {
		// The server refuses with code 25, and the app shows the rooms that use the scene.
		d.click(inRow("回家", "right_LL")).clickText("确定");
		assertTrue(d.waitFor(() -> cloud.calls("deletePublicScene.action").size() == 1, 5000));
		// The condition never holds, so this only lets 500 ms pass before the dialog is looked
		// for.
		d.waitFor(() -> false, 500);
		d.findText("对不起，您不能删除此场景，该公共场景已经配置了多个房间的回路，您需要清空场景配置后才能删除。\n其中场景配置包括以下房间：\n客厅，主卧");
		d.clickText("确定");
		// The list is unchanged and no second delete was sent.
		assertEquals(List.of("回家", "离家"), names());
		assertEquals(1, cloud.calls("deletePublicScene.action").size());
	}

	@Test
	public void detailShowsRoomCardsWithTabsAndSearch() {
		// own data: a third room with a curtain set to open
		find("回家").getJSONArray("detail").add(JSON.parseObject("{\"houseid\":\"13\",\"housename\":\"书房\",\"devices\":"
				+ "[{\"name\":\"窗帘\",\"id\":105,\"actType\":\"1007\",\"type\":\"0\",\"status\":\"FA\"}]}"));
		// The scene is opened after its server data was edited, so the detail screen loads three
		// rooms.
		d.click(inRow("回家", "zhuti_LL"));
		assertEquals(ChangjingXiangqingAcitivity.class, d.top().getClass());
		// One tab per room, so three tabs mean the detail has loaded.
		assertTrue(d.waitFor(() -> tabs().getTabCount() == 3, 5000));
		assertEquals("1", cloud.calls("getPublicSceneDetail.action").get(0).params.get("id"));
		assertEquals("回家", ((TextView) d.find("zhongjianTextView")).getText().toString());
		assertEquals("开", state("吊灯"));
		assertEquals("亮度80%", state("调光灯"));
		assertEquals("关", state("床头灯"));
		assertEquals("开窗帘", state("窗帘"));
		// Child 2, the last child of three, is the top card.
		View top = ((RecyclerView) d.find("listView")).getChildAt(2);
		assertEquals("the card is laid out as wide as it measured, so its state texts are not cut off", top.getMeasuredWidth(), top.getWidth());

		// swiping the top card (客厅) away brings 主卧 up, and its tab with it
		swipeTopCard();
		RecyclerView cards = (RecyclerView) d.find("listView");
		// The swiped card leaves the adapter, and the tab selection follows the card now on top.
		assertEquals(2, cards.getAdapter().getItemCount());
		assertEquals(1, tabs().getSelectedTabPosition());

		d.type("sousuoET", "书");
		// Searching 书 keeps one tab and one card, both for 书房; an empty search brings all three
		// tabs back.
		assertEquals(1, tabs().getTabCount());
		assertEquals("书房", tabs().getTabAt(0).getText().toString());
		assertEquals(1, ((RecyclerView) d.find("listView")).getAdapter().getItemCount());
		d.type("sousuoET", "");
		assertEquals(3, tabs().getTabCount());
	}

	private TabLayout tabs() { return (TabLayout) d.find("listView_title"); }

	/** The state text shown beside a device on the cards. */
	private String state(String device) {
		// The state text is a sibling of the device's name, found under the name's parent.
		View name = d.findText(device);
		return ((TextView) ((View) name.getParent()).findViewById(name.getResources().getIdentifier("neirong_TV", "id", d.app().getPackageName()))).getText().toString();
	}

	private void swipeTopCard() {
		RecyclerView rv = (RecyclerView) d.find("listView");
		// The last child is drawn on top of the stack of cards.
		View top = rv.getChildAt(rv.getChildCount() - 1);
		// The touch starts at the list's horizontal centre, 20 px below the card's top edge.
		float x = rv.getWidth() / 2f, y = top.getTop() + 20;
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a tenth of the width each, 10 ms apart; with a width of 1000, x runs from
		// 500 to 1500 by t+100.
		for (int i = 1; i <= 10; i++)
			rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + i * rv.getWidth() / 10f, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + rv.getWidth(), y, 0));
		// Gives the swipe animation time to finish before the cards are read.
		d.settle(1000);
	}

	/**
	 * Walks the scenes of project 1 in the server's state and returns null when no sceneName
	 * matches; the object returned is the live state, so changes to it affect later answers.
	 */
	private JSONObject find(String name) {
		for (Object o : cloud.state.getJSONObject("projects").getJSONObject("1").getJSONArray("scenes"))
			if (name.equals(((JSONObject) o).getString("sceneName"))) return (JSONObject) o;
		return null;
	}

	private List<String> stored() {
		List<String> out = new ArrayList<>();
		// Reads the scenes stored on the phone, not those shown on screen.
		for (Scene s : new ScenePublicManager(d.app()).GetAllScenes()) out.add(s.getName());
		return out;
	}

	/** The scene names of the list's rows, in order. */
	private List<String> names() {
		List<String> out = new ArrayList<>();
		ViewGroup list = (ViewGroup) d.find("listView");
		for (int i = 0; i < list.getChildCount(); i++) {
			// The header has no nameTV and is skipped, so the list holds only scene names.
			TextView name = list.getChildAt(i).findViewById(id("nameTV"));
			if (name != null) out.add(name.getText().toString());
		}
		return out;
	}

	/** The view with this id in the row of the named scene (the list's first child is its header). */
	private View inRow(String scene, String idName) {
		// Adding 1 skips the header, so scene index 0 is child 1.
		return ((ViewGroup) d.find("listView")).getChildAt(1 + names().indexOf(scene)).findViewById(id(idName));
	}

	private int id(String name) { return d.app().getResources().getIdentifier(name, "id", d.app().getPackageName()); }
}
