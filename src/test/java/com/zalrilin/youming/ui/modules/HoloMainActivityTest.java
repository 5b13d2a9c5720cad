/*
 * Opens the main screen the way a push notification would and checks which tab is selected and
 * what text is visible, before and after a local broadcast asks it to switch tabs. A stub server
 * runs for each test, and UIPublisher's screen list is checked to be back to its size from before
 * the screen was built.
 */
package com.zalrilin.youming.ui.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.zalrilin.youming.R;
import com.zalrilin.youming.Screen;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.base.LocalReceiverModel;
import com.zalrilin.youming.ui.modules.base.UIPublisher;
import com.zalrilin.youming.ui.uihelper.BaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HoloMainActivityTest {
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own StubServer.
	 */
	private StubServer server = new StubServer();

	@Before
	public void startServer() throws Exception {
		// Set in @Before, so the property is in place before the test builds any screen.
		System.setProperty("youming.server", server.start());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pushOpensItsTabAndBroadcastSwitchesToMine() throws Exception {
		Screen.storeUser("Li Lei");
		// Relies on storeUser having stored at least one user, since get(0) would throw on an
		// empty list.
		Global.initByUserId(Global.getMyUsers().get(0).getId());
		// as the notification of a crowd request opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HoloMainActivity.class);
		intent.putExtra("push_type", 310);
		// Taken before the activity is built so the size check after destroy compares against the
		// same starting point.
		int screensBefore = UIPublisher.getInstance().list.size();
		ActivityController<HoloMainActivity> main = Robolectric.buildActivity(HoloMainActivity.class, intent).setup();
		Activity activity = main.get();
		Screen.settle();

		assertTrue(activity.findViewById(R.id.main_menu_crowdlayout).isSelected());
		// Only the tab selected by the push is visible, so the stored user's name is not on screen
		// yet.
		assertFalse(Screen.texts(activity).contains("Li Lei"));

		new BaseHelper(activity).sendBroadcast(new LocalReceiverModel(
				Defination.S_ACTION_MAINACTIVITY, Defination.I_RECEIVER_MAINACTIVITY_SWITCH_TABMINE));
		Screen.settle();

		assertTrue(activity.findViewById(R.id.main_menu_melayout).isSelected());
		assertTrue(Screen.texts(activity).contains("Li Lei"));

		// the closed screen and its tabs leave nothing behind for UIPublisher to finish
		main.pause().stop().destroy();
		assertEquals(screensBefore, UIPublisher.getInstance().list.size());
	}
}
