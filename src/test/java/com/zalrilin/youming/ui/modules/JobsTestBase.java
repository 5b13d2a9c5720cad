package com.zalrilin.youming.ui.modules;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.Jobs;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginResp;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Jobs run against the stand-in server on loopback: accounts are made on it the way the sign-up
 * screens make them, and the device logs in as one of them.
 */
public abstract class JobsTestBase {
	protected StubServer server;

	/**
	 * Each test gets its own server: Jobs.start() runs before the field is read, so server always
	 * refers to the instance this test started.
	 */
	@Before
	public void startServer() throws Exception {
		Jobs.start();
		server = Jobs.server;
	}

	@After
	public void stopServer() {
		// Stop, clear the youming.server property, then cold-start, in that order, so neither the
		// server nor the property carries over into the next test.
		Jobs.stop();
		System.clearProperty("youming.server");
		Jobs.coldStart();
	}

	/**
	 * Only name and alias are set; every other field of the card keeps the value the PublicInfoSub
	 * constructor gives it.
	 */
	protected static PublicInfoSub card(String name, String alias) {
		PublicInfoSub pub = new PublicInfoSub();
		pub.setName(name);
		pub.setAlias(alias);
		return pub;
	}

	protected int signup(String phone, String name, String alias) throws Exception {
		return signup(phone, card(name, alias));
	}

	/** Signs up phone on the server with one card; returns the card's user id. */
	protected int signup(String phone, PublicInfoSub pub) throws Exception {
		// Every account gets the password "secret1"; login() and postAs() log in with the same
		// literal, so all three must change together.
		return Jobs.account(phone, "secret1", pub).getUser_id();
	}

	/** Logs the device in as phone (what the login screen does once the server says yes). */
	protected void login(String phone) throws Exception {
		SignupAndLoginResp resp = server.json.convertValue(Jobs.loginElsewhere(phone, "secret1"), SignupAndLoginResp.class);
		Global.login(resp.getAppversion(), resp.getAccount(), resp.getUserpack_list());
		// The device acts as the account's first user; an account with an empty user list fails
		// here.
		Global.initByUserId(Global.getMyUsers().get(0).getId());
		// another account on the same device: the background service starts afresh
		Jobs.stopService();
		BaseHelper.uiHidden();
		BaseHelper.login();
	}

	/** Two accounts (not the device's) exchange cards with each other through the server. */
	protected void befriend(String phone1, int user1, String phone2, int user2) throws Exception {
		// One map serves both requests: the second put replaces user_id_list, while source (type
		// 2) stays the same for both.
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("user_id_list", Collections.singletonList(user2));
		req.put("source", Collections.singletonMap("type", 2)); // found by alias
		// Each side sends a request to the other; befriend stands for both halves of the exchange.
		postAs(phone1, "friend/request/request_friends", req, Map.class);
		req.put("user_id_list", Collections.singletonList(user1));
		postAs(phone2, "friend/request/request_friends", req, Map.class);
	}

	/** The calls that reach route from now on (the server still does its work for them). */
	protected List<StubServer.Call> record(String route) {
		final List<StubServer.Call> calls = new ArrayList<StubServer.Call>();
		// The route must already be registered: its endpoint is read from the server's private
		// routes map, and a missing route leaves real null, so the first call to it fails.
		final StubServer.Endpoint real = ReflectionHelpers.<Map<String, StubServer.Endpoint>>getField(server, "routes").get(route);
		// The recorder wraps the endpoint it replaces, so the server still answers as before and
		// every call is also kept in the returned list.
		server.on(route, false, c -> {
			calls.add(c);
			return real.handle(c);
		});
		return calls;
	}

	/** A call made by another account's app (its own session), straight to the server. */
	protected <T> T postAs(String phone, String path, Map<String, Object> req, Class<T> c) throws Exception {
		// Every call logs in afresh, so each postAs carries a new session of that account.
		SignupAndLoginResp resp = server.json.convertValue(Jobs.loginElsewhere(phone, "secret1"), SignupAndLoginResp.class);
		Map<String, Object> session = new HashMap<String, Object>();
		session.put("account_id", resp.getAccount().getId());
		session.put("access_token", resp.getAccount().getAccess_token());
		// The session speaks for the account's first user.
		session.put("user_id", resp.getUserpack_list().get(0).getUser().getId());
		// This writes into the caller's map: a map reused across calls keeps session_info, and the
		// next call overwrites it.
		req.put("session_info", session);
		return server.json.convertValue(Jobs.post(path, req), c);
	}

	/**
	 * Lets time pass on the main looper until cond holds: server replies arrive from worker
	 * threads, and the screens' own timers (polling every few seconds) run as the clock moves.
	 */
	protected void waitFor(Callable<Boolean> cond) throws Exception {
		// 500 rounds of 50 ms looper time plus a 10 ms sleep: at most 25 s on the looper clock and
		// at least 5 s of real time before giving up.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Jobs.services();
			if (cond.call()) return;
			Thread.sleep(10);
		}
		// One last check after the loop, so the "timed out" failure only fires if cond is still
		// false.
		assertTrue("timed out", cond.call());
	}

	/** Lets delayed work (polling every few seconds) run. */
	protected void advance(long millis) throws Exception {
		// Only the main looper's clock moves; nothing here waits for worker threads, unlike
		// waitFor.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The activity the given one started last, built and resumed. */
	protected <T extends Activity> T next(Activity from, Class<T> c) {
		// getNextStartedActivity consumes the intent, so each started activity can be taken only
		// once; the tests use peekNextStartedActivity when they only want to wait for it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("expected " + c.getSimpleName() + " but got " + intent,
				intent != null && c.getName().equals(intent.getComponent().getClassName()));
		ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
		// The controller is kept, keyed by its activity, so backTo can drive that activity's
		// lifecycle later.
		controllers.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Holds only activities built by next(); backTo on any other activity finds no controller and
	 * fails.
	 */
	private final Map<Activity, ActivityController<?>> controllers = new HashMap<Activity, ActivityController<?>>();

	/** The user comes back to a screen opened with next(). */
	protected void backTo(Activity a) {
		controllers.get(a).pause().resume();
	}

	/** Whether some visible text on screen contains s. */
	protected static boolean shows(View v, String s) {
		// A view that is not VISIBLE hides its whole subtree, even when its children are marked
		// visible.
		if (v.getVisibility() != View.VISIBLE) return false;
		// Buttons and edit fields are TextViews too, so their text counts as shown.
		if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), s)) return true;
		return false;
	}

	/** Whether a row of the list, as its adapter draws it, shows s (rows below the fold too). */
	protected static boolean rowShows(ListView list, String s) {
		// Passing null as convertView builds every row fresh, so rows that are not laid out yet
		// are checked as well.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (shows(list.getAdapter().getView(i, null, list), s)) return true;
		return false;
	}

	protected static boolean shows(Activity a, String s) {
		return shows(a.getWindow().getDecorView(), s);
	}
}
