/*
 * Drives the exchange menu's screens end to end under Robolectric against the in-process test
 * server: each test signs accounts up, logs the device in as one of them, opens the menu from the
 * main screen and walks the screens by clicks, typed text, a faked GPS fix and fed camera frames.
 * Other accounts act through postAs straight on the server, so their side needs no screens. Server
 * replies come back off the main thread, so every check that depends on them goes through waitFor.
 * The tests then check both what the views show and the server's own maps (users, groups, queues,
 * requests, friendships), and record counts or inspects the calls that reach a route.
 */
package com.zalrilin.youming.ui.modules.home;

import static com.zalrilin.youming.Jobs.clickDialog;
import static com.zalrilin.youming.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.otherparty.zxing.camera.CameraManager;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.JobsTestBase;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelMemberActivity;
import com.zalrilin.youming.ui.modules.comuse.BigHeadActivity;
import com.zalrilin.youming.ui.modules.comuse.CardSettingActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.comuse.RecommendedActivity;
import com.zalrilin.youming.ui.modules.comuse.SearchActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdCardActivity;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ExchangeJobsTest extends JobsTestBase {

	/** The exchange menu over the main screen, opened from its tab. */
	private HoloExchangeActivity exchange() throws Exception {
		// The main screen is built and resumed; clicking its tab only records a start intent,
		// which next() then turns into a resumed exchange activity.
		HoloMainActivity main = Robolectric.buildActivity(HoloMainActivity.class).setup().get();
		main.findViewById(R.id.main_menu_ymlayout).performClick();
		return next(main, HoloExchangeActivity.class);
	}

	/**
	 * Both location permissions are granted and GPS gets a last-known fix stamped with the current
	 * time, so screens that read the device position see these coordinates.
	 */
	private void locate(double longitude, double latitude) {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ShadowLocationManager shadow = shadowOf(lm);
		shadow.setLocationEnabled(true);
		shadow.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		l.setTime(System.currentTimeMillis());
		shadow.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/**
	 * Request body with a position for the together and radar endpoints; callers add fields such
	 * as passcode. For example at(116.4001, 39.9001) is 0.0001 degrees off the device's
	 * locate(116.4, 39.9) in each axis, while (121.47, 31.23) lies several degrees away.
	 */
	private Map<String, Object> at(double longitude, double latitude) {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("longitude", longitude);
		req.put("latitude", latitude);
		return req;
	}

	/** One camera preview frame (NV21, 320x240) showing a QR code of text, size pixels wide. */
	private static byte[] frame(String text, int size) throws Exception {
		// The buffer is 320*240*3/2 = 115200 bytes: a 76800-byte luminance plane followed by the
		// chroma bytes. Everything starts at 0xff, and each dark module sets one luminance byte to
		// 0, offset 10 rows down and 50 columns right. The largest size the scanner loop uses,
		// 230, still fits: its last row is 239 (below 240) and its last column is 279 (below 320).
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		byte[] nv21 = new byte[320 * 240 * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 0xff);
		for (int y = 0; y < size; y++)
			for (int x = 0; x < size; x++)
				if (m.get(x, y)) nv21[(y + 10) * 320 + x + 50] = 0;
		return nv21;
	}

	/** Opens the scanner from the exchange menu, points the camera at text and lets it decode. */
	private ScanActivity scan(HoloExchangeActivity menu, String text) throws Exception {
		menu.findViewById(R.drawable.home_button_scan_selector).performClick();
		ScanActivity scan = next(menu, ScanActivity.class);
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
		// The loop runs over a copy of the callback list, so a callback that adds or removes
		// callbacks during surfaceCreated cannot disturb it.
		for (SurfaceHolder.Callback cb : new ArrayList<SurfaceHolder.Callback>(holder.getCallbacks()))
			cb.surfaceCreated(holder);
		// The camera that surfaceCreated opened is read from CameraManager by reflection, and its
		// preview size is set to 320x240 to match the layout frame() writes.
		Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
		Camera.Parameters p = camera.getParameters();
		p.setPreviewSize(320, 240);
		camera.setParameters(p);
		// like a camera, frames keep coming (the code a little nearer each time) until one decodes
		Object capture = ReflectionHelpers.getField(scan, "view");
		// Frames are fed with sizes 200, 210, 220 and 230, so at most four. After each frame the
		// loop waits up to 20 rounds of 20 ms, idling the main looper each round, and it stops as
		// soon as the capture view's decoded flag is true. If no frame decodes, the method still
		// returns the scanner, and the caller's own checks decide the result.
		for (int size = 200; size <= 230 && !ReflectionHelpers.<Boolean>getField(capture, "decoded"); size += 10) {
			shadowOf(camera).invokePreviewCallback(frame(text, size));
			for (int i = 0; i < 20 && !ReflectionHelpers.<Boolean>getField(capture, "decoded"); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		return scan;
	}

	@Test
	public void myQrCodeShowsMyCardCode() throws Exception {
		signup("13800000001", "张三", "zhangsan");
		login("13800000001");
		HoloExchangeActivity menu = exchange();
		// The code view gets a raw ACTION_UP touch at (1, 1) rather than performClick.
		menu.findViewById(R.id.user_qcode).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		QrcodeActivity qr = next(menu, QrcodeActivity.class);
		// The rendered bitmap's pixels are decoded back with PURE_BARCODE, which reads an
		// unrotated code image with a plain margin and does not search for it.
		Bitmap b = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.Imageview_big)).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(b.getWidth(), b.getHeight(), px))),
				Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		// Only one account exists in this test, so the first entry of server.users is the device's
		// own.
		assertEquals(server.users.values().iterator().next().pub.getC_qrcode(), text);
		assertTrue(shows(qr, "张三"));
	}

	@Test
	public void scanningCodesOpensCardCrowdAndWebLogin() throws Exception {
		signup("13800000001", "张三", "zhangsan");
		int li = signup("13800000002", "李四", "lisi");
		login("13800000001");
		HoloExchangeActivity menu = exchange();

		// a user's code opens that user's card
		ScanActivity scan = scan(menu, server.users.get(li).pub.getC_qrcode());
		// The scanner opens the card only after the server answers, so the test waits for a
		// recorded start. peek leaves that intent in place for next() to consume.
		waitFor(() -> shadowOf(scan).peekNextStartedActivity() != null);
		DetailActivity card = next(scan, DetailActivity.class);
		assertTrue(shows(card, "李四"));

		// a crowd's code opens the crowd's card
		Map<String, Object> crowd = new HashMap<String, Object>();
		Map<String, Object> sub = new HashMap<String, Object>();
		sub.put("name", "读书会");
		sub.put("poster", Collections.singletonMap("url", "image/p.png"));
		crowd.put("crowd", sub);
		// The server's reply map replaces the request, and the crowd code is read from its nested
		// crowd entry.
		crowd = postAs("13800000002", "crowd/basic/create_crowd", crowd, Map.class);
		ScanActivity crowdScan = scan(menu, (String) ((Map<?, ?>) crowd.get("crowd")).get("qrcode"));
		waitFor(() -> shadowOf(crowdScan).peekNextStartedActivity() != null);
		assertTrue(shows(next(crowdScan, CrowdCardActivity.class), "读书会"));

		// a code the server never issued: nothing opens, the camera keeps scanning
		ScanActivity wrong = scan(menu, "http://example.org/not-a-card");
		advance(2000);
		assertFalse(wrong.isFinishing());
		assertNull(shadowOf(wrong).peekNextStartedActivity());

		// a web page's sign-in code: confirming signs that page in as me
		List<StubServer.Call> approved = record("qrcode/other/remote_login");
		Map<?, ?> page = postAs("13800000002", "qrcode/other/get_login_qrcode", new HashMap<String, Object>(), Map.class);
		ScanActivity web = scan(menu, (String) page.get("qrcode"));
		waitFor(() -> shadowOf(web).peekNextStartedActivity() != null);
		RemoteLoginActivity remote = next(web, RemoteLoginActivity.class);
		remote.findViewById(R.id.confirm).performClick();
		waitFor(() -> !approved.isEmpty());
		// The approving call's session belongs to 张三, the first account signed up, so the page was
		// signed in as the device's account and not as 李四, who asked for the code.
		assertEquals(server.users.values().iterator().next().id, approved.get(0).me().id);
	}

	@Test
	public void roomCodeSwapsWithEveryoneAndMakesALabel() throws Exception {
		signup("13800000001", "张三", "zhangsan");
		signup("13800000002", "李四", "lisi");
		signup("13800000003", "王五", "wangwu");
		// 李四 joins the room at a point 0.0001 degrees from where the device is placed below, under
		// the same passcode.
		Map<String, Object> room = at(116.4001, 39.9001);
		room.put("passcode", "8A3c");
		postAs("13800000002", "friend/together/apply_together", room, Map.class);
		login("13800000001");
		locate(116.4, 39.9);

		HoloExchangeActivity menu = exchange();
		menu.findViewById(R.drawable.home_button_swap_selector).performClick();
		TogetherInputPasscodeActivity input = next(menu, TogetherInputPasscodeActivity.class);
		EditText code = (EditText) input.findViewById(R.id.edit_swap);
		// Setting the text alone starts the house screen; no button is clicked, and next() asserts
		// that start straight after.
		shadowOf(input).setCurrentFocus(code); // the field has the keyboard
		code.setText("8A3c");
		final TogetherHouseActivity house = next(input, TogetherHouseActivity.class);
		final TextView count = (TextView) house.findViewById(R.id.youmehouse_count);
		final ListView people = (ListView) house.findViewById(R.id.youmehouse_listview);
		// The count reads 1 once 李四's row is drawn. After 王五 joins below it must read 2, so each
		// joiner adds one.
		waitFor(() -> "1".equals(count.getText().toString()) && rowShows(people, "李四"));

		// someone joins later: the list refreshes by itself
		postAs("13800000003", "friend/together/apply_together", room, Map.class);
		// No action is taken between the join and this check; the house screen's own timer picks
		// 王五 up as waitFor moves the clock.
		waitFor(() -> "2".equals(count.getText().toString()) && rowShows(people, "王五"));

		// the label holds everyone who joined
		waitFor(() -> shows(house, "新建标签"));
		house.findViewById(R.id.create_lable_button).performClick();
		clickDialog(R.id.positive_btn);
		waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
		LabelMemberActivity label = next(house, LabelMemberActivity.class);
		// The label is the only group on the server. Its name is the fixed prefix followed by the
		// passcode, and it holds two ids, 李四's and 王五's.
		GroupSub group = server.groups.values().iterator().next();
		assertEquals("一起换8A3c", group.getName());
		assertEquals(2, group.getUser_id_list().size());
		final ListView members = (ListView) label.findViewById(R.id.team_details_listview);
		waitFor(() -> rowShows(members, "王五") && rowShows(members, "李四"));
	}

	@Test
	public void roomCodeScreenClosesFromItsBackArea() throws Exception {
		signup("13800000001", "张三", "zhangsan");
		login("13800000001");
		HoloExchangeActivity menu = exchange();
		menu.findViewById(R.drawable.home_button_swap_selector).performClick();
		TogetherInputPasscodeActivity input = next(menu, TogetherInputPasscodeActivity.class);
		// Tapping the area around the input closes the screen at once, with no server call to wait
		// for.
		input.findViewById(R.id.whole_swap_in).performClick();
		assertTrue(input.isFinishing());
	}

	@Test
	public void searchFindsByAliasOnServerAndInLocalCardBook() throws Exception {
		int me = signup("13800000001", "张三", "zhangsan");
		int li = signup("13800000002", "李四", "lisi");
		befriend("13800000001", me, "13800000002", li);
		login("13800000001");
		// Wrapping the alias route before any search lets the later counts show which actions
		// reach the server.
		List<StubServer.Call> lookups = record("user/general/get_user_by_alias");

		// type 0: by alias on the server
		HoloExchangeActivity menu = exchange();
		menu.findViewById(R.drawable.home_button_search_selector).performClick();
		SearchActivity search = next(menu, SearchActivity.class);
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		final ListView found = (ListView) search.findViewById(R.id.search_result_listview);
		// With the field empty nothing is sent, so the single recorded lookup after "nobody"
		// proves that the empty click made no call.
		search.findViewById(R.id.search_image).performClick(); // empty: nothing is sent
		edit.setText("nobody");
		search.findViewById(R.id.search_image).performClick();
		waitFor(() -> "搜索的名片不存在".equals(toast()));
		assertEquals(1, lookups.size());
		edit.setText(server.users.get(li).pub.getAlias());
		search.findViewById(R.id.search_image).performClick();
		waitFor(() -> rowShows(found, "李四"));
		// Tapping the first result row opens that user's card.
		shadowOf(found).performItemClick(0);
		assertTrue(shows(next(search, DetailActivity.class), "李四"));

		// type 1: the local card book, from the card book tab
		HoloMainActivity main = Robolectric.buildActivity(HoloMainActivity.class).setup().get();
		// A fresh main screen starts the friend sync; the check waits until the local card book
		// holds 李四 from befriend.
		waitFor(() -> Global.getFriends(false, null, null).size() == 1); // friends synced
		main.findViewById(R.id.cardbook_searchImage).performClick();
		SearchActivity local = next(main, SearchActivity.class);
		final ListView mine = (ListView) local.findViewById(R.id.search_result_listview);
		((EditText) local.findViewById(R.id.search_edit)).setText("李");
		waitFor(() -> rowShows(mine, "李四"));
		((EditText) local.findViewById(R.id.search_edit)).setText("王");
		waitFor(() -> "搜索的名片不存在".equals(toast()) && mine.getAdapter().getCount() == 0);
		// The count is still 2 after both local searches, so typing in the card-book search only
		// filters the local friends and never calls the alias route.
		assertEquals(2, lookups.size());
	}

	@Test
	public void exchangeWithAnotherUsersCardAcceptedOnTheOtherSide() throws Exception {
		int me = signup("13800000001", "张三", "zhangsan");
		int li = signup("13800000002", "李四", "lisi");
		int wang = signup("13800000003", "王五", "wangwu");
		// 李四 and 王五 are friends before 张三 asks, which later gives 李四 two new users and 王五 as
		// someone to recommend to.
		befriend("13800000002", li, "13800000003", wang);
		login("13800000001");

		// 张三 finds 李四 and asks to exchange
		HoloExchangeActivity menu = exchange();
		menu.findViewById(R.drawable.home_button_search_selector).performClick();
		SearchActivity search = next(menu, SearchActivity.class);
		((EditText) search.findViewById(R.id.search_edit)).setText(server.users.get(li).pub.getAlias());
		search.findViewById(R.id.search_image).performClick();
		final ListView found = (ListView) search.findViewById(R.id.search_result_listview);
		waitFor(() -> found.getAdapter().getCount() == 1);
		shadowOf(found).performItemClick(0);
		final DetailActivity card = next(search, DetailActivity.class);
		assertTrue(shows(card, "交换名片"));
		card.findViewById(R.id.swap_button).performClick();
		// Once the request is sent, the card's button text changes to offer sending it again.
		waitFor(() -> shows(card, "再次发送请求"));

		// 李四 sees the request (polling message 210) and accepts it on the card
		login("13800000002");
		HoloMainActivity main = Robolectric.buildActivity(HoloMainActivity.class).setup().get();
		// 李四's new-user list counts both the earlier exchange with 王五 and 张三's pending request.
		waitFor(() -> Global.getNewUsers().size() == 2); // 王五's earlier exchange and 张三's request
		Intent open = new Intent(main, DetailActivity.class);
		open.putExtra("otheruser_id", String.valueOf(me));
		// The card is opened directly with the other user's id passed as a string extra, not from
		// a list.
		final DetailActivity asked = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		waitFor(() -> shows(asked, "同意交换"));
		asked.findViewById(R.id.swap_button).performClick();
		waitFor(() -> server.isFriend(me, li));
		// opened again (its refresh from the server may have crossed the accept), the card is a friend's
		Robolectric.buildActivity(DetailActivity.class, open).setup();
		// Status 3 is the relation value these tests expect for a friend's card, on both phones.
		waitFor(() -> Global.getOtherUserModel(me).getRelation().getStatus() == 3);

		// back on 张三's phone the card book holds 李四 (status 3)
		login("13800000001");
		Robolectric.buildActivity(HoloMainActivity.class).setup();
		waitFor(() -> Global.getOtherUserModel(li) != null && Global.getOtherUserModel(li).getRelation().getStatus() == 3
				&& Global.getFriends(false, null, null).size() == 1);

		// 李四 recommends 张三's card to 王五 (220 for 王五) through "more"
		login("13800000002");
		Robolectric.buildActivity(HoloMainActivity.class).setup();
		// 李四 now has two friends, 王五 and 张三.
		waitFor(() -> Global.getFriends(false, null, null).size() == 2);
		open = new Intent(main, DetailActivity.class);
		open.putExtra("otheruser_id", String.valueOf(me));
		DetailActivity friend = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		friend.findViewById(R.id.public_details_head).performClick();
		// Tapping the head starts the big-head screen, and next() consumes that intent. The menu's
		// start intent comes after it, so it can only be read once this one is taken.
		next(friend, BigHeadActivity.class);
		friend.findViewById(R.id.details_menu).performClick();
		CardSettingActivity more = next(friend, CardSettingActivity.class);
		more.findViewById(R.id.layout_cardsetting_recommend).performClick();
		RecommendedActivity pick = next(more, RecommendedActivity.class);
		final ListView friends = (ListView) pick.findViewById(R.id.listview_public_recommended);
		waitFor(() -> rowShows(friends, "王五"));
		// Row 0, as the adapter draws it, is selected through its child view before the selection
		// is finished and confirmed.
		friends.getAdapter().getView(0, null, friends).findViewById(R.id.child).performClick();
		pick.findViewById(R.id.recommend_finish_layout).performClick();
		clickDialog(R.id.positive_btn);
		waitFor(() -> server.queues.get(wang) != null && !server.queues.get(wang).isEmpty());
		// The last message queued for 王五 must have type 220.
		assertEquals(220, (int) server.queues.get(wang).get(server.queues.get(wang).size() - 1).getType());

		// and deletes 张三's card there: both sides lose the friendship
		more.findViewById(R.id.carddetails_delete_button).performClick();
		clickDialog(R.id.positive_btn);
		waitFor(() -> !server.isFriend(me, li) && Global.getFriends(false, null, null).size() == 1);
	}

	@Test
	public void radarListsNearbyUserAndSendsRequest() throws Exception {
		final int me = signup("13800000001", "张三", "zhangsan");
		final int li = signup("13800000002", "李四", "lisi");
		signup("13800000003", "王五", "wangwu");
		postAs("13800000002", "friend/searchbyradar/apply", at(116.4001, 39.9001), Map.class);
		// 王五 applies from several degrees away, so the radar list must count only 李四.
		postAs("13800000003", "friend/searchbyradar/apply", at(121.47, 31.23), Map.class); // far away
		login("13800000001");
		locate(116.4, 39.9);

		HoloExchangeActivity menu = exchange();
		menu.findViewById(R.drawable.home_button_radar_selector).performClick();
		final SearchByRadarActivity radar = next(menu, SearchByRadarActivity.class);
		final ListView list = (ListView) radar.findViewById(R.id.radar_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("1", ((TextView) radar.findViewById(R.id.search_acount)).getText().toString());
		assertTrue(shows(radar, "李四"));

		// add: the card request reaches the server and the row waits for the answer
		list.getAdapter().getView(0, null, list).findViewById(R.id.status).performClick();
		waitFor(() -> server.requests.contains(me + ">" + li) && rowShows(list, "等待同意"));
		// Five seconds of simulated time let the list refresh from the server, and the row must
		// still show that it is waiting after that.
		advance(5000); // the list keeps refreshing
		waitFor(() -> rowShows(list, "等待同意"));

		// leaving quits the radar: the other user no longer sees this one
		radar.findViewById(R.id.radar_back_layout).performClick();
		waitFor(() -> ((List<?>) postAs("13800000002", "friend/searchbyradar/get_users",
				new HashMap<String, Object>(), Map.class).get("user_and_distance_list")).isEmpty());
	}
}
