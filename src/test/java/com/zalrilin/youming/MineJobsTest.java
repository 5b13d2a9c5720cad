package com.zalrilin.youming;

import static com.zalrilin.youming.Jobs.click;
import static com.zalrilin.youming.Jobs.next;
import static com.zalrilin.youming.Jobs.server;
import static com.zalrilin.youming.Jobs.toast;
import static com.zalrilin.youming.Jobs.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.comuse.PickImageActivity;
import com.zalrilin.youming.ui.modules.mine.EditCardActivity;
import com.zalrilin.youming.ui.modules.mine.EditWheelActivity;
import com.zalrilin.youming.ui.modules.mine.MoreActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youming.ui.modules.mine.MyQrcodeActivity;
import com.zalrilin.youming.ui.modules.mine.PhoneTypeSelectActivity;
import com.zalrilin.youming.ui.modules.setting.AboutOursActivity;
import com.zalrilin.youming.ui.modules.setting.AboutYoumeActivity;
import com.zalrilin.youming.ui.modules.setting.AccountSafetyActivity;
import com.zalrilin.youming.ui.modules.setting.PrivacyActivity;
import com.zalrilin.youming.ui.modules.setting.PrivacyShareActivity;
import com.zalrilin.youming.ui.modules.setting.SettingActivity;
import com.zalrilin.youming.ui.modules.setting.ShareYoumeActivity;
import com.zalrilin.youming.ui.modules.setting.SignActivity;
import com.zalrilin.youming.ui.modules.setting.UpdatePassActivity;
import com.zalrilin.youmingserver.dto.user.publicinfo.PublicInfoReq;
import com.zalrilin.youmingserver.dto.user.setting.SettingReq;
import com.zalrilin.youmingserver.dto.user.setting.SubmitFeedbackReq;
import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;
import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** My card and settings jobs from the mine tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {
	private static final String PHONE = "13800000002";
	/**
	 * The second account's session, used to post to the server as that user and to look up its
	 * server record.
	 */
	private SessionInfoReqSub friend;
	/**
	 * The server's own record for the logged-in account; later edits are read from it after the
	 * app saves.
	 */
	private StubServer.User me;
	private HoloMainActivity main;

	@Before
	public void setUp() throws Exception {
		// Jobs.start must come first: it creates the server that the account calls below post to.
		Jobs.start();
		int mine = Jobs.account(PHONE, "secret1", "Li Lei").getUser_id();
		friend = Jobs.account("13900000003", "secret1", "Wang Wu");
		// Jobs.friends stores the pair smallest id first, so the argument order does not matter.
		Jobs.friends(mine, friend.getUser_id());
		me = server.users.get(mine);
		// Logs in through the launcher and login screens and lands on the main screen.
		main = Jobs.main(PHONE, "secret1");
		click(main, R.id.main_menu_melayout);
	}

	@After
	public void tearDown() {
		Jobs.stop();
	}

	private MyCardDetailsActivity myCard() throws Exception {
		click(main, R.id.mine_mycard);
		return next(MyCardDetailsActivity.class);
	}

	private SettingActivity settings() throws Exception {
		click(main, R.id.mine_setting);
		return next(SettingActivity.class);
	}

	/**
	 * Throws ClassCastException if the view under id is not a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void myCardShowsTheServersCardSharesAndChats() throws Exception {
		MyCardDetailsActivity card = myCard();
		assertEquals("Li Lei", text(card, R.id.mine_details_name));
		assertEquals("有名号. " + me.pub.getAlias(), text(card, R.id.tv_mycard_youmeno));

		click(card, R.id.img_mycarddetails_more);
		MoreActivity more = next(MoreActivity.class);
		click(more, R.id.share_card_layout);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.img_shared_weixin).performClick();
		// The toast comes after the share tap's background work, so the test polls for it instead
		// of reading it at once.
		Jobs.waitFor(() -> toast() != null);
		assertEquals("您目前尚未安装微信，无法使用微信分享。", toast());

		click(more, R.id.send_message_layout);
		ChatActivity chat = next(ChatActivity.class);
		assertEquals(String.valueOf(me.id), chat.getIntent().getStringExtra("shownid"));
		// Opening the chat from the more screen is expected to finish the card screen behind it.
		assertTrue(card.isFinishing());
	}

	@Test
	public void editMyCard() throws Exception {
		EditCardActivity edit = (EditCardActivity) startEdit();
		// An empty title is refused first, before the phone number is changed.
		type(edit, R.id.edit_myusercard_title, "");
		click(edit, R.id.mien_edit_save_text);
		assertEquals("请填写您的职位", toast());
		// A seven-digit number with a title filled in gets the phone-format refusal instead.
		type(edit, R.id.phone_edit, "1380000");
		type(edit, R.id.edit_myusercard_title, "CTO");
		click(edit, R.id.mien_edit_save_text);
		assertEquals("请填正确格式的手机号", toast());
		type(edit, R.id.phone_edit, PHONE);
		type(edit, R.id.edit_myuser_name, "Li Lei Jr");

		// a second number, a fax
		click(edit, R.id.layout_editmine_phone);
		LinearLayout phones = (LinearLayout) edit.findViewById(R.id.phoneLayout);
		// Tapping the add-phone row appends a row; the last child is that new row.
		View row = phones.getChildAt(phones.getChildCount() - 1);
		((TextView) row.findViewById(R.id.phone_edit)).setText("01088886666");
		row.findViewById(R.id.phoneType).performClick();
		PhoneTypeSelectActivity typeSelect = next(PhoneTypeSelectActivity.class);
		click(typeSelect, R.id.select_fax);
		// The type picker's result reaches the edit screen only through Jobs.result, which plays
		// back the pending startActivityForResult.
		Jobs.result(edit, typeSelect);

		// region
		click(edit, R.id.choosedistrict_linearLayout);
		EditWheelActivity wheel = next(EditWheelActivity.class);
		click(wheel, R.id.btn_confirm);
		Jobs.result(edit, wheel);

		// head picture from the album, cropped, uploaded
		click(edit, R.id.edit_card_details_head);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_pick_photo).performClick();
		// The server's stored poster bytes are written to a file so the picker gets a real image
		// to crop.
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(server.files.get(me.pub.getPoster().getUrl()));
		out.close();
		// Pops the album request the pick-photo button started, then answers it with the file's
		// URI as the album would.
		Intent picked = shadowOf(edit).getNextStartedActivityForResult().intent;
		shadowOf(edit).receiveResult(picked, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Jobs.settle();
		PickImageActivity pick = next(PickImageActivity.class);
		click(pick, R.id.done);
		Jobs.result(edit, pick);
		// Waits for the upload toast, because the upload runs on a request thread after the crop
		// returns.
		Jobs.waitFor(() -> toast() != null && toast().equals(edit.getString(R.string.upload_success)));
		// Read after the upload but before the save, so the later check proves the save moved the
		// card to the new image.
		int imageBefore = me.pub.getImage().getId();

		click(edit, R.id.mien_edit_save_text);
		assertTrue(edit.isFinishing());
		assertEquals("Li Lei Jr", me.pub.getName());
		assertEquals("CTO", me.pub.getTitle());
		// Row 1 is the added number; choosing fax reaches the server as type 3.
		assertEquals(3, me.pub.getPhone_list().get(1).getType().intValue());
		assertEquals("01088886666", me.pub.getPhone_list().get(1).getNumber());
		assertTrue(me.pub.getProvince() != null && me.pub.getDistrict() != null);
		assertTrue(me.pub.getImage().getId() != imageBefore);
		// what the friend's card book gets on its next sync
		assertEquals("Li Lei Jr", server.view(server.users.get(friend.getUser_id()), me).getPublicinfo().getName());

		// a new number under the same type is an edit too: Back asks before dropping it (the
		// region is picked again, as the screen reads it only from the picker)
		EditCardActivity again = (EditCardActivity) startEdit();
		click(again, R.id.choosedistrict_linearLayout);
		wheel = next(EditWheelActivity.class);
		click(wheel, R.id.btn_confirm);
		Jobs.result(again, wheel);
		phones = (LinearLayout) again.findViewById(R.id.phoneLayout);
		((TextView) phones.getChildAt(phones.getChildCount() - 1).findViewById(R.id.phone_edit)).setText("01088887777");
		// Back with an unsaved number must not close the screen.
		again.onBackPressed();
		assertFalse(again.isFinishing());
	}

	private Activity startEdit() throws Exception {
		MyCardDetailsActivity card = myCard();
		click(card, R.id.mine_details_editorcard);
		return next(EditCardActivity.class);
	}

	/** The device's gallery: keeps what is inserted (Robolectric's own needs native graphics). */
	@Implements(MediaStore.Images.Media.class)
	public static class Gallery {
		/**
		 * Static, so the list outlives a single test run in this class.
		 */
		static final List<String> images = new ArrayList<String>();

		@Implementation
		protected static String insertImage(ContentResolver cr, String path, String name, String description) {
			// Only the path is kept; the returned URI is numbered by list size, so the first
			// insert yields .../media/1.
			images.add(path);
			return "content://media/external/images/media/" + images.size();
		}
	}

	@Test
	@Config(shadows = Gallery.class)
	public void myQrcodeIsSavedToTheGallery() throws Exception {
		MyCardDetailsActivity card = myCard();
		click(card, R.id.img_mycarddetails_more);
		MoreActivity more = next(MoreActivity.class);
		click(more, R.id.qrcode_layout);
		MyQrcodeActivity qr = next(MyQrcodeActivity.class);
		click(qr, R.id.but_save);
		assertEquals("已保存", toast());
		// Exactly one insert: the save button wrote one image.
		assertEquals(1, Gallery.images.size());
		// The saved path must point at a non-empty file, so an empty write would fail here.
		assertTrue(new File(Gallery.images.get(0)).length() > 0);
	}

	@Test
	public void privacyShareSwitchesReachWhatAFriendSees() throws Exception {
		click(settings(), R.id.layout_setting_privacy);
		PrivacyShareActivity privacy = next(PrivacyShareActivity.class);
		// One tap on the phone switch; the asserts below show it turns sharing on.
		click(privacy, R.id.img_setting_share_phone);
		// a new card shares nothing: the switch turns my phone on for my friends
		StubServer.User other = server.users.get(friend.getUser_id());
		assertTrue(me.setting.getMy_share().isPhone_shared());
		assertTrue(server.view(other, me).getRelation().getRelationinfo().getFriend_share().isPhone_shared());
		// A second tap turns it off again, and the friend's view follows.
		click(privacy, R.id.img_setting_share_phone);
		assertFalse(server.view(other, me).getRelation().getRelationinfo().getFriend_share().isPhone_shared());

		// the friend shares his phone with me: my card book shows it after the sync
		SettingReq req = new SettingReq();
		// The friend's own session, so the server applies the setting to the friend, not to the
		// logged-in user.
		req.setSession_info(friend);
		req.setSetting(new SettingSub());
		req.getSetting().setMy_share(new ShareSubDJO());
		req.getSetting().getMy_share().setPhone_shared(true);
		Jobs.post("user/setting/update_setting", req);
		// 121 seconds of app time pass, which the test relies on to let the periodic sync fetch
		// the friend's changed setting.
		Jobs.waitSeconds(121);
		Intent intent = new Intent(main, DetailActivity.class).putExtra("otheruser_id", String.valueOf(other.id));
		// The detail screen is built directly with the friend's id as a string extra, skipping
		// navigation through the card book.
		DetailActivity detail = org.robolectric.Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.cardbook_mobelphone_layout).getVisibility());
	}

	@Test
	public void changePasswordRefusesAWrongOldOne() throws Exception {
		click(settings(), R.id.layout_setting_account_safety);
		AccountSafetyActivity safety = next(AccountSafetyActivity.class);
		click(safety, R.id.layout_setting_accountsafety_updatepass);
		UpdatePassActivity update = next(UpdatePassActivity.class);
		assertEquals(PHONE, text(update, R.id.account_no_text));
		type(update, R.id.oldpass_text_set, "wrong11");
		type(update, R.id.newpass_text, "12345");
		click(update, R.id.save);
		// Five characters are refused for length before the old password is checked.
		assertEquals("密码长度不能少于6位", toast());
		type(update, R.id.newpass_text, "newpass1");
		click(update, R.id.save);
		// A valid new password with the wrong old one gets the server's mismatch refusal.
		assertEquals("用户名与密码不匹配", toast());
		type(update, R.id.oldpass_text_set, "secret1");
		click(update, R.id.save);
		assertEquals("修改密码成功", toast());
		assertEquals("newpass1", me.account.password);
	}

	@Test
	public void aboutChecksTheVersionAndTakesFeedback() throws Exception {
		click(settings(), R.id.layout_setting_about_youme);
		AboutYoumeActivity about = next(AboutYoumeActivity.class);
		assertEquals("V 1.0", text(about, R.id.tv_setting_aboutyoume_appversion));

		// Publishes a newer release, so opening the description page triggers the update check and
		// its dialog.
		server.publishVersion("2.0", "1.0", "0.9", "http://media-host.example/app/youming-2.0.apk");
		click(about, R.id.layout_setting_aboutyoume_appdescription);
		next(AboutOursActivity.class);
		// Jobs.dialog is passed as the failure message so a wrong dialog shows its text.
		assertTrue(Jobs.dialog(), Jobs.dialog().contains(about.getString(R.string.select_update_message)));
		// Dismisses the update offer so the about screen can be used again.
		Jobs.clickDialog(R.id.negative_btn);

		click(about, R.id.layout_setting_aboutyoume_privacy);
		next(PrivacyActivity.class);
		click(about, R.id.layout_setting_aboutyoume_shareyoume);
		click(next(ShareYoumeActivity.class), R.id.img_shared_weixin);
		assertEquals("您目前尚未安装微信，无法使用微信分享。", toast());

		click(about, R.id.layout_setting_aboutyoume_feedback);
		SignActivity sign = next(SignActivity.class);
		click(sign, R.id.putup);
		assertEquals("请填写您的建议", toast());
		type(sign, R.id.content_edit, "More colours, please");
		click(sign, R.id.putup);
		assertEquals("提交成功", toast());
		// The last logged request is the feedback, so its content is what the app sent.
		assertEquals("More colours, please", ((SubmitFeedbackReq) server.log.get(server.log.size() - 1)).getContent());
	}

	@Test
	public void versionWithoutADotIsCompared() throws Exception {
		// Versions here have no dot; the dialog still appears, so the comparison handles them.
		server.publishVersion("2", "1", "0", "http://media-host.example/app/y.apk");
		// Written before the command so the service reads it when handling the version check.
		main.getSharedPreferences("config", 0).edit().putBoolean("ishowAppVersionDialog", true).commit();
		// Starts YMService with the same extra used in versionRulesOfTheCheck; Jobs.settle hands
		// it to a service built on demand.
		main.startService(new Intent(main, com.zalrilin.youming.service.YMService.class).putExtra("type", 2304));
		Jobs.settle();
		assertTrue(Jobs.dialog(), Jobs.dialog().contains(main.getString(R.string.select_update_message)));
	}

	@Test
	public void versionRulesOfTheCheck() throws Exception {
		// installed 1.0: latest 1.0 shows nothing, expired 1.0 forces, deprecated 1.0 offers
		String[][] releases = { { "1.0", "0.8", "0.5" }, { "2.0", "1.5", "1.0" }, { "2.0", "1.0", "0.9" } };
		// A zero means no dialog is expected for that row.
		int[] messages = { 0, R.string.force_update_message, R.string.select_update_message };
		for (int i = 0; i < releases.length; i++) {
			server.publishVersion(releases[i][0], releases[i][1], releases[i][2], "http://media-host.example/app/y.apk");
			// Set again every round so each check runs under the same preference value.
			main.getSharedPreferences("config", 0).edit().putBoolean("ishowAppVersionDialog", true).commit();
			main.startService(new Intent(main, com.zalrilin.youming.service.YMService.class).putExtra("type", 2304));
			Jobs.settle();
			String shown = Jobs.dialog();
			// Row 0 expects null from Jobs.dialog; row 1 expects the forcing message; row 2 the
			// offering one.
			assertTrue(releases[i][0] + "/" + releases[i][2] + ": " + shown,
					messages[i] == 0 ? shown == null : shown.contains(main.getString(messages[i])));
			if (shown != null) {
				// Dismissed so the next round's Jobs.dialog does not see this round's dialog still
				// showing.
				org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
			}
		}
	}

	@Test
	public void backgroundSyncBringsAFriendsCardNoticesAndANewVersion() throws Exception {
		// A title-only update posted with the friend's session, changing the friend's card on the
		// server.
		PublicInfoReq edit = new PublicInfoReq();
		edit.setSession_info(friend);
		edit.setPublicinfo(new PublicInfoSub());
		edit.getPublicinfo().setTitle("Chief Baker");
		Jobs.post("user/publicinfo/update_publicinfo", edit);
		// A third account that is not a friend, whose view is pushed to the logged-in user.
		StubServer.User stranger = server.users.get(Jobs.account("13700000004", "secret1", "Zhao Liu").getUser_id());
		// Queues a pushed notice for the logged-in user carrying the stranger's view as JSON.
		server.push(me.id, 210, "{\"user\":" + server.json.writeValueAsString(server.view(me, stranger)) + "}");
		server.publishVersion("2.0", "1.0", "0.9", "http://media-host.example/app/youming-2.0.apk");

		// After this much app time the sync is expected to have pulled the card change, the notice
		// and the version.
		Jobs.waitSeconds(121);
		assertEquals("Chief Baker", Global.getOtherUserModel(friend.getUser_id()).getPublicinfo().getTitle());
		assertEquals(1, Global.getNewUserCount());
		assertEquals(View.VISIBLE, main.findViewById(R.id.cardbook_dot).getVisibility());
		assertTrue(Jobs.dialog(), Jobs.dialog().contains(main.getString(R.string.select_update_message)));
		// The queue is gone once the app has fetched the pushed notice.
		assertNull(server.queues.get(me.id));
	}
}
