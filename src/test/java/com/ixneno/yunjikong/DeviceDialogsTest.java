package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.HongwaiManager;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The device dialogs of a room (FangjianAdapter's adjust and IR icons): what each sends to the cloud and shows. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDialogsTest {
	private CloudServer cloud;
	private AppDriver d;

	@Before
	public void openRoom() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		d = Session.home(cloud);
		d.clickText("控制区域");
		room("客厅");
	}

	@After
	public void stop() throws Exception {
		cloud.close();
	}

	private void room(String name) {
		d.waitFor(() -> has(name), 5000);
		d.clickText(name);
		d.waitFor(() -> cloud.calls("queryState.action").size() > 0 && has("回路"), 5000);
		d.settle(300);
	}

	private boolean has(String text) {
		try { d.findText(text); return true; } catch (IllegalStateException e) { return false; }
	}

	/** Finds the card through the search box and taps its icon, as a user would. */
	private void open(String card, String icon) {
		d.type("sousuoET", card);
		d.click(icon);
	}

	private String text(String id) { return ((TextView) d.find(id)).getText().toString(); }

	/** The deviceControl requests so far, each as "status address|id type [channel]", after waiting for n of them. */
	private List<String> sent(int n) {
		d.waitFor(() -> cloud.calls("deviceControl.action").size() >= n, 3000);
		List<String> out = new ArrayList<>();
		for (CloudServer.Req r : cloud.calls("deviceControl.action")) {
			String to = r.params.containsKey("address") ? r.params.get("address") : "id" + r.params.get("deviceid");
			String ch = r.params.containsKey("channel") ? " c" + r.params.get("channel") : "";
			out.add(r.params.get("status") + " " + to + " t" + r.params.get("type") + ch);
		}
		return out;
	}

	private String state(String address) {
		for (Object o : cloud.state.getJSONObject("projects").getJSONObject("1").getJSONArray("houses").getJSONObject(0)
				.getJSONObject("devices").getJSONArray("actor")) {
			com.alibaba.fastjson.JSONObject a = (com.alibaba.fastjson.JSONObject) o;
			if (address.equals(a.getString("address"))) return a.getString("state");
		}
		return null;
	}

	@Test
	public void dimmerAndColourTemperature() {
		open("调光灯", "tiaojieIV");
		assertEquals("调光灯 100%", text("title"));
		d.drag("seguang_LengNuan_SB", 0.9f, 0.5f, 0.3f, 0.5f);
		String percent = text("title").replaceAll("\\D", "");
		assertEquals(List.of(Integer.toHexString(Integer.parseInt(percent)) + " id102 t0"), sent(1));
		d.click("tuichu_TV");

		// colour temperature 0x3064: 100..3700 K; the knob's top left is the warmest and brightest
		open("色温灯", "tiaojieIV");
		d.drag("myimageview", 0.5f, 0.5f, -20f, -20f);
		sent(3);
		d.click("switchButton");
		sent(4);
		d.click("switchButton");
		assertEquals(List.of("25 00010003 t0", "25c8 00010003 t0", "00 00010003 t0", "2596 00010003 t0"), sent(5).subList(1, 5));
		assertEquals("00002596", state("00010003"));
	}
}
