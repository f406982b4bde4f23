package com.ixneno.yunjikong;

import cloud.CloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (not a test: surefire's default names skip it). It starts the cloud stand-in on a free
 * local port, launches the app from its manifest under Robolectric, and performs the steps given in
 * -Dsteps, separated by ';'. After each step it prints the screen and saves target/screens/NN.png.
 * Steps: click:ID, longclick:ID, text:LABEL (click the shown text), type:ID=TEXT, row:ID=N,
 * longrow:ID=N, back, wait:MS, drag:ID=X1,Y1,X2,Y2 (a finger drag, in fractions of the view's size). $PORT in a step is the stand-in's port.
 *
 *   mvn -q test -Dtest=AppRunner -Dsteps="longclick:yunkongCV;..."
 * With -Dupdate=1 the vendor's update site is answered too (see UpdateSite; port 443, so as root).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppRunner {
	static {
		if (System.getProperty("update") != null) UpdateSite.resolveHere();
	}

	@Test
	public void run() throws Exception {
		CloudServer cloud = new CloudServer("stubs/cloud/seed.json", 0);
		CloudServer site = System.getProperty("update") != null ? UpdateSite.start() : null;
		System.out.println("cloud stand-in on 127.0.0.1:" + cloud.port());
		AppDriver d = new AppDriver().launch();
		String steps = System.getProperty("steps", "");
		int n = 0;
		show(d, n++, "start");
		for (String step : steps.split(";")) {
			step = step.trim().replace("$PORT", String.valueOf(cloud.port()));
			if (step.isEmpty()) continue;
			int colon = step.indexOf(':');
			String verb = colon < 0 ? step : step.substring(0, colon);
			String arg = colon < 0 ? "" : step.substring(colon + 1);
			String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
			String val = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
			try {
				switch (verb) {
					case "click": d.click(arg); break;
					case "longclick": d.longClick(arg); break;
					case "text": d.clickText(arg); break;
					case "type": d.type(key, val); break;
					case "row": d.row(key, Integer.parseInt(val)); break;
					case "longrow": d.longRow(key, Integer.parseInt(val)); break;
					case "back": d.back(); break;
					case "wait": d.settle(Long.parseLong(arg)); break;
					case "drag": {
						String[] f = val.split(",");
						d.drag(key, Float.parseFloat(f[0]), Float.parseFloat(f[1]), Float.parseFloat(f[2]), Float.parseFloat(f[3]));
						break;
					}
					default: throw new IllegalArgumentException("unknown step " + step);
				}
			} catch (RuntimeException e) {
				System.out.println("step failed: " + step + ": " + e);
			}
			d.settle(300);
			show(d, n++, step);
		}
		System.out.println("requests the stand-in received:");
		for (CloudServer.Req r : cloud.requests) System.out.println("  " + r);
		if (site != null) for (CloudServer.Req r : site.requests) System.out.println("  https://www.vendor.example" + r);
		for (android.content.Intent i : d.external) System.out.println("handed to another app: " + i + " " + i.getData());
		if (site != null) site.close();
		cloud.close();
	}

	private static void show(AppDriver d, int n, String step) {
		File png = new File(String.format("target/screens/%02d.png", n));
		System.out.println("\n## step " + n + ": " + step);
		System.out.print(d.dump());
		if (org.robolectric.shadows.ShadowToast.getLatestToast() != null)
			System.out.println("-- latest toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		try {
			d.png(png);
			System.out.println("(screen saved to " + png + ")");
		} catch (RuntimeException e) {
			System.out.println("(no PNG: " + e + ")");
		}
	}
}
