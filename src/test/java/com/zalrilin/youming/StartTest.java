/*
 * Launches the app from its manifest launcher with Screen.launch and checks which screen it
 * settles on: the welcome screen with its login and register buttons when nothing is stored, and
 * the main screen with its five tab labels once Screen.storeUser has stored a logged-in account.
 */
package com.zalrilin.youming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.index.WelcomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import stubserver.StubServer;

/** The app's start from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	/**
	 * JUnit creates a new test instance for each method, so each test gets its own server.
	 */
	private StubServer server = new StubServer();

	@Before
	public void startServer() throws Exception {
		// start returns the server's base URL, which has to be set before the launch.
		System.setProperty("youming.server", server.start());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void withoutStoredUserWelcomeOffersLoginAndRegister() throws Exception {
		Activity activity = Screen.launch();

		assertEquals(WelcomeActivity.class, activity.getClass());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_login_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.welcome_register_button).getVisibility());
		// Only login and register are offered; the WeChat login button is GONE, not just hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.welcome_wechat_login_button).getVisibility());
	}

	@Test
	public void withStoredUserStartGoesToMainWithFiveTabs() throws Exception {
		// Storing the account before the launch makes the launcher hand over to the main screen
		// instead of the welcome screen.
		Screen.storeUser("Li Lei");

		Activity activity = Screen.launch();

		assertEquals(HoloMainActivity.class, activity.getClass());
		// containsAll ignores order and any other text on the screen, so only the five tab labels
		// must be present.
		assertTrue(Screen.texts(activity).containsAll(Arrays.asList("交换", "名片夹", "消息", "群组", "我")));
	}
}
