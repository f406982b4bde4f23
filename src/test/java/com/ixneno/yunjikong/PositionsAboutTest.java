/*
 * Tests the positions screen (add, rename and delete with name checks, and a load that fails), the
 * about screen's version check and download, and the user agreement. cloud serves the app's data;
 * site is a second CloudServer started by UpdateSite that answers the version query and serves the
 * apk. Each test creates the servers it needs, and stop closes whichever are set. The download
 * test follows the install intent recorded in d.external down to the file written in the app's
 * external files directory.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.ixneno.yunjikong.modular.jichu.view.DengluActivity;
import com.ixneno.yunjikong.modular.jikong.view.GuanyuActivity;
import com.ixneno.yunjikong.modular.jikong.view.WeizhiActivity;
import com.ixneno.yunjikong.modular.jikong.view.YingsiQuanxianActivity;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** Positions (位置管理), the about screen with its update check, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class PositionsAboutTest {
	// only in time when no test before this one in the fork looked up a host; the pom's argLine sets it for all
	static {
		// Runs once, when the class is loaded, before any test in it.
		UpdateSite.resolveHere();
	}

	/**
	 * Either may be left null by a test that does not use it.
	 */
	private CloudServer cloud, site;

	@After
	public void stop() throws Exception {
		if (cloud != null) cloud.close();
		if (site != null) site.close();
	}

	/**
	 * Joins the nameTV texts of the laid-out rows with commas; the pull-down header has no nameTV
	 * and is skipped, so two rows give "一楼,二楼".
	 */
	private static String names(AppDriver d) {
		ListView list = (ListView) d.find("listView");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(d.app().getResources().getIdentifier("nameTV", "id", d.app().getPackageName()));
			if (t != null) b.append(b.length() > 0 ? "," : "").append(t.getText());
		}
		return b.toString();
	}

	/**
	 * Types a name, confirms, and requires the given toast; the tests then keep typing into the
	 * same dialog.
	 */
	private static void confirm(AppDriver d, String name, String toast) {
		d.type("sousoukuang_tankuang_EditText", name).click("quedingTextView");
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void positionsAddRenameDeleteWithNameChecks() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		AppDriver d = Session.home(cloud);
		d.clickText("位置管理");
		d.waitFor(() -> names(d).equals("一楼,二楼"), 5000);
		assertEquals("一楼,二楼", names(d));
		// add: each check of the name dialog keeps it open, then a good name goes to the server
		d.click("youbianImageView");
		confirm(d, "一楼", "名称已存在");
		// A name of one space is treated as empty.
		confirm(d, " ", "设备名称不能为空");
		// Eleven characters go past the length limit.
		confirm(d, "一二三四五六七八九十一", "名称长度超出限制");
		d.type("sousoukuang_tankuang_EditText", "三楼").click("quedingTextView");
		assertTrue(d.waitFor(() -> names(d).equals("一楼,二楼,三楼"), 5000));
		assertEquals("三楼", cloud.calls("addPosition.action").get(0).params.get("name"));
		// rename by a tap on the row (row 0 is the list's pull-down header), past the screen's double-tap guard
		d.settle(600);
		// Index 3 is the third position, because index 0 is the header.
		d.row("listView", 3);
		assertEquals("三楼", ((TextView) d.find("sousoukuang_tankuang_EditText")).getText().toString());
		d.type("sousoukuang_tankuang_EditText", "地下室").click("quedingTextView");
		assertTrue(d.waitFor(() -> names(d).equals("一楼,二楼,地下室"), 5000));
		// delete by a long press, after confirming; then by the swiped row's delete button
		d.longRow("listView", 1).clickText("确定");
		assertTrue(d.waitFor(() -> names(d).equals("二楼,地下室"), 5000));
		// The delete button that findText finds is the swiped row's, and it leaves only 地下室.
		d.click(d.findText("删除")).clickText("确定");
		assertTrue(d.waitFor(() -> names(d).equals("地下室"), 5000));
		assertEquals(2, cloud.calls("deletePosition.action").size());
	}

	/** Adding a position on the screen whose list failed to load (server gone) does not crash. */
	@Test
	public void addAfterAFailedLoad() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		AppDriver d = Session.home(cloud);
		cloud.close();
		// Cleared so that only logs written after the server closed are searched.
		ShadowLog.reset();
		d.clickText("位置管理");
		// the screen shows nothing on a failed load; the request's failure is logged after the screen got it
		assertTrue(d.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("出错了")), 8000));
		d.settle(600);
		d.click("youbianImageView").type("sousoukuang_tankuang_EditText", "三楼").click("quedingTextView");
		// The add must leave the positions screen on top.
		assertEquals(WeizhiActivity.class, d.top().getClass());
	}

	@Test
	public void aboutShowsModeVersionServerAndUpdatesOverTls() throws Exception {
		site = UpdateSite.start();
		// The same version as the app's own, so the check must report that the app is up to date.
		site.latestVersion = "4.5.7.3";
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		AppDriver d = Session.home(cloud).click("icon");
		assertEquals(GuanyuActivity.class, d.top().getClass());
		// central control (the local server card sets flag 1) on the local server (type 2)
		assertEquals("易集控\n版本号 4.5.7.3", ((TextView) d.find("guanju_banben_TV")).getText().toString());
		// xiabiaoTV1 shows the server type, 本地, set by the local server card.
		assertEquals("本地", ((TextView) d.find("xiabiaoTV1")).getText().toString());
		// the same version as the app's: nothing to download
		d.click("Banben_LL");
		assertTrue(d.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 10000));
		// a newer one: offered, downloaded, handed to the installer through the FileProvider
		site.latestVersion = "4.5.8.0";
		site.apk = "new apk".getBytes("UTF-8");
		d.click("Banben_LL");
		assertTrue(d.waitFor(() -> d.isShown("发布了新版本 4.5.8.0，是否下载新版本？"), 10000));
		d.clickText("确定");
		// d.external records the intents that leave the app; the last one must be ACTION_VIEW, the
		// handover to the installer.
		assertTrue(d.waitFor(() -> !d.external.isEmpty() && Intent.ACTION_VIEW.equals(d.external.get(d.external.size() - 1).getAction()), 10000));
		Intent install = d.external.get(d.external.size() - 1);
		assertEquals("application/vnd.android.package-archive", install.getType());
		Uri apk = install.getData();
		assertEquals("com.ixneno.yunjikong.fileprovider", apk.getAuthority());
		// The FileProvider maps the file to /external_files/updateAppSexy.apk, and the bytes on
		// disk equal the apk the site served.
		assertEquals("/external_files/updateAppSexy.apk", apk.getPath());
		assertTrue(Arrays.equals(site.apk, Files.readAllBytes(new File(d.app().getExternalFilesDir(null), "updateAppSexy.apk").toPath())));
		// The version query carries type 5, and the apk is fetched from a path that embeds the
		// offered version.
		assertEquals("5", site.calls("getversions.action").get(0).params.get("type"));
		assertEquals("/endu/download/edzk_4.5.8.0.apk", site.requests.get(site.requests.size() - 1).path);
		// the agreement, from the about screen
		d.click("Xitongbanben_TV");
		assertEquals(YingsiQuanxianActivity.class, d.top().getClass());
		// tongyiBT finishes the agreement screen, returning to whichever screen opened it.
		d.click("tongyiBT");
		assertEquals(GuanyuActivity.class, d.top().getClass());
	}

	@Test
	public void agreementFromLoginShowsItsTextAndAgreeCloses() {
		AppDriver d = new AppDriver().launch().clickText("同意").click("YonghhuaTV");
		assertEquals(YingsiQuanxianActivity.class, d.top().getClass());
		assertEquals("用户协议", ((TextView) d.find("zhongjianTextView")).getText().toString());
		// The title reads 用户协议 and contentTV holds the agreement text.
		assertTrue(((TextView) d.find("contentTV")).getText().toString().startsWith("欢迎使用云控App"));
		d.click("tongyiBT");
		assertEquals(DengluActivity.class, d.top().getClass());
	}
}
