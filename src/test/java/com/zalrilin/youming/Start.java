package com.zalrilin.youming;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.net.URI;

import stubserver.StubServer;

/**
 * The start (not a test; its name keeps it out of "mvn test"): starts the stand-in server, points
 * the app at it, launches the manifest's launcher activity in Robolectric, prints the screen it
 * settles on and writes target/start.png.
 *
 *   mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer();
		URI url = URI.create(server.start());
		System.setProperty("youming.server", url.toString());
		// image URLs name their own hosts: the stand-in serves their files by path
		System.setProperty("http.proxyHost", url.getHost());
		System.setProperty("http.proxyPort", String.valueOf(url.getPort()));
		try {
			Activity activity = Screen.launch();
			// The path is relative to the working directory, the module Maven runs in.
			File png = new File("target/start.png");
			Screen.screenshot(activity, png);
			System.out.println("Screen: " + activity.getClass().getName());
			for (String text : Screen.texts(activity)) {
				System.out.println("  " + text);
			}
			System.out.println("Screenshot: " + png.getAbsolutePath());
		} finally {
			server.stop();
		}
	}
}
