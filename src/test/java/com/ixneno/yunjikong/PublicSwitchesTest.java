/*
 * Checks the public switches screen against a CloudServer whose project 1 gets its own sensor list
 * before login. The screen must call getPublicSensors.action once and show one row per named
 * sensor, with each key's scenes joined by commas. The helpers find views by resource id name.
 * Counting the visible views that carry an id gives the number of rows shown.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Public switches: each named sensor with its room, type, address and, per key, the scenes it runs. */
@RunWith(RobolectricTestRunner.class)
public class PublicSwitchesTest {
	/**
	 * Each test assigns this itself, and stop() closes it after each test.
	 */
	private CloudServer cloud;

	@After
	public void stop() throws Exception {
		cloud.close();
	}

	@Test
	public void sensorsWithRoomsKeysAndScenes() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		// own data: a panel in 书房 whose right-lower key runs two scenes; a sensor without a name is left out
		cloud.state.getJSONObject("projects").getJSONObject("1").put("sensors", JSON.parseArray("["
				+ "{\"houseid\":13,\"housename\":\"书房\",\"sensorname\":\"书桌开关\",\"sensortype\":\"0105\",\"addr\":\"00130001\","
				+ "\"conf\":{\"10\":[{\"virtualaddr\":\"00070001\",\"sceneID\":\"1\",\"scenename\":\"回家\"}],"
				+ "\"30\":[{\"virtualaddr\":\"00070002\",\"sceneID\":\"2\",\"scenename\":\"离家\"},"
				+ "{\"virtualaddr\":\"00070001\",\"sceneID\":\"1\",\"scenename\":\"回家\"}]}},"
				+ "{\"houseid\":12,\"housename\":\"主卧\",\"sensorname\":null,\"sensortype\":null,\"addr\":\"00120001\",\"conf\":{}}]"));
		// Logging in only after the edit above matters. The server answers from its live state, so
		// these sensors are what the screen receives.
		AppDriver d = Session.home(cloud);
		d.clickText("公共开关");
		// Waits up to 5000 ms for a visible row, since the list fills only after the network
		// reply. The count of exactly 1 below then shows that the nameless sensor in 主卧 got no
		// row.
		assertTrue(d.waitFor(() -> count(d.find("listView"), "leixinTV") > 0, 5000));
		assertEquals(1, cloud.calls("getPublicSensors.action").size());
		assertEquals(1, count(d.find("listView"), "leixinTV"));
		assertEquals("书桌开关", text(d, "nameTV"));
		assertEquals("2.4G开关", text(d, "leixinTV"));
		assertEquals("书房", text(d, "fangjianTV"));
		assertEquals("00130001", text(d, "dizhiTV"));
		// Conf key 10 shows beside 右上键 and key 30 beside 右下键. Key 30's two scenes appear in the
		// order the server sent them, joined by a comma.
		assertEquals("回家", beside(d, "右上键"));
		assertEquals("离家,回家", beside(d, "右下键"));
	}

	private static String text(AppDriver d, String id) { return ((TextView) d.find(id)).getText().toString(); }

	/** The scenes shown beside a key's name. */
	private static String beside(AppDriver d, String key) {
		View name = d.findText(key);
		ViewGroup row = (ViewGroup) name.getParent();
		// Takes the sibling right after the key's label in the same parent. This relies on the
		// label and its scene text being adjacent children.
		return ((TextView) row.getChildAt(row.indexOfChild(name) + 1)).getText().toString();
	}

	private static int count(View v, String idName) {
		// A view counts only if it is shown and its id equals the id resolved from the name in the
		// app's package. The recursion then adds the matches from every child.
		int n = v.isShown() && v.getId() == v.getResources().getIdentifier(idName, "id", v.getContext().getPackageName()) ? 1 : 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += count(((ViewGroup) v).getChildAt(i), idName);
		return n;
	}
}
