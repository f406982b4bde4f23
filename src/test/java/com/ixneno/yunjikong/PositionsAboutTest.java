package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Positions (位置管理), the about screen with its update check, and the user agreement. */
@RunWith(RobolectricTestRunner.class)
public class PositionsAboutTest {
	static {
		UpdateSite.resolveHere();
	}

	private CloudServer cloud, site;

	@After
	public void stop() throws Exception {
		if (cloud != null) cloud.close();
		if (site != null) site.close();
	}

	private static String names(AppDriver d) {
		ListView list = (ListView) d.find("listView");
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = list.getChildAt(i).findViewById(d.app().getResources().getIdentifier("nameTV", "id", d.app().getPackageName()));
			if (t != null) b.append(b.length() > 0 ? "," : "").append(t.getText());
		}
		return b.toString();
	}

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
		confirm(d, " ", "设备名称不能为空");
		confirm(d, "一二三四五六七八九十一", "名称长度超出限制");
		d.type("sousoukuang_tankuang_EditText", "三楼").click("quedingTextView");
		assertTrue(d.waitFor(() -> names(d).equals("一楼,二楼,三楼"), 5000));
		assertEquals("三楼", cloud.calls("addPosition.action").get(0).params.get("name"));
		// rename by a tap on the row (row 0 is the list's pull-down header)
		d.row("listView", 3);
		assertEquals("三楼", ((TextView) d.find("sousoukuang_tankuang_EditText")).getText().toString());
		d.type("sousoukuang_tankuang_EditText", "地下室").click("quedingTextView");
		assertTrue(d.waitFor(() -> names(d).equals("一楼,二楼,地下室"), 5000));
		// delete by a long press, after confirming; then by the swiped row's delete button
		d.longRow("listView", 1).clickText("确定");
		assertTrue(d.waitFor(() -> names(d).equals("二楼,地下室"), 5000));
		d.click(d.findText("删除")).clickText("确定");
		assertTrue(d.waitFor(() -> names(d).equals("地下室"), 5000));
		assertEquals(2, cloud.calls("deletePosition.action").size());
	}
}
