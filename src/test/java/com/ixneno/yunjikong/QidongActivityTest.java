/*
 * Starts the app from its launcher. On a fresh run it must land on DengluActivity. After one full
 * login through Session.home, a second launch must land on ShouyeActivity with the stored
 * projectId "1". In both cases exactly one activity is left on the stack.
 */
package com.ixneno.yunjikong;

import static org.junit.Assert.assertEquals;

import com.belvira.tools.SharedPreferencesTool;
import com.ixneno.yunjikong.modular.jichu.view.DengluActivity;
import com.ixneno.yunjikong.modular.jichu.view.ShouyeActivity;

import cloud.CloudServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's job: login without a stored project, the home screen with one; either way it finishes. */
@RunWith(RobolectricTestRunner.class)
public class QidongActivityTest {
	private CloudServer cloud;

	@After
	public void stop() throws Exception {
		// Only the second test creates a server, so this close is guarded against null.
		if (cloud != null) cloud.close();
	}

	@Test
	public void withoutProjectOpensLogin() {
		AppDriver d = new AppDriver().launch();
		assertEquals(DengluActivity.class, d.top().getClass());
		assertEquals(1, d.stack.size());
	}

	@Test
	public void withStoredProjectOpensHome() throws Exception {
		cloud = new CloudServer("stubs/cloud/seed.json", 0);
		// The fresh AppDriver below depends on this login having stored the chosen project.
		Session.home(cloud);
		// a later start of the app goes straight to the home screen
		AppDriver again = new AppDriver().launch();
		assertEquals("1", SharedPreferencesTool.getString(again.app(), "projectId", ""));
		assertEquals(ShouyeActivity.class, again.top().getClass());
		assertEquals(1, again.stack.size());
	}
}
