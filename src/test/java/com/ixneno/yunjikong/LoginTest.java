/*
 * Tests the login screen against a CloudServer reached through the local server card. toStandIn
 * agrees to the consent, starts the server and types its address, with the port filled into a
 * format string. The tests then log in, or fail to, and check the toasts, the stored preferences,
 * the screen on top and the login calls the server logged. Several steps settle 600 ms first,
 * because the screen ignores taps that come too soon after the last one.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belvira.icontrol.businesslogic.ConfigManager;
import com.belvira.tools.SharedPreferencesTool;
import com.ixneno.yunjikong.modular.jichu.view.DengluActivity;
import com.ixneno.yunjikong.modular.jichu.view.ShouyeActivity;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login job: consent, server and mode cards, input checks, wrong password, project list, one project, guest. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * Stays null in tests that never start a server, hence the check in stop.
	 */
	private CloudServer cloud;

	@After
	public void stop() throws Exception {
		if (cloud != null) cloud.close();
	}


	/** Agrees to the consent and points the app at the stand-in through the local server card. */
	private AppDriver toStandIn() throws Exception {
		return toStandIn("127.0.0.1:%d/edService");
	}

	/** As toStandIn(), typing the server as the given format of the stand-in's port. */
	private AppDriver toStandIn(String server) throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		AppDriver d = new AppDriver().launch().clickText("同意");
		// A long press on the central-control card offers the server choice; 本地 then takes the
		// address typed into name_EV, which ping_TV applies.
		d.longClick("jikongCV").clickText("本地");
		d.type("name_EV", String.format(server, cloud.port())).click("ping_TV");
		return d;
	}

	@Test
	public void wrongPasswordThenProjectListThenHome() throws Exception {
		AppDriver d = toStandIn();
		assertEquals("http://127.0.0.1:" + cloud.port() + "/edService/", SharedPreferencesTool.getString(d.app(), "TIAOSHIFUWUQI", ""));
		// Type 2 is what the local server card stores.
		assertEquals(2, ConfigManager.GetFuwuqiType());
		d.type("usernameEditView2", "13800000000").type("passEditView2", "wrong").click("yueduTongyiRB").click("denglu_TV");
		// The toast comes from the server's answer, so the login screen stays on top.
		assertTrue(d.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
		assertEquals(DengluActivity.class, d.top().getClass());
		d.settle(600); // past the double-click guard
		d.type("passEditView2", "123456").click("denglu_TV");
		assertTrue(d.waitFor(() -> d.isShown("选择项目"), 5000));
		// With several projects, a picker lists them, and the chosen one becomes the home title
		// and the stored projectId.
		assertTrue(d.isShown("阳光花园"));
		d.clickText("滨江大厦").clickText("确定");
		assertTrue(d.waitFor(() -> d.top() instanceof ShouyeActivity, 5000));
		assertEquals("滨江大厦", ((android.widget.TextView) d.find("zhongjianTextView")).getText().toString());
		assertEquals("2", SharedPreferencesTool.getString(d.app(), "projectId", ""));
		assertEquals("13800000000", SharedPreferencesTool.getString(d.app(), "phone_jikong", ""));
		// Index 1 is the second, successful login.
		assertEquals("123456", cloud.calls("login.action").get(1).params.get("password"));
	}

	/** A server typed as http://host:port, without a path, gets the default service path. */
	@Test
	public void serverWithoutPathGetsTheServicePath() throws Exception {
		AppDriver d = toStandIn("http://127.0.0.1:%d");
		// A bare host and port gets /edService/ appended, the same stored value as the full form
		// above.
		assertEquals("http://127.0.0.1:" + cloud.port() + "/edService/", SharedPreferencesTool.getString(d.app(), "TIAOSHIFUWUQI", ""));
	}

	@Test
	public void inputChecksAndConsentOnce() {
		AppDriver d = new AppDriver().launch();
		assertTrue(d.isShown("服务协议和隐私政策"));
		d.clickText("同意");
		// A second launch reads the stored consent, so the dialog is not shown again.
		d = new AppDriver().launch(); // the next start: no consent again
		assertFalse(d.isShown("服务协议和隐私政策"));
		// The checks run in order: consent box, then user name, then password. Each failing one
		// shows its own toast and stops the login.
		d.click("denglu_TV");
		assertEquals("请阅读并同意隐私政策和用户协议", ShadowToast.getTextOfLatestToast());
		d.settle(600);
		d.click("yueduTongyiRB").click("denglu_TV");
		assertEquals(d.app().getString(R.string.user_name_null), ShadowToast.getTextOfLatestToast());
		d.settle(600);
		d.type("usernameEditView2", "13800000000").click("denglu_TV");
		assertEquals(d.app().getString(R.string.input_password_title), ShadowToast.getTextOfLatestToast());
		assertEquals(DengluActivity.class, d.top().getClass());
	}

	@Test
	public void cloudModeWithOneProjectGoesStraightHome() throws Exception {
		AppDriver d = toStandIn();
		d.click("yunkongCV").settle(600);
		// Choosing the cloud card stores flag 0.
		assertEquals(0, ConfigManager.GetFuwuqiFlag());
		d.type("usernameEditView", "13900000000").type("passEditView", "654321").click("yueduTongyiRB").click("denglu_TV");
		assertTrue(d.waitFor(() -> d.top() instanceof ShouyeActivity, 5000));
		assertEquals("滨江大厦", ((android.widget.TextView) d.find("zhongjianTextView")).getText().toString());
		assertEquals("2", SharedPreferencesTool.getString(d.app(), "projectId", ""));
		// A cloud login stores the phone under phone2 and leaves phone_jikong, the central-control
		// key, empty.
		assertEquals("13900000000", SharedPreferencesTool.getString(d.app(), "phone2", ""));
		assertEquals("", SharedPreferencesTool.getString(d.app(), "phone_jikong", ""));
	}

	@Test
	public void registerLinkEntersHomeAsGuest() {
		AppDriver d = new AppDriver().launch().clickText("同意");
		d.settle(600); // the screen lays out its fields 450 ms after it opens
		d.click("zhuceTextView");
		assertEquals(ShouyeActivity.class, d.top().getClass());
		assertEquals("", SharedPreferencesTool.getString(d.app(), "projectId", ""));
		// Row 0 of the grid opens the login prompt for a guest.
		d.row("listView", 0);
		assertTrue(d.isShown("对不起，此功能需要登录后才可以使用。"));
		d.clickText("去登录");
		assertEquals(DengluActivity.class, d.top().getClass());
	}

	/** Code 15 (token expired) on any call finishes every screen and opens login with the server's message. */
	@Test
	public void expiredTokenReturnsToLogin() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		AppDriver d = Session.home(cloud);
		// From here on every call answers with code 15, so the next request made from home trips
		// it.
		cloud.expireTokens();
		d.clickText("控制区域");
		assertTrue(d.waitFor(() -> d.top() instanceof DengluActivity, 5000));
		// Only the login screen remains, so every other screen was finished.
		assertEquals(1, d.stack.size());
		assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
