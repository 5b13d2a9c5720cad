/*
 * Drives the chat tab of one phone through its screens, with Alice and Bob made friends before
 * each test and Carol left out. chatTab logs a user in, which logs out whoever was in, and opens
 * the message tab. say types into the open chat and sends. from sends a message as another user
 * over HTTP. Between steps, rig.settle runs app time so requests answer and polling brings new
 * messages. The checks read visible texts, list rows and messages stored in Global.
 */
package com.zalrilin.youming.jobs;

import static com.zalrilin.youming.jobs.Rig.row;
import static com.zalrilin.youming.jobs.Rig.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.entity.ChatMessage;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.modules.chat.ChatBigPictureActivity;
import com.zalrilin.youming.ui.modules.comuse.ChatSingleActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdPickMemberActivity;
import com.zalrilin.youmingserver.dto.chat.ChatReq;
import com.zalrilin.youmingserver.dto.chat.ChatResp;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicReq;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicResp;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipReq;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipResp;
import com.zalrilin.youmingserver.dtosub.chat.ChatSub;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Chat jobs from the chat tab, with friends Alice and Bob, and Carol who is no friend. */
public class ChatJobsTest extends JobsTest {
	@Before
	public void meet() {
		// JUnit runs the superclass @Before first, so rig and the three ids already exist here.
		rig.friends(alice, bob);
	}

	/**
	 * The later settle gives the message tab one second of app time to load its feed before the
	 * caller reads it.
	 */
	private Activity chatTab(int user) throws Exception {
		Activity main = rig.login(user);
		main.findViewById(R.id.main_menu_messagelayout).performClick();
		rig.settle(1);
		return main;
	}

	private void say(Activity chat, String text) throws InterruptedException {
		((EditText) chat.findViewById(R.id.MessageText)).append(text);
		// This only works while the chat screen is open, since it reads the input and send button
		// from that activity.
		chat.findViewById(R.id.MessageButton).performClick();
		rig.settle(1);
	}

	/** Bob's phone sends a chat message through the server. */
	private void from(int user, int type, int to, String text) throws Exception {
		ChatSub chat = new ChatSub();
		chat.setReceiver_type(type);
		chat.setReceiver_id(to);
		chat.setType(1);
		chat.setContent(text);
		ChatReq req = new ChatReq();
		req.setChat(chat);
		// rig.as logs the sender in afresh unless that user is the one on this phone, so a send
		// never ends this phone's session.
		rig.as(user, "chat/basic/send", req, ChatResp.class);
	}

	@Test
	public void oneToOneChatIsStartedSentPolledAndRead() throws Exception {
		Activity main = chatTab(alice);
		main.findViewById(R.id.chat_begin).performClick();
		Activity picker = rig.next();
		assertTrue(picker instanceof ChatSingleActivity);
		rig.tap(picker, "Bob");
		Activity chat = rig.next();
		assertTrue(picker.isFinishing());
		assertTrue(texts(chat).contains("Bob"));
		// The first entry of chat_faces is the face the emoji panel shows and that the test taps
		// below.
		String smile = chat.getResources().getStringArray(R.array.chat_faces)[0];
		((EditText) chat.findViewById(R.id.MessageText)).append("hello ");
		((EditText) chat.findViewById(R.id.MessageText)).append("\n\n"); // pasted line breaks are dropped
		chat.findViewById(R.id.choose_imoji_btn).performClick();
		rig.settle(1);
		rig.tap(chat, smile);
		chat.findViewById(R.id.MessageButton).performClick();
		rig.settle(1);
		// Both line breaks are expected to be gone, so the row text is "hello " followed directly
		// by the face.
		View mine = row(chat, "hello " + smile);
		// A hidden state icon on Alice's own row is what the test takes as a sent message.
		assertEquals(View.GONE, mine.findViewById(R.id.img_listview_state).getVisibility());

		// Switching to Bob logs Alice out. The six seconds let the app poll the server for Alice's
		// message.
		main = chatTab(bob);
		rig.settle(6);
		View feed = row(main, "hello " + smile);
		assertTrue(texts(main).contains("Alice"));
		// The unread badge on the feed row counts the one message Alice sent.
		assertEquals("1", ((android.widget.TextView) feed.findViewById(R.id.item_num)).getText().toString());
		rig.tap(main, "hello " + smile);
		chat = rig.next();
		assertTrue(texts(chat).contains("hello " + smile));
		chat.finish();
		// Resuming the feed after closing the chat must clear the badge.
		rig.back(main);
		assertFalse(row(main, "hello " + smile).findViewById(R.id.item_num).isShown());
	}

	@Test
	public void crowdMessageCarriesTheMentionAndMarksTheFeed() throws Exception {
		// The crowd is created and Bob invited through the server directly, so only the chat
		// itself goes through the screens.
		CrowdBasicReq create = new CrowdBasicReq();
		CrowdSub crowd = new CrowdSub();
		crowd.setName("Climbers");
		create.setCrowd(crowd);
		int crowdId = rig.as(alice, "crowd/basic/create_crowd", create, CrowdBasicResp.class).getCrowd().getId();
		CrowdMembershipReq invite = new CrowdMembershipReq();
		invite.setCrowd_id(crowdId);
		invite.setUser_id_list(Collections.singletonList(bob));
		rig.as(alice, "crowd/membership/invite_users_to_crowd", invite, CrowdMembershipResp.class);

		chatTab(alice);
		rig.settle(2);
		Intent open = new Intent(Rig.app(), ChatActivity.class);
		// A showntype of "2" with the crowd id opens the crowd chat. The other tests pass "1" with
		// a user id for one-to-one chats.
		open.putExtra("showntype", "2");
		open.putExtra("shownid", String.valueOf(crowdId));
		Activity chat = rig.open(open);
		((EditText) chat.findViewById(R.id.MessageText)).append("@");
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		Activity picker = Robolectric.buildActivity(CrowdPickMemberActivity.class, pick).setup().get();
		rig.settle(1);
		rig.tap(picker, "Bob");
		shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		say(chat, "rope?");

		Activity main = chatTab(bob);
		rig.settle(6);
		View feed = row(main, "Climbers");
		assertTrue(feed.findViewById(R.id.item_hasat).isShown());
		rig.tap(main, "Climbers");
		// The mention picked above and the typed words arrive as one text.
		assertTrue(texts(rig.next()).contains("@Bob rope?"));
		rig.back(main);
		// Opening the crowd chat and coming back must clear the mention mark on the feed row.
		assertFalse(row(main, "Climbers").findViewById(R.id.item_hasat).isShown());
	}

	@Test
	public void sendToNoFriendIsMarkedAndCanBeResentOnceFriends() throws Exception {
		chatTab(alice);
		Intent open = new Intent(Rig.app(), ChatActivity.class);
		open.putExtra("showntype", "1");
		open.putExtra("shownid", String.valueOf(carol));
		Activity chat = rig.open(open);
		// Alice and Carol are not friends on the server, so this send is expected to fail.
		say(chat, "hi Carol");
		View failed = row(chat, "hi Carol").findViewById(R.id.img_listview_state);
		assertTrue(failed.isShown());
		assertEquals(31, stored(1, carol).getState());
		assertEquals("对方与您解除了好友关系,聊天信息发送失败！", ShadowToast.getTextOfLatestToast());

		// The friendship is added on the server only. The failed message stays as it is until its
		// state icon is tapped, which resends it.
		rig.friends(alice, carol);
		failed.performClick();
		rig.settle(1);
		assertEquals(10, stored(1, carol).getState());
		assertFalse(row(chat, "hi Carol").findViewById(R.id.img_listview_state).isShown());
	}

	private static ChatMessage stored(int type, int id) {
		// This reads one message at position count minus one of that conversation, which the tests
		// take to be the message just sent.
		List<ChatMessage> list = Global.getChatMessages(type, id, 1, Global.getChatMessageCount(type, id) - 1);
		return list.get(0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void photoIsUploadedShownAndSavedFromTheBigPicture() throws Exception {
		File photo = new File(Rig.app().getCacheDir(), "peak.png");
		FileOutputStream out = new FileOutputStream(photo);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		chatTab(alice);
		Intent open = new Intent(Rig.app(), ChatActivity.class);
		open.putExtra("showntype", "1");
		open.putExtra("shownid", String.valueOf(bob));
		Activity chat = rig.open(open);
		chat.findViewById(R.id.choosepic).performClick();
		chat.findViewById(R.id.photo_layout).performClick();
		Intent gallery = shadowOf(chat).getNextStartedActivityForResult().intent;
		// The gallery result carries a file URI to the 40×30 PNG written above, as a picker app
		// would.
		shadowOf(chat).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Three seconds allow the upload and the send that follows it.
		rig.settle(3);
		assertEquals(10, stored(1, bob).getState());
		assertEquals(2, stored(1, bob).getType());

		View image = chat.findViewById(R.id.tv_message_content_image_me);
		image.performClick();
		Activity big = rig.next();
		assertTrue(big instanceof ChatBigPictureActivity);
		rig.settle(2);
		View picture = big.getWindow().getDecorView().findViewById(android.R.id.content);
		((android.view.ViewGroup) picture).getChildAt(0).performLongClick();
		File[] before = new File(Constants.S_IMAGE_PATH_QRCODE).listFiles();
		View save = shadowOf(Rig.app()).getLatestPopupWindow().getContentView().findViewById(R.id.save_qrcode);
		save.performClick();
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		// listFiles returns null while the directory does not exist, which counts as zero files.
		// Exactly one file must be added.
		assertEquals((before == null ? 0 : before.length) + 1, new File(Constants.S_IMAGE_PATH_QRCODE).listFiles().length);
	}

	@Test
	public void feedIsNewestFirstLongPressDeletesAndPullLoadsOlder() throws Exception {
		rig.friends(alice, carol);
		for (int i = 1; i <= 12; i++) from(bob, 1, alice, "m" + i);
		// The short pause makes Carol's message strictly later than Bob's twelve, so her
		// conversation must be listed above his.
		Thread.sleep(5);
		from(carol, 1, alice, "late");
		Activity main = chatTab(alice);
		rig.settle(6);
		List<String> seen = texts(main);
		assertTrue(seen.toString(), seen.indexOf("Carol") >= 0 && seen.indexOf("Carol") < seen.indexOf("Bob"));

		rig.tap(main, "m12");
		Activity chat = rig.next();
		ListView list = (ListView) chat.findViewById(R.id.listview_chat);
		// The chat opens with 10 of the 12 messages. The wrapped adapter's count leaves out list
		// header views.
		assertEquals(10, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		rig.settle(1);
		list.setSelection(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A synthetic drag at x 50 from y 10 down to 400, with the list at its top, pulls the list
		// down to load older messages. Afterwards all 12 are present.
		for (float[] e : Arrays.asList(new float[] { MotionEvent.ACTION_DOWN, 10 }, new float[] { MotionEvent.ACTION_MOVE, 200 },
				new float[] { MotionEvent.ACTION_MOVE, 210 }, new float[] { MotionEvent.ACTION_MOVE, 400 },
				new float[] { MotionEvent.ACTION_UP, 400 }))
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
		rig.settle(1);
		assertEquals(12, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		chat.finish();

		ListView feed = (ListView) main.findViewById(R.id.listview_message);
		View bobRow = row(main, "Bob");
		// The long-click listener is called directly with Bob's row and position, and the dialog's
		// positive button confirms the deletion.
		feed.getOnItemLongClickListener().onItemLongClick(feed, bobRow, feed.getPositionForView(bobRow), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		rig.settle(1);
		assertFalse(texts(main).contains("m12"));
		// Only Bob's conversation is deleted. Carol's "late" row stays.
		assertNotNull(row(main, "late"));
	}
}
