package com.zalrilin.youming.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrilin.youming.Jobs;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.ui.modules.index.LoginActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginReq;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginResp;
import com.zalrilin.youmingserver.dto.app.verifycode.VerifyCodeReq;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dto.user.basic.CreateUserResp;
import com.zalrilin.youmingserver.dto.user.basic.UserBasicReq;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;
import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * One phone driven through its screens, and the stand-in server on loopback with the accounts of
 * the people around it. Other people's phones are plain HTTP calls with their own sessions.
 */
public class Rig {
	public final StubServer server = new StubServer();
	private final Map<Integer, String> phones = new HashMap<Integer, String>();
	private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<Activity, ActivityController<? extends Activity>>();
	private ServiceController<YMService> service;
	private int startId;

	/** Three people with a card each; who knows whom is up to the test. */
	public final int alice, bob, carol;

	public Rig() throws Exception {
		Jobs.coldStart(); // whatever test ran before, this phone starts as a new process
		System.setProperty("youming.server", server.start());
		alice = account("13800000001", "Alice");
		bob = account("13800000002", "Bob");
		carol = account("13800000003", "Carol");
	}

	/** Closes the screens and the service (their receivers outlive a test otherwise) and the server. */
	public void close() {
		for (ActivityController<? extends Activity> c : screens.values()) {
			try {
				c.pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
			}
		}
		if (service != null) service.destroy();
		Jobs.quiet();
		if (Global.getUserId() != null) Global.logout();
		ChatManager.getInstance().stop();
		ChatManager.getInstance().clear();
		server.stop();
	}

	/** Signs a phone number up (SMS code as the server keeps it) with one card; returns its user id. */
	private int account(String phone, String name) throws Exception {
		VerifyCodeReq code = new VerifyCodeReq();
		code.setCountry_code("86");
		code.setPhone(phone);
		code.setType(101);
		post("app/verify_code/send_verify_code", code, Object.class);
		SignupAndLoginReq signup = new SignupAndLoginReq();
		signup.setCountry_code("86");
		signup.setPhone(phone);
		signup.setPassword("secret1");
		signup.setVerify_code(server.verifyCode(101, phone));
		SignupAndLoginResp resp = post("account/auth/signup", signup, SignupAndLoginResp.class);
		UserBasicReq card = new UserBasicReq();
		card.setSession_info(session(resp, null));
		PublicInfoSub pub = new PublicInfoSub();
		pub.setName(name);
		card.setPublicinfo(pub);
		int id = post("user/basic/create_user", card, CreateUserResp.class).getUserpack().getUser_id();
		phones.put(id, phone);
		return id;
	}

	public void friends(int a, int b) {
		server.friends.add(Math.min(a, b) + "," + Math.max(a, b));
	}

	/**
	 * Sends one request as this user from another phone: a fresh login of that account, or the
	 * session of this phone's account when it is the one logged in here (a login would end it).
	 */
	public <T> T as(int userId, String route, BasicSessionCheckReq req, Class<T> type) throws Exception {
		if (Global.getUserId() != null && Global.getUserId() == userId) {
			req.setSession_info(session(Global.getAccountModel(), userId));
		} else {
			SignupAndLoginReq login = new SignupAndLoginReq();
			login.setCountry_code("86");
			login.setPhone(phones.get(userId));
			login.setPassword("secret1");
			req.setSession_info(session(post("account/auth/login", login, SignupAndLoginResp.class), userId));
		}
		return post(route, req, type);
	}

	private static SessionInfoReqSub session(SignupAndLoginResp resp, Integer userId) {
		return session(resp.getAccount(), userId);
	}

	private static SessionInfoReqSub session(AccountSub account, Integer userId) {
		SessionInfoReqSub s = new SessionInfoReqSub();
		s.setAccount_id(account.getId());
		s.setAccess_token(account.getAccess_token());
		s.setUser_id(userId);
		return s;
	}

	private <T> T post(String route, Object req, Class<T> type) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/youming/api/" + route).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = c.getOutputStream();
		out.write(server.json.writeValueAsBytes(req));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		for (int b; (b = in.read()) >= 0;) buf.write(b);
		return server.json.readValue(buf.toByteArray(), type);
	}

	/**
	 * Logs this phone in as the account through the login screen. Whoever was in is logged out and
	 * the app starts afresh (as BaseApplication.onCreate hands ChatManager its context), as if the
	 * next person picked up their own phone.
	 */
	public Activity login(int userId) throws Exception {
		if (Global.getUserId() != null) {
			ChatManager.getInstance().stop();
			settle(1);
			Global.logout();
			ChatManager.getInstance().setContext(app());
			if (service != null) service.destroy();
			service = null;
		}
		BaseHelper.uiHidden();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.login_name_edittext)).setText(phones.get(userId));
		((EditText) login.findViewById(R.id.login_password_edittext)).setText("secret1");
		login.findViewById(R.id.login_button).performClick();
		settle(2);
		return next();
	}

	/** Starts the activity the app asked for last (as Android would), lets it settle. */
	public Activity next() throws Exception {
		Intent intent = shadowOf(app()).getNextStartedActivity();
		if (intent == null) throw new AssertionError("no screen was started");
		return open(intent);
	}

	public Activity open(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
		screens.put(c.get(), c);
		settle(1);
		return c.get();
	}

	/** The user comes back to this screen (the one above it closed). */
	public void back(Activity a) throws InterruptedException {
		screens.get(a).pause().resume();
		settle(1);
	}

	/** Lets requests answer, services get their start commands and the main looper run for this much app time. */
	public void settle(int seconds) throws InterruptedException {
		for (int i = 0; i < seconds * 10; i++) {
			Intent s;
			while ((s = shadowOf(app()).getNextStartedService()) != null) {
				if (service == null) service = Robolectric.buildService(YMService.class, s).create();
				service.withIntent(s).startCommand(0, ++startId);
			}
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Taps the nearest clickable view holding this text: a button, a view with a listener, a list item. */
	public void tap(Activity a, String text) throws InterruptedException {
		View v = find(a.getWindow().getDecorView(), text);
		if (v == null) throw new AssertionError("not on screen: " + text + " in " + texts(a));
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView))
			v = (View) v.getParent();
		if (v.isClickable()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int p = list.getPositionForView(v);
			list.performItemClick(v, p, list.getItemIdAtPosition(p));
		}
		settle(1);
	}

	static View find(View v, String text) {
		if (!v.isShown()) return null;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) return f;
			}
		return null;
	}

	/** The texts the user sees, in screen order. */
	public static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		collect(a.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (!v.isShown()) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** The row of a list that shows this text. */
	public static View row(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		while (v != null && !(v.getParent() instanceof AdapterView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
		if (v == null) throw new AssertionError("no row shows " + text + " in " + texts(a));
		return v;
	}
}
