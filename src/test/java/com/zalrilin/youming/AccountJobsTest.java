/*
 * Walks a user through the account screens in Robolectric: sign-up with a verify code, login,
 * password reset, logout, a forced logout after a login on another device, and a start with a
 * stored user. Each test checks what the app shows (the next started activity, toasts and dialogs)
 * and the StubServer's state (users, accounts, tokens, queues). Jobs.start in setUp gives every
 * test a new server and cold-start statics, and Jobs.stop tears it down. Jobs.next consumes the
 * queue of started activities, so it has to follow the tap that started the screen it names.
 */
package com.zalrilin.youming;

import static com.zalrilin.youming.Jobs.click;
import static com.zalrilin.youming.Jobs.login;
import static com.zalrilin.youming.Jobs.next;
import static com.zalrilin.youming.Jobs.server;
import static com.zalrilin.youming.Jobs.settle;
import static com.zalrilin.youming.Jobs.toast;
import static com.zalrilin.youming.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.index.CreateFirstUserActivity;
import com.zalrilin.youming.ui.modules.index.FindPasswordActivity;
import com.zalrilin.youming.ui.modules.index.IndexActivity;
import com.zalrilin.youming.ui.modules.index.LoginActivity;
import com.zalrilin.youming.ui.modules.index.SignupActivity;
import com.zalrilin.youming.ui.modules.index.VerifyCodeActivity;
import com.zalrilin.youming.ui.modules.index.WelcomeActivity;
import com.zalrilin.youming.ui.modules.index.setPasswordActivity;
import com.zalrilin.youming.ui.modules.setting.SettingActivity;
import com.zalrilin.youming.ui.uihelper.BaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import stubserver.StubServer;

/** The account jobs from the launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * The one phone number every test uses; reusing it across tests causes no conflict because
	 * each test runs against a new StubServer.
	 */
	private static final String PHONE = "13800000001";

	@Before
	public void setUp() throws Exception {
		// Sets youming.server and the proxy properties before any screen is launched, then resets
		// the app's statics as at a cold start.
		Jobs.start();
	}

	@After
	public void tearDown() {
		// Destroys any YMService that settle created before the server shuts down.
		Jobs.stop();
	}

	/**
	 * Puts one character in each of the four code boxes, so the code needs at least four
	 * characters or substring throws; for example, "4821" puts "4" through "1" into editText1 to
	 * editText4, and any fifth character is ignored.
	 */
	private static void code(Activity a, String code) {
		int[] ids = { R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4 };
		for (int i = 0; i < 4; i++) {
			type(a, ids[i], code.substring(i, i + 1));
		}
	}

	/**
	 * Assumes nothing is stored, so the launch lands on the welcome screen. The screen that
	 * follows is left unconsumed for the caller to fetch with next, or its toast to read.
	 */
	private static SignupActivity signupScreen(String phone) throws Exception {
		Activity welcome = Jobs.launch();
		click(welcome, R.id.welcome_register_button);
		SignupActivity signup = next(SignupActivity.class);
		type(signup, R.id.register_name_edittext, phone);
		type(signup, R.id.register_password_edittext, "secret1");
		click(signup, R.id.register_button);
		return signup;
	}

	@Test
	public void signUpByPhoneCreatesTheFirstCard() throws Exception {
		signupScreen(PHONE);
		VerifyCodeActivity verify = next(VerifyCodeActivity.class);
		// Reads the code the server issued for type 101, the same type Jobs.account uses for
		// sign-up; the reset test reads type 102 instead.
		String sent = server.verifyCode(101, PHONE);
		// Picks a code that cannot match: when the server sent "0000", it types "1111"; for any
		// other code, such as "4821", it types "0000".
		code(verify, sent.equals("0000") ? "1111" : "0000");
		settle();
		assertEquals("验证码不正确", toast());

		// The right code goes into the same screen, so a rejected entry can be retried without
		// going back.
		code(verify, sent);
		settle();
		CreateFirstUserActivity create = next(CreateFirstUserActivity.class);
		type(create, R.id.perfect_name_edit, "Han Meimei");
		// With only the name filled in, finishing is refused with a toast; once title and company
		// are typed, the same tap goes on to IndexActivity.
		click(create, R.id.finish_perfect_button);
		assertEquals("请填写您的职位", toast());
		type(create, R.id.perfect_title_edit, "Designer");
		type(create, R.id.perfect_company_edit, "Acme");
		click(create, R.id.finish_perfect_button);
		IndexActivity index = next(IndexActivity.class);
		((ViewPager) index.findViewById(R.id.vp)).setCurrentItem(2);
		click(index, R.id.intent_welcome_button);
		next(HoloMainActivity.class);

		// The new server holds only this user, so the first value is the card just created; its
		// phone list starts with the account's phone.
		StubServer.User user = server.users.values().iterator().next();
		assertEquals(PHONE, user.account.phone);
		assertEquals("Designer", user.pub.getTitle());
		assertEquals(PHONE, user.pub.getPhone_list().get(0).getNumber());
		assertEquals(user.id, Global.getCurrentMyUser().getId().intValue());
	}

	@Test
	public void signUpWithATakenPhoneShowsItsMessage() throws Exception {
		// The account is created through the endpoints first, so the app's own sign-up for the
		// same phone is refused and the sign-up screen stays open.
		Jobs.account(PHONE, "secret1", "Li Lei");
		SignupActivity signup = signupScreen(PHONE);
		assertEquals("此手机号码已经注册过，您可以直接登录！", toast());
		assertFalse(signup.isFinishing());
	}

	@Test
	public void logInRemembersThePhone() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		login(PHONE, "secret1");
		next(HoloMainActivity.class);
		assertEquals("Li Lei", Global.getCurrentMyUser().getPublicinfo().getName());

		// Simulates a new process that is logged out; the login screen is still expected to show
		// the last phone.
		Jobs.coldStart();
		Global.logout();
		Activity welcome = Jobs.launch();
		click(welcome, R.id.welcome_login_button);
		assertEquals(PHONE, ((EditText) next(LoginActivity.class).findViewById(R.id.login_name_edittext)).getText().toString());
	}

	@Test
	public void logInRefusesAWrongPasswordAndAnEmptyField() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		Activity login = login(PHONE, "wrong11");
		assertFalse(login.isFinishing());
		assertEquals("用户名与密码不匹配", toast());
		Jobs.waitSeconds(6); // the chat poll answers while nobody is logged in

		// The password field still holds "wrong11", so the empty name field alone causes this
		// toast.
		type(login, R.id.login_name_edittext, "");
		click(login, R.id.login_button);
		assertEquals("请填写您的手机号", toast());
	}

	@Test
	public void accountWithoutCardGoesToCreateFirstUser() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		// With the account's users cleared on the server, the login returns no card, and the app
		// goes to CreateFirstUserActivity instead of the main screen.
		server.accounts.values().iterator().next().users.clear();
		Activity login = login(PHONE, "secret1");
		assertTrue(login.isFinishing());
		next(CreateFirstUserActivity.class);
	}

	@Test
	public void resetForgottenPassword() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		// The wrong password keeps the login screen open, so the forgot-password link is tapped on
		// that same screen.
		Activity login = login(PHONE, "forgot1");
		click(login, R.id.login_forget_pass);
		FindPasswordActivity find = next(FindPasswordActivity.class);
		// No phone is typed on this screen; the send tap alone has to lead to the code screen.
		click(find, R.id.send);
		VerifyCodeActivity verify = next(VerifyCodeActivity.class);
		code(verify, server.verifyCode(102, PHONE));
		settle();
		setPasswordActivity set = next(setPasswordActivity.class);
		type(set, R.id.newPass, "newpass1");
		// A repeat that does not match gives a toast and no screen change; typing the matching
		// repeat then saves and goes to the main screen.
		type(set, R.id.newPassRepeat, "newpass2");
		click(set, R.id.save);
		assertEquals("新密码不一致", toast());
		type(set, R.id.newPassRepeat, "newpass1");
		click(set, R.id.save);
		next(HoloMainActivity.class);

		Jobs.coldStart();
		Global.logout();
		// After a cold start and logout, the old password no longer works, so the login screen
		// stays open.
		assertFalse(login(PHONE, "secret1").isFinishing());
		// Resets the statics again so the next login starts from a fresh process state, not from
		// the failed attempt.
		Jobs.coldStart();
		login(PHONE, "newpass1");
		next(HoloMainActivity.class);
	}

	@Test
	public void logOutReturnsToWelcome() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		login(PHONE, "secret1");
		HoloMainActivity main = next(HoloMainActivity.class);
		click(main, R.id.main_menu_melayout);
		click(main, R.id.mine_setting);
		SettingActivity setting = next(SettingActivity.class);
		click(setting, R.id.button_setting_exit_youme);
		Jobs.clickDialog(R.id.positive_btn);
		next(WelcomeActivity.class);
		assertTrue(main.isFinishing());
		// Logging out also clears the account's token on the server, not just the app's login
		// state.
		assertNull(server.accounts.values().iterator().next().token);
		assertFalse(BaseHelper.isLogin());

		Activity welcome = Jobs.launch();
		assertEquals(WelcomeActivity.class, welcome.getClass());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_login_button).getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_register_button).getVisibility());

		// logged in again, the background polling runs again, and so does the chat poll
		final List<Integer> chatPolls = new ArrayList<Integer>();
		// Reads the private routes map by reflection to keep the original chat/basic/get handler.
		// The wrapper registered next records each caller's user id (null for a request with no
		// session) and then delegates to that handler.
		final StubServer.Endpoint get = ReflectionHelpers.<Map<String, StubServer.Endpoint>>getField(server, "routes")
				.get("chat/basic/get");
		server.on("chat/basic/get", false, c -> {
			chatPolls.add(c.session == null ? null : c.session.getUser_id());
			return get.handle(c);
		});
		login(PHONE, "secret1");
		next(HoloMainActivity.class);
		int me = Global.getUserId();
		// Queues an item for this user; after 16 seconds of app time its queue must be gone, which
		// shows the restarted polling picked it up.
		server.push(me, 10, "1.0");
		Jobs.waitSeconds(16);
		assertNull(server.queues.get(me));
		// At least one chat poll after the new login carried this user's session.
		assertTrue(chatPolls.contains(me));
	}

	@Test
	public void loggedInElsewhereShowsTheForcedLogoutDialog() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		login(PHONE, "secret1");
		next(HoloMainActivity.class);
		// A second login with the same credentials through the endpoints; after 15 seconds of app
		// time the polling must bring up the change-device dialog. The assertion's first argument
		// prints the dialog text if it fails.
		Jobs.loginElsewhere(PHONE, "secret1");
		Jobs.waitSeconds(15);
		assertTrue(Jobs.dialog(), Jobs.dialog().contains(
				RuntimeEnvironment.getApplication().getString(R.string.message_changedevice)));
		// Confirming goes to the login screen, and the stored account model is cleared.
		Jobs.clickDialog(R.id.confirmbtn_tv);
		LoginActivity login = next(LoginActivity.class);
		assertNull(Global.getAccountModel());

		// logged in again, the background polling runs again
		type(login, R.id.login_password_edittext, "secret1");
		// Only the password was typed, so this login also relies on the name field still holding
		// the phone.
		click(login, R.id.login_button);
		next(HoloMainActivity.class);
		int me = Global.getUserId();
		// Same queue check as after the first login: polling runs again after the forced logout.
		server.push(me, 10, "1.0");
		Jobs.waitSeconds(16);
		assertNull(server.queues.get(me));

		// and a second login elsewhere is told again
		Jobs.loginElsewhere(PHONE, "secret1");
		// A second login elsewhere must bring up the same dialog again.
		Jobs.waitSeconds(15);
		assertTrue(Jobs.dialog(), Jobs.dialog().contains(
				RuntimeEnvironment.getApplication().getString(R.string.message_changedevice)));
	}

	@Test
	public void startWithAStoredUserGoesToMainAndChecksTheVersion() throws Exception {
		Jobs.account(PHONE, "secret1", "Li Lei");
		login(PHONE, "secret1");
		// The version is published before the restart, so the launch's version check finds it and
		// shows the force-update dialog.
		server.publishVersion("2.0", "1.5", "1.0", "http://media-host.example/app/youming-2.0.apk");

		// No Global.logout here, so the stored user survives the cold start and the launch goes
		// straight to the main screen with the service started.
		Jobs.coldStart();
		Activity main = Jobs.launch();
		assertEquals(HoloMainActivity.class, main.getClass());
		Jobs.settle();
		assertTrue(BaseHelper.isstartService());
		assertTrue(Jobs.dialog(), Jobs.dialog().contains(
				RuntimeEnvironment.getApplication().getString(R.string.force_update_message)));
	}
}
