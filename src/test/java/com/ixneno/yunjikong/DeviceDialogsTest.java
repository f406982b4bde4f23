package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.belvira.tuisong.entity.hongwai;
import com.belvira.tuisong.sql.HongwaiManager;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The device dialogs of a room (FangjianAdapter's adjust and IR icons): what each sends to the cloud and shows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h760dp")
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
		d.waitFor(() -> d.isShown(name), 5000);
		d.clickText(name);
		d.waitFor(() -> cloud.calls("queryState.action").size() > 0 && d.isShown("回路"), 5000);
		d.settle(300);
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
	}

	@Test
	public void rgbColourAndBrightnessComeBackAfterRefresh() {
		open("彩灯", "tiaojieIV");
		assertEquals("#FF0000", text("ColorTV"));
		d.drag("ColorPickerTV", 0.5f, 0.5f, 0.5f, 1.2f);   // the wheel's bottom edge: hue 90°
		assertEquals("#80FF00", text("ColorTV"));
		d.drag("a_seekbar", 0.9f, 0.5f, 0.5f, 0.5f);
		String percent = text("jinduTV").replace("%", "");
		// the three colour bytes go out together, in any order
		List<String> got = new ArrayList<>(sent(4)), want = new ArrayList<>(List.of("00 00010004 t0 c2", "80 00010004 t0 c4",
				"FF 00010004 t0 c3", String.format("%02x", Integer.parseInt(percent)) + " 00010004 t0"));
		java.util.Collections.sort(got);
		java.util.Collections.sort(want);
		assertEquals(want, got);
		d.click("guanbiTV");
		// the state the cloud reports back after a refresh opens the dialog again
		d.click("shuaxin_TV");
		d.waitFor(() -> cloud.calls("queryState.action").size() == 2, 3000);
		d.settle(300);
		d.click("tiaojieIV");
		assertEquals("#80FF00", text("ColorTV"));
		assertEquals(percent + "%", text("jinduTV"));
	}

	@Test
	public void curtainOpeningAndAngle() {
		open("窗帘", "tiaojieIV");
		d.drag("jincheng_seekBar", 0.1f, 0.5f, 0.6f, 0.5f);   // snaps to a quarter
		assertEquals("50%", text("jinduTV"));
		d.drag("xuanzhuan_seekBar", 0.1f, 0.5f, 0.5f, 0.5f);
		int steps = Integer.parseInt(text("xuanzhuanJiaoduTV").replace("°", "")) / 5;
		assertEquals(List.of("32 00010005 t0", Integer.toHexString(101 + steps) + " 00010005 t0"), sent(2));
		d.click("guanbiTV");
		d.click("shuaxin_TV");
		d.waitFor(() -> cloud.calls("queryState.action").size() == 2, 3000);
		d.settle(300);
		d.click("tiaojieIV");
		assertEquals("50%", text("jinduTV"));
		assertEquals(steps * 5 + "°", text("xuanzhuanJiaoduTV"));
	}

	@Test
	public void learnedIrKeysAndWindowStates() {
		// keys learned earlier live in the local table t_hongwai, by the channel's address
		HongwaiManager keys = new HongwaiManager(d.app());
		for (String[] k : new String[][]{{"1", "开机"}, {"2", "音量+"}}) {
			hongwai h = new hongwai();
			h.setAddress("00010006");
			h.setPositionID(k[0]);
			h.setPositionName(k[1]);
			keys.add_entity(h);
		}
		open("红外遥控", "Hongwaizhuanfa_IV");
		d.findText("位置三");
		d.clickText("开机");
		sent(1); // each tap is its own request; wait, so the two keep their order
		d.clickText("音量+");
		assertEquals(List.of("1 id106 t0", "2 id106 t0"), sent(2));
		d.back();

		open("智能窗", "Hongwaizhuanfa_IV");
		d.clickText("上悬角度一");
		sent(3);
		d.clickText("平开角度一");
		assertEquals(List.of("a1 id108 t0", "c1 id108 t0"), sent(4).subList(2, 4));
	}

	@Test
	public void thermostatPowerModeFanAndTemperature() {
		open("温控器", "Hongwaizhuanfa_IV");
		d.clickText("关机");
		sent(1);
		d.clickText("开机");
		sent(2);
		d.clickText("制热");
		sent(3);
		d.clickText("风量中");
		sent(4);
		d.click("jia_IV");
		assertEquals("26", text("wendu_TV"));
		sent(5);
		d.click("jian_IV");
		assertEquals(List.of("22 00010007 t0", "21 00010007 t0", "61 00010007 t0", "83 00010007 t0", "4a 00010007 t0", "49 00010007 t0"), sent(6));
		assertEquals("25", text("wendu_TV"));
	}

	@Test
	public void irPanelsWithTvAndSetTopBox() {
		// 0x100e: an air-conditioner panel and the key list
		open("电视", "Hongwaizhuanfa_IV");
		d.clickText("制冷");   // the code-library air conditioner's panel
		sent(1);
		d.clickText("位置二");
		assertEquals(List.of("34 00010009 t0", "2 id109 t0"), sent(2));
		d.click("quedingTextView").back();

		room("主卧");
		// 0x100f: the TV panel first
		open("语音红外", "Hongwaizhuanfa_IV");
		d.clickText("关电视");
		sent(3);
		d.clickText("频道+");   // off: the other keys only shake
		d.clickText("开电视");
		sent(4);
		d.clickText("频道+");
		sent(5);
		d.click("quedingTextView");
		// 0x1010: the set-top box tab of the TV / set-top box / projector panel
		open("全能红外", "Hongwaizhuanfa_IV");
		d.click("jidingheTV").click("ShangjianIV");
		sent(6);
		d.click("diangshiTV").click("dianyuan_TV");
		assertEquals(List.of("81 00110002 t0", "80 00110002 t0", "86 00110002 t0", "73 00110003 t0", "4a 00110003 t0"), sent(7).subList(2, 7));
	}
}
