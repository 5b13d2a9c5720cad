/*
 * Runs the app's request providers against a local server that each test starts fresh and names
 * through the youming.server system property. Every provider call is asynchronous, and a Reply
 * receives its result. Reply.await sleeps and idles the main looper until onRefreshUI has run.
 * signUp asks for a verify code, then reads the code the server kept for that phone and signs up
 * with it, and most tests start from there. The tests check the stored account state in Global,
 * the app's error messages and codes, and files written to the image cache.
 */
package com.zalrilin.youming.transport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.ImageDownloadProvider;
import com.zalrilin.youming.transport.provider.ImageUploadProvider;
import com.zalrilin.youming.transport.provider.account.AuthProvider;
import com.zalrilin.youming.transport.provider.app.AppversionProvider;
import com.zalrilin.youming.transport.provider.app.VerifyCodeProvider;
import com.zalrilin.youming.transport.provider.user.UserBasicProvider;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dto.user.image.ImageResp;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The providers against the stand-in server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	private static final String PHONE = "13800000001";

	private StubServer server;
	private Context context;

	/**
	 * Records the data passed to onRefreshUI, the callback these tests wait on, whether the call
	 * succeeded or failed.
	 */
	static class Reply extends ApiCallbackImp {
		boolean done;
		Object data;

		@Override
		public void onRefreshUI(Object data) {
			this.data = data;
			done = true;
		}

		/**
		 * Sleeping lets the network threads answer, and idling the main looper delivers their
		 * callbacks. The assertion fails after about ten seconds, 1000 rounds of 10 ms.
		 */
		Reply await() throws InterruptedException {
			for (int i = 0; i < 1000 && !done; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(done);
			return this;
		}
	}

	@Before
	public void start() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new StubServer();
		// The property must be set before any provider makes a request, so the requests reach this
		// test's server.
		System.setProperty("youming.server", server.start());
	}

	@After
	public void stop() {
		server.stop();
		// Clearing the property stops later tests from reaching a server that is already shut
		// down.
		System.clearProperty("youming.server");
	}

	private void signUp() throws Exception {
		Reply sent = new Reply();
		new VerifyCodeProvider(context).sendVerifyCode("86", PHONE, Constants.I_VERIFY_CODE_TYPE_FOR_SIGNUP, sent);
		assertTrue(sent.await().success());
		Reply r = new Reply();
		// The code comes straight from the server's memory for type 101 and this phone, so no SMS
		// is needed.
		new AuthProvider(context).signup("86", PHONE, "secret", server.verifyCode(101, PHONE), "1.0", r);
		assertTrue(r.await().success());
	}

	private Reply login(String password) throws Exception {
		Reply r = new Reply();
		new AuthProvider(context).login("86", PHONE, password, "1.0", r);
		return r.await();
	}

	private Reply createUser(String name) throws Exception {
		Reply r = new Reply();
		PhoneSubDJO phone = new PhoneSubDJO();
		phone.setType(1);
		phone.setNumber(PHONE);
		new UserBasicProvider(context).createUser(name, "Manager", "ACME", new ArrayList<PhoneSubDJO>(Collections.singletonList(phone)), r);
		return r.await();
	}

	@Test
	public void signUpWithTheKeptCodeThenLogIn() throws Exception {
		signUp();
		String first = Global.getAccountModel().getAccess_token();
		assertEquals(PHONE, Global.getAccountModel().getPhone());
		assertTrue(login("secret").success());
		// Each login issues a new access token, so the token from sign-up no longer matches.
		assertNotEquals(first, Global.getAccountModel().getAccess_token());
	}

	@Test
	public void wrongCodeAndWrongPasswordGiveTheAppsMessages() throws Exception {
		Reply sent = new Reply();
		new VerifyCodeProvider(context).sendVerifyCode("86", PHONE, Constants.I_VERIFY_CODE_TYPE_FOR_SIGNUP, sent);
		sent.await();
		Reply r = new Reply();
		new AuthProvider(context).signup("86", PHONE, "secret", "wrong", "1.0", r);
		// A wrong code must come back as the app's own error message, not as a raw server reply.
		assertEquals(ApiCallbackImp.ERROR_INVALID_PHONE_TOKEN, r.await().getMessage());
		signUp();
		assertEquals(ApiCallbackImp.ERROR_NOT_MATCH_USERNAME_PASSWORD, login("nope").getMessage());
	}

	@Test
	public void secondLoginEndsTheFirstTokenWith302() throws Exception {
		signUp();
		String first = Global.getAccountModel().getAccess_token();
		assertTrue(login("secret").success());
		// Putting the first token back acts as the first device calling after the second login has
		// ended its session.
		Global.getAccountModel().setAccess_token(first); // the first device still holds its token
		Reply r = createUser("Li Lei");
		assertEquals(302, r.getCode());
		assertEquals(ApiCallbackImp.ERROR_DUPLICATION_LOGIN, r.getMessage());
	}

	@Test
	public void createUserStoresTheUserPack() throws Exception {
		signUp();
		assertTrue(createUser("Li Lei").success());
		assertEquals("Li Lei", Global.getCurrentMyUser().getPublicinfo().getName());
		// The id the app stored must be the first user the server lists for this account.
		assertEquals(server.accounts.get(Global.getAccountModel().getId()).users.get(0), Global.getUserId());
	}

	@Test
	public void uploadedImageIsServedBackIntoTheCache() throws Exception {
		signUp();
		createUser("Li Lei");
		File file = new File(context.getCacheDir(), "photo.png");
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1};
		// The ten bytes are checked after the round trip to show they come back unchanged.
		Files.write(file.toPath(), bytes);
		Reply up = new Reply();
		new ImageUploadProvider(context).uploadImage(Collections.singletonList(file), up);
		assertTrue(up.await().success());
		String url = ((ImageResp) up.data).getImage().getUrl();
		Reply down = new Reply();
		new ImageDownloadProvider().download_image(((ImageResp) up.data).getImage(), true, down);
		assertTrue(down.await().success());
		// The thumbnail cache names the file by the String.hashCode of the media host prefix
		// joined with the returned url.
		File cached = new File(Constants.S_IMAGE_PATH_THUMBNAIL + ("http://media-host.example/app/" + url).hashCode());
		assertArrayEquals(bytes, Files.readAllBytes(cached.toPath()));
	}

	@Test
	public void serverDownReachesOnFailure() throws Exception {
		// With the server stopped before the call, the provider must report the network error
		// message through its failure path.
		server.stop();
		Reply r = new Reply();
		new AppversionProvider(context).getAppVersion("1.0", r);
		assertTrue(r.await().failure());
		assertEquals(ApiCallbackImp.NETWORK_ERROR_MESSAGE, r.getMessage());
	}
}
