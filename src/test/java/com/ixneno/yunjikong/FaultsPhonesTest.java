/*
 * Tests the fault list and the alarm-phone list against a CloudServer whose project 1 is given two
 * phones before each test. Tests reach the screens through Session.home and the home screen's
 * labels and act through AppDriver. They then check the requests the server logged, the phones
 * string in the server state, the local fault count from GuzhuangService, and the toasts shown.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ixneno.yunjikong.modular.jichu.view.BaojingActivity;
import com.ixneno.yunjikong.modular.jichu.view.ShouyeActivity;
import com.ixneno.yunjikong.sql.GuzhuangService;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Faults (BaojingActivity, ChuliBaojingView) and alarm phones (BaojingDianhuaActivity) against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaultsPhonesTest {
	private CloudServer cloud;
	private JSONObject project;

	@Before
	public void start() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		// A reference into the server's state object, so the phones the server stores through
		// setAlertPhones show up in later reads of it.
		project = cloud.state.getJSONObject("projects").getJSONObject("1");
		project.put("phones", "13511110001,13511110002");
	}

	@After
	public void stop() throws Exception {
		cloud.close();
	}



	private AppDriver faults() {
		AppDriver d = Session.home(cloud).clickText("故障报警");
		// The label waited for only appears once the fault list has loaded.
		assertTrue(d.waitFor(() -> d.isShown("处理"), 5000));
		return d;
	}

	@Test
	public void handleFaultSwitchToHistoryAndBackWithResultOk() {
		AppDriver d = faults();
		assertTrue(d.isShown("吊灯") && d.isShown("调光灯") && !d.isShown("床头灯"));
		// Two open faults are stored locally after the list loads; handling one drops the count to
		// 1.
		assertEquals(2, new GuzhuangService(d.app()).GetCount());
		// Opens the handling view, confirms once, types the fix text, then confirms again to
		// submit it.
		d.click("chuliTV").click("queding_BT").type("neirongET", "更换驱动").click("queding_BT");
		assertTrue(d.waitFor(() -> !d.isShown("吊灯"), 5000));
		assertEquals("更换驱动", cloud.calls("closeFaultRecord.action").get(0).params.get("fixmethod"));
		assertEquals(1, new GuzhuangService(d.app()).GetCount());
		d.click("shaixuanBT");
		assertTrue(d.waitFor(() -> d.isShown("床头灯") && d.isShown("吊灯"), 5000));
		// Index 2 is the third getFaultRecords call, made after the filter button; that call asks
		// for history.
		assertEquals("1", cloud.calls("getFaultRecords.action").get(2).params.get("history"));
		// the Back key, as the user presses it
		d.top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		d.settle(0);
		// Back finished the fault screen, and follow popped it and delivered its result to the
		// home screen.
		assertEquals(ShouyeActivity.class, d.top().getClass());
		// RESULT_OK made the home screen reload: its badge now counts one open fault
		assertTrue(d.waitFor(() -> cloud.calls("getFaultRecords.action").size() == 4 && d.isShown("1"), 5000));
	}

	@Test
	public void filteredByDeviceThenUnrecoveredWarningAndEmptyText() {
		AppDriver d = Session.home(cloud);
		// as FangjianActivity opens it from a device's fault icon
		Intent i = new Intent(d.top(), BaojingActivity.class).putExtra("address", "00010001").putExtra("isShaixuan", true);
		// Started for a result from the home screen, so follow hands the outcome back to it when
		// the screen finishes.
		d.top().startActivityForResult(i, 1001);
		assertTrue(d.waitFor(() -> d.isShown("吊灯"), 5000));
		assertFalse(d.isShown("调光灯"));
		d.click("chuliTV");
		assertTrue(d.find("GuzhangTV").isShown());
		assertEquals("继续", ((TextView) d.find("queding_BT")).getText().toString());
		// The text field is looked up from the dialog's root directly, because find would throw
		// for a hidden view.
		assertFalse(d.find("quxiao_BT").getRootView().findViewById(R.id.neirongET).isShown());
		d.click("queding_BT");
		assertEquals("提交", ((TextView) d.find("queding_BT")).getText().toString());
		d.click("queding_BT");
		// Submitting with the text field empty shows this toast and sends no request.
		assertEquals(d.app().getString(R.string.msg_jichu_chuliyijian), ShadowToast.getTextOfLatestToast());
		d.settle(300);
		assertTrue(cloud.calls("closeFaultRecord.action").isEmpty());
		assertTrue(d.find("neirongET").isShown());
	}

	private AppDriver phones() {
		AppDriver d = faults().click("yonghu_LL");
		// Waits for the second phone set in start, so the list has loaded.
		assertTrue(d.waitFor(() -> d.isShown("13511110002"), 5000));
		return d;
	}

	@Test
	public void phonesAddEditDeleteEachUploadTheList() {
		AppDriver d = phones();
		d.click("youbianImageView").type("sousoukuang_tankuang_EditText", "13900000008").click("quedingTextView");
		assertTrue(d.waitFor(() -> cloud.calls("setAlertPhones.action").size() == 1, 5000));
		// A new number is appended to the comma-separated list, and the whole list is uploaded.
		assertEquals("13511110001,13511110002,13900000008", project.getString("phones"));
		d.row("listView", 1).type("sousoukuang_tankuang_EditText", "13600000007").click("quedingTextView");
		assertTrue(d.waitFor(() -> cloud.calls("setAlertPhones.action").size() == 2, 5000));
		// Editing row 1 replaced the first stored number in place, keeping the order; the whole
		// list is uploaded again.
		assertEquals("13600000007,13511110002,13900000008", project.getString("phones"));
		d.longRow("listView", 2).clickText("确定");
		assertTrue(d.waitFor(() -> cloud.calls("setAlertPhones.action").size() == 3, 5000));
		// The long press on row 2 and the confirm removed the second stored number.
		assertEquals("13600000007,13900000008", project.getString("phones"));
		assertTrue(d.isShown("13600000007") && d.isShown("13900000008") && !d.isShown("13511110002"));
	}

	@Test
	public void nameDialogChecks() {
		AppDriver d = phones().click("youbianImageView");
		EditText e = (EditText) d.find("sousoukuang_tankuang_EditText");
		// The field accepts digits only; the over-long entry below is cut to its first 11 digits.
		assertEquals(InputType.TYPE_CLASS_NUMBER, e.getInputType());
		d.type("sousoukuang_tankuang_EditText", "1390000000899");
		assertEquals("13900000008", e.getText().toString());
		d.type("sousoukuang_tankuang_EditText", "").click("quedingTextView");
		assertEquals(d.app().getString(R.string.act_add_device_name_not_null_warning), ShadowToast.getTextOfLatestToast());
		d.type("sousoukuang_tankuang_EditText", "13511110001").click("quedingTextView");
		// An empty name and a number already in the list are each rejected with a toast, and no
		// upload happens.
		assertEquals(d.app().getString(R.string.name_exist), ShadowToast.getTextOfLatestToast());
		d.settle(300);
		assertTrue(cloud.calls("setAlertPhones.action").isEmpty());
		// after a rejected number the same dialog still takes a good one
		d.type("sousoukuang_tankuang_EditText", "13900000008").click("quedingTextView");
		assertTrue(d.waitFor(() -> cloud.calls("setAlertPhones.action").size() == 1, 5000));
		// After a good number the dialog closes, so its field is no longer shown.
		assertFalse(e.isShown());
	}
}
