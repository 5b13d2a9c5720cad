package com.zalrilin.youming;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.chat.ChatManager;
import com.zalrilin.youming.service.YMService;
import com.zalrilin.youming.util.VersionControl;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.index.LoginActivity;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youming.ui.uihelper.BaseHelper;
import com.zalrilin.youmingserver.dto.account.auth.SignupAndLoginReq;
import com.zalrilin.youmingserver.dto.app.verifycode.VerifyCodeReq;
import com.zalrilin.youmingserver.dto.user.basic.UserBasicReq;
import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Map;

import stubserver.StubServer;

/**
 * What the jobs' tests share: the stand-in server on loopback, the system's part (started
 * activities and service commands handed on), typing and clicking, and a second device that
 * signs up or logs in through the server's own endpoints.
 */
public class Jobs {
	public static StubServer server;
	private static ServiceController<YMService> service;
	/** The providers' request threads. */
	private static Field requests;

	static {
		for (Field f : BasicProvider.class.getDeclaredFields()) {
			if (ExecutorService.class.isAssignableFrom(f.getType())) {
				requests = f;
				f.setAccessible(true);
			}
		}
	}

	/** A fresh process: stand-in server, the app's static state as at a cold start. */
	public static void start() throws Exception {
		server = new StubServer();
		URI url = URI.create(server.start());
		System.setProperty("youming.server", url.toString());
		// image URLs name their own hosts: the stand-in serves their files by path
		System.setProperty("http.proxyHost", url.getHost());
		System.setProperty("http.proxyPort", String.valueOf(url.getPort()));
		service = null;
		coldStart();
	}

	/** The process ends: the statics a new process would start without. */
	public static void coldStart() {
		stopService();
		quiet();
		ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
		Global.setAccountModel(null);
		Global.setUserId(null);
		BaseHelper.logout();
		BaseHelper.uiHidden();
		YMService.isSendLogout = false;
		ChatManager.getInstance().stop();
		ReflectionHelpers.setStaticField(VersionControl.class, "sVersionControl", null);
	}

	/** Background work still running finishes under the account it started with (up to 5 s). */
	public static void quiet() {
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		try {
			ThreadPoolExecutor calls = (ThreadPoolExecutor) requests.get(null);
			for (int i = 0; i < 500 && tasks.getActiveCount() + calls.getActiveCount() > 0; i++) {
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void stop() {
		stopService();
		server.stop();
	}

	/** Lets requests answer and hands each started service command to YMService as Android would. */
	public static void settle() throws Exception {
		for (int i = 0, quiet = 0; i < 200 && quiet < 5; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean busy = ((ThreadPoolExecutor) requests.get(null)).getActiveCount() > 0 | services();
			quiet = busy ? 0 : quiet + 1;
		}
	}

	/** Hands each started service command to YMService as Android would; whether there was one. */
	public static boolean services() {
		Intent intent;
		boolean busy = false;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(YMService.class).create();
			}
			service.withIntent(intent).startCommand(0, 0);
			busy = true;
		}
		if (service != null && shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService() != null) {
			stopService();
		}
		return busy;
	}

	/** The background service ends (a new one starts with the next command). */
	public static void stopService() {
		if (service != null) {
			service.destroy();
		}
		service = null;
	}

	/** Time passes for the app (its timers run). */
	public static void waitSeconds(int seconds) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		settle();
	}

	/** The app's start (Screen.launch), its service commands handed on. */
	public static Activity launch() throws Exception {
		Activity activity = Screen.launch();
		settle();
		return activity;
	}

	/** The screen the app started last, brought up as Android would. */
	public static <T extends Activity> T next(Class<T> type) throws Exception {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		Intent found = null;
		while (intent != null) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
				found = intent;
			}
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (found == null) {
			throw new AssertionError("not started: " + type.getSimpleName());
		}
		T activity = Robolectric.buildActivity(type, found).setup().get();
		settle();
		return activity;
	}

	public static void type(Activity a, int id, String text) {
		EditText edit = (EditText) a.findViewById(id);
		edit.requestFocus();
		edit.setText(text);
	}

	public static void click(Activity a, int id) throws Exception {
		a.findViewById(id).performClick();
		settle();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The latest dialog's text (title, message, buttons). */
	public static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d == null || !d.isShowing() ? null : texts(d.getWindow().getDecorView());
	}

	private static String texts(View v) {
		String s = v instanceof TextView && v.isShown() ? ((TextView) v).getText() + " " : "";
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			s += texts(((ViewGroup) v).getChildAt(i));
		}
		return s;
	}

	public static void clickDialog(int id) throws Exception {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		settle();
	}

	/** Another device: an account with one card, as the server's endpoints make it; its session. */
	public static SessionInfoReqSub account(String phone, String password, String name) throws Exception {
		PublicInfoSub info = new PublicInfoSub();
		info.setName(name);
		info.setTitle("Engineer");
		info.setCompany("Acme");
		return account(phone, password, info);
	}

	/** Another device: an account with the given card; its session. */
	@SuppressWarnings("unchecked")
	public static SessionInfoReqSub account(String phone, String password, PublicInfoSub info) throws Exception {
		VerifyCodeReq code = new VerifyCodeReq();
		code.setCountry_code("86");
		code.setPhone(phone);
		code.setType(101);
		post("app/verify_code/send_verify_code", code);
		SignupAndLoginReq signup = new SignupAndLoginReq();
		signup.setCountry_code("86");
		signup.setPhone(phone);
		signup.setPassword(password);
		signup.setVerify_code(server.verifyCode(101, phone));
		Map<String, Object> account = (Map<String, Object>) post("account/auth/signup", signup).get("account");
		UserBasicReq user = new UserBasicReq();
		SessionInfoReqSub session = new SessionInfoReqSub();
		session.setAccount_id((Integer) account.get("id"));
		session.setAccess_token((String) account.get("access_token"));
		user.setSession_info(session);
		user.setPublicinfo(info);
		Map<String, Object> pack = (Map<String, Object>) post("user/basic/create_user", user).get("userpack");
		session.setUser_id((Integer) pack.get("user_id"));
		return session;
	}

	/** Two cards that have swapped. */
	public static void friends(int a, int b) {
		server.friends.add(Math.min(a, b) + "," + Math.max(a, b));
	}

	/** Logs in from the launcher; returns the login screen after the tap. */
	public static Activity login(String phone, String password) throws Exception {
		Activity welcome = launch();
		click(welcome, R.id.welcome_login_button);
		LoginActivity login = next(LoginActivity.class);
		type(login, R.id.login_name_edittext, phone);
		type(login, R.id.login_password_edittext, password);
		click(login, R.id.login_button);
		return login;
	}

	/** Logged in as the account's first card, on the main screen. */
	public static HoloMainActivity main(String phone, String password) throws Exception {
		login(phone, password);
		return next(HoloMainActivity.class);
	}

	/** Hands the finished screen's result back to the screen that asked for it. */
	public static void result(Activity caller, Activity called) throws Exception {
		Intent asked = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(asked, shadowOf(called).getResultCode(), shadowOf(called).getResultIntent());
		settle();
	}

	public static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 100 && !done.call(); i++) {
			Thread.sleep(50);
			settle();
		}
	}

	/** Another device logs in to the account; the server's answer. */
	public static Map<String, Object> loginElsewhere(String phone, String password) throws Exception {
		SignupAndLoginReq login = new SignupAndLoginReq();
		login.setCountry_code("86");
		login.setPhone(phone);
		login.setPassword(password);
		Map<String, Object> resp = post("account/auth/login", login);
		if (((Number) resp.get("errcode")).intValue() != 0) {
			throw new AssertionError("login refused");
		}
		return resp;
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> post(String path, Object req) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/youming/api/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream out = c.getOutputStream();
		out.write(server.json.writeValueAsBytes(req));
		out.close();
		return server.json.readValue(c.getInputStream(), Map.class);
	}
}
