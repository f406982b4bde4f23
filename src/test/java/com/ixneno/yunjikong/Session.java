package com.ixneno.yunjikong;

import cloud.CloudServer;

/** Brings the app to its home screen against the cloud stand-in, through the login screen as a user would. */
public final class Session {
	private Session() { }

	/** Agrees to the consent, points the app at the stand-in (long press, local server card, address), logs in. */
	public static AppDriver login(CloudServer cloud, String phone, String password, String project) {
		return login(cloud, phone, password, project, false);
	}

	/** As above; remember ticks 记住密码, so the app keeps the password for its own re-logins. */
	public static AppDriver login(CloudServer cloud, String phone, String password, String project, boolean remember) {
		AppDriver d = new AppDriver().launch();
		d.clickText("同意");
		d.longClick("yunkongCV").clickText("本地");
		d.type("name_EV", "127.0.0.1:" + cloud.port() + "/edService").click("ping_TV");
		d.type("usernameEditView2", phone).type("passEditView2", password);
		if (remember) d.click("jizhu_CB");
		d.click("yueduTongyiRB").click("denglu_TV");
		if (project != null) {
			d.waitFor(() -> d.isShown(project), 5000);
			d.clickText(project).clickText("确定");
		}
		d.settle(300);
		return d;
	}

	/** The seeded user with two projects, on the first one. */
	public static AppDriver home(CloudServer cloud) {
		return login(cloud, "13800000000", "123456", "阳光花园");
	}
}
