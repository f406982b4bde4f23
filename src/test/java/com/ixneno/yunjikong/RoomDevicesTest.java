package com.ixneno.yunjikong;

import static com.ixneno.yunjikong.HomeRoomsTest.id;
import static com.ixneno.yunjikong.HomeRoomsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.belvira.icontrol.businesslogic.ChannelManager;
import com.belvira.ui.SwitchButton;
import com.ixneno.yunjikong.modular.jichu.view.BaojingActivity;
import com.ixneno.yunjikong.modular.jichu.view.FangjianActivity;

import cloud.CloudServer;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A room's devices (FangjianActivity), opened from the rooms list, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RoomDevicesTest {
	private CloudServer cloud;

	@Before
	public void start() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
	}

	@After
	public void stop() throws Exception { cloud.close(); }

	@Test
	public void roomDevicesLoadAndTheCardsSendTheirControls() {
		AppDriver d = openLivingRoom();
		// One queryState at load. The refresh at the end of the test expects a second one.
		assertEquals(1, cloud.calls("queryState.action").size());
		View grid = d.find("listView");
		assertEquals(10, new ChannelManager(d.app()).GetAllChannelsG().size());
		assertEquals(Arrays.asList("吊灯", "彩灯"), texts(grid, "name_TV").subList(0, 2));
		// a channel without a group, on (state 80): off by its address
		d.type("sousuoET", "调光");
		assertEquals(Arrays.asList("调光灯"), texts(grid, "name_TV"));
		assertTrue(tapSwitch(d, grid));
		assertControl(d, 1, "0", "address", "00010002", "0");
		// a channel in a group goes to the group by its id
		d.type("sousuoET", "00010001");
		assertEquals(Arrays.asList("吊灯"), texts(grid, "name_TV"));
		assertTrue(tapSwitch(d, grid)); // on, as 筒灯 of its group is on
		assertControl(d, 2, "0", "deviceid", "1", "6");
		d.type("sousuoET", "");
		d.click("quyuBT");
		assertEquals(Arrays.asList("会客区"), texts(grid, "name_TV"));
		// The expected status follows the old switch state: if the area was on, the tap sends
		// "00"; if it was off, it sends "FF".
		assertControl(d, 3, tapSwitch(d, grid) ? "00" : "FF", "address", "00040001", "6");
		d.click("changanqiBT");
		assertEquals(Arrays.asList("门口开关"), texts(grid, "name_TV"));
		d.click("changjingBT");
		d.settle(250);
		d.click("qidongBT");
		assertControl(d, 4, "FF", "address", "00050001", "6");
		d.click("kongzhizuBT");
		assertEquals(Arrays.asList("照明组"), texts(grid, "name_TV"));
		// Control groups use "0" and lowercase "ff", unlike the area's "00" and "FF".
		assertControl(d, 5, tapSwitch(d, grid) ? "0" : "ff", "address", "00030001", "6");
		d.click("shuaxin_TV");
		d.waitFor(() -> cloud.calls("queryState.action").size() == 2, 5000);
		// The refresh reloads the device list as well as the states, so getAllDevices is counted
		// twice.
		assertEquals(2, cloud.calls("getAllDevices.action").size());
	}

	@Test
	public void faultIconOpensTheDeviceFaultsAndCallGatewayReportsSuccess() {
		AppDriver d = openLivingRoom();
		d.type("sousuoET", "吊灯");
		d.click(d.find("zhuangtaiIV"));
		assertEquals(BaojingActivity.class, d.top().getClass());
		assertEquals("00010001", d.top().getIntent().getStringExtra("address"));
		assertTrue(d.top().getIntent().getBooleanExtra("isShaixuan", false));
		d.waitFor(() -> !d.isShown("请稍后..."), 5000); // back would only close the wait dialog
		d.back();
		assertEquals(FangjianActivity.class, d.top().getClass());
		d.click("hujiaoTV");
		d.waitFor(() -> callReply(d).startsWith("呼叫成功"), 8000);
		assertTrue(d.dump() + cloud.requests, callReply(d).startsWith("呼叫成功,总耗时"));
		assertEquals("A1B2C3D4", cloud.calls("hujiao.action").get(0).params.get("address"));
		// The call and the message fetch must carry the same uId.
		assertEquals(cloud.calls("hujiao.action").get(0).params.get("uId"), cloud.calls("receiveMsg.action").get(0).params.get("uId"));
	}

	@Test
	public void callGatewayAfterTheTokenExpiredLogsInAgainAndCalls() {
		AppDriver d = openLivingRoom(Session.login(cloud, "13800000000", "123456", "阳光花园", true));
		// With the token expired, the first hujiao is refused. Because 记住密码 was ticked, the app
		// can log in again and call a second time, hence two hujiao calls.
		cloud.expireTokens();
		d.click("hujiaoTV");
		d.waitFor(() -> callReply(d).startsWith("呼叫成功"), 8000);
		assertTrue(d.dump() + cloud.requests, callReply(d).startsWith("呼叫成功"));
		assertEquals(2, cloud.calls("hujiao.action").size());
	}

	private AppDriver openLivingRoom() {
		return openLivingRoom(Session.home(cloud));
	}

	private AppDriver openLivingRoom(AppDriver d) {
		d.clickText("控制区域");
		// Waits until the list shows three rooms before tapping one.
		d.waitFor(() -> texts(d.find("listView"), "fangjianTV").size() == 3, 5000);
		d.clickText("客厅");
		assertEquals(FangjianActivity.class, d.top().getClass());
		assertEquals("客厅", ((TextView) d.find("zhongjianTextView")).getText().toString());
		d.waitFor(() -> cloud.calls("queryState.action").size() == 1, 5000);
		d.settle(300);
		// Every later deviceControl is checked for this same houseid.
		assertEquals("11", cloud.calls("getAllDevices.action").get(0).params.get("houseid"));
		return d;
	}

	/** Taps the first card's switch; true if it was on. The switch shows the new state. */
	private boolean tapSwitch(AppDriver d, View grid) {
		d.settle(250); // the cards drop a second tap within 200 ms
		// Reads the switch before the tap; this old state is what the method returns.
		boolean on = ((SwitchButton) grid.findViewById(id(d, "switchButton"))).isToggleOn();
		d.click(grid.findViewById(id(d, "switchButton")));
		assertEquals(!on, ((SwitchButton) grid.findViewById(id(d, "switchButton"))).isToggleOn());
		return on;
	}

	private void assertControl(AppDriver d, int n, String status, String key, String value, String type) {
		d.waitFor(() -> cloud.calls("deviceControl.action").size() == n, 5000);
		Map<String, String> p = cloud.calls("deviceControl.action").get(n - 1).params;
		assertEquals("11", p.get("houseid"));
		assertEquals(status, p.get("status"));
		// key is "address" for ungrouped channels and the other cards, but "deviceid" when a
		// grouped channel is controlled through its group.
		assertEquals(value, p.get(key));
		assertEquals(type, p.get("type"));
	}

	private static String callReply(AppDriver d) {
		// find throws IllegalStateException while the view is absent, so an empty string lets
		// waitFor keep polling.
		try { return ((TextView) d.find("tiaojia_neirong_TV")).getText().toString(); } catch (IllegalStateException e) { return ""; }
	}
}
