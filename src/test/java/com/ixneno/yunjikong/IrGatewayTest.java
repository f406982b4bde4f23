package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belvira.icontrol.businesslogic.ControlBL;
import com.belvira.icontrol.businesslogic.ControllerManager;
import com.belvira.icontrol.communication.CommunicationManager;
import com.belvira.icontrol.entities.Controller;
import com.belvira.tools.SharedPreferencesTool;

import cloud.CloudServer;
import gateway.GatewayServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** The IR jobs that go through the gateway (request 4100 on controller row 99): AC code-library matching, IR code push and mapping. */
@RunWith(RobolectricTestRunner.class)
public class IrGatewayTest {
	private CloudServer cloud;
	private GatewayServer gw;

	/** Starts the gateway stand-in and points controller row 99 (s_controller) at it through the app's ControllerManager. */
	static GatewayServer gateway(Context app, String firmwareVer) throws Exception {
		GatewayServer gw = new GatewayServer(0);
		ControllerManager controllers = new ControllerManager(app);
		if (controllers.GetAllControllers().isEmpty()) controllers.AddDefaultController();
		Controller c = controllers.GetController(99);
		c.setIpAddress("127.0.0.1");
		c.setPort(gw.port());
		controllers.UpdateController(c);
		if (firmwareVer != null) SharedPreferencesTool.putString(app, "firmware_ver", firmwareVer);
		ControlBL.getInstance(app).AddInitConnection();
		return gw;
	}

	@After
	public void stop() throws Exception {
		CommunicationManager.getInstance().Disconnect();
		CommunicationManager.getInstance().Clear();
		// a new process holds none of the app's singletons (tests share one class loader)
		for (String[] s : new String[][] {{"com.belvira.icontrol.businesslogic.ControlBL", "instance"},
				{"com.belvira.icontrol.behavior.ControlBehavior", "instance"},
				{"com.belvira.icontrol.communication.CommunicationManager", "communicationManager"},
				{"com.belvira.tuisong.tools.TouchuanBL", "instance"}}) {
			Field f = Class.forName(s[0]).getDeclaredField(s[1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		AppDriver.freshProcess();
		if (gw != null) gw.close();
		if (cloud != null) cloud.close();
	}

	/** home → 控制区域 → 客厅 → the IR card's icon: the panels of HongwaiNewView. */
	private AppDriver openIr(String name) throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		AppDriver d = Session.home(cloud);
		gw = gateway(d.app(), null);
		d.clickText("控制区域");
		d.waitFor(() -> !cloud.calls("getHouseByProjectAndPosition.action").isEmpty(), 5000);
		d.settle(300);
		d.clickText("客厅");
		d.waitFor(() -> !cloud.calls("queryState.action").isEmpty(), 5000);
		d.settle(300);
		d.type("sousuoET", name).click("Hongwaizhuanfa_IV");
		return d;
	}

	private boolean toast(String text) {
		return text.equals(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void acLibraryMatchingOnlyFromFirmware2004() throws Exception {
		AppDriver d = openIr("电视");
		// gateway firmware unknown: the library is chosen, but nothing goes to the gateway
		d.click("xuanzeMakuBT").clickText("0070").clickText("确定");
		assertEquals("当前码库 0070", ((android.widget.TextView) d.find("xuanzeMakuBT")).getText().toString());
		assertTrue(d.waitFor(() -> toast("操作完成，请测试红外码库是否生效"), 4000));
		assertTrue(gw.received().isEmpty());
		// firmware 2.0.0.4: the named library goes out as frame 0x0015 to the device, its answer 0x0016 closes the wait
		SharedPreferencesTool.putString(d.app(), "firmware_ver", "2.0.0.4");
		d.click("xuanzeMakuBT").clickText("0071").clickText("确定");
		assertTrue(d.waitFor(() -> toast("匹配成功"), 10000));
		List<GatewayServer.Touchuan> got = gw.received();
		assertEquals(1, got.size());
		assertEquals(0x0015, got.get(0).frame.cmd);
		assertEquals("00010009", got.get(0).frame.targetId);
		assertEquals("010100000071", got.get(0).frame.data);
		assertEquals("0071", gw.maku("00010009"));
	}
}
