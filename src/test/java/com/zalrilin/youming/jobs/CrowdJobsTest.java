/*
 * Runs crowd jobs end to end: crowds are made and changed through server endpoints on a member's
 * behalf, then the app is driven through the crowd tab and crowd screens, and the results are read
 * back from the server or from Global. A rig from JobsTest logs users in, opens screens, taps by
 * text and settles background work; rig.as posts a request as a given user. Three users who are
 * all friends take the owner and member roles. Server checks go through get_specified_crowds, so
 * they see what another device would.
 */
package com.zalrilin.youming.jobs;

import static com.zalrilin.youming.jobs.Rig.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.common.Defination;
import com.zalrilin.youming.common.StaticString;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.provider.crowd.CrowdMembershipProvider;
import com.zalrilin.youming.ui.modules.chat.ChatActivity;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdEventActivity;
import com.zalrilin.youming.ui.modules.home.ScanActivity;
import com.zalrilin.youming.ui.modules.crowd.one.CrowdMembersActivity;
import com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdCardActivity;
import com.zalrilin.youmingserver.common.RequestUrl;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicReq;
import com.zalrilin.youmingserver.dto.crowd.basic.CrowdBasicResp;
import com.zalrilin.youmingserver.dto.crowd.basic.GetSpecifiedCrowdsResp;
import com.zalrilin.youmingserver.dto.crowd.member.CrowdMemberReq;
import com.zalrilin.youmingserver.dto.crowd.member.CrowdMemberResp;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipReq;
import com.zalrilin.youmingserver.dto.crowd.membership.CrowdMembershipResp;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingReq;
import com.zalrilin.youmingserver.dto.crowd.setting.CrowdSettingResp;
import com.zalrilin.youmingserver.dto.user.additional.ExcelReq;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Crowd jobs from the crowd tab, with Alice, Bob and Carol who all know each other. */
@Config(qualifiers = "w360dp-h800dp")
public class CrowdJobsTest extends JobsTest {
	/**
	 * Runs before each test so every pair among the three users is already friends when crowds are
	 * made.
	 */
	@Before
	public void meet() {
		rig.friends(alice, bob);
		rig.friends(alice, carol);
		rig.friends(bob, carol);
	}

	/** A crowd made on the owner's other phone, with these members invited. */
	private int crowd(int owner, String name, boolean approval, Integer... members) throws Exception {
		// Create, invite, then setting update: the approval flag is always set by a separate
		// update_crowd call, even when false.
		CrowdBasicReq create = new CrowdBasicReq();
		create.setCrowd(new CrowdSub());
		create.getCrowd().setName(name);
		int id = rig.as(owner, "crowd/basic/create_crowd", create, CrowdBasicResp.class).getCrowd().getId();
		// With no members given, the crowd holds only the owner.
		if (members.length > 0) {
			CrowdMembershipReq invite = new CrowdMembershipReq();
			invite.setCrowd_id(id);
			invite.setUser_id_list(Arrays.asList(members));
			rig.as(owner, "crowd/membership/invite_users_to_crowd", invite, CrowdMembershipResp.class);
		}
		CrowdSettingReq set = new CrowdSettingReq();
		set.setCrowd(new CrowdSub());
		set.getCrowd().setId(id);
		set.getCrowd().setJoin_need_approval(approval);
		rig.as(owner, "crowd/setting/update_crowd", set, CrowdSettingResp.class);
		return id;
	}

	/** The crowd as the server shows it to this user. */
	private CrowdSub server(int user, int crowdId) throws Exception {
		CrowdBasicReq req = new CrowdBasicReq();
		req.setCrowd_id_list(Collections.singletonList(crowdId));
		// Asks for one crowd id and returns the first element of the list.
		return rig.as(user, "crowd/basic/get_specified_crowds", req, GetSpecifiedCrowdsResp.class).getCrowd_list().get(0);
	}

	private Activity crowdTab(int user) throws Exception {
		Activity main = rig.login(user);
		main.findViewById(R.id.main_menu_crowdlayout).performClick();
		// Three settle rounds let the tab's crowd list load after login.
		rig.settle(3);
		return main;
	}

	private Activity settings(int crowdId) throws Exception {
		// The crowd id goes as a string extra; the details button on the members screen leads to
		// the settings screen.
		Intent open = new Intent(Rig.app(), CrowdMembersActivity.class).putExtra("crowd_id", String.valueOf(crowdId));
		rig.open(open).findViewById(R.id.crowd_details).performClick();
		return rig.next();
	}

	private void popup(int id) throws InterruptedException {
		// Clicks inside the latest popup window the app showed, then settles one round.
		shadowOf(Rig.app()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		rig.settle(1);
	}

	@Test
	public void createCrowdFromTheTabThenSeeItsMembersAndTheManagedList() throws Exception {
		Activity main = crowdTab(alice);
		main.findViewById(R.id.crowd_added_img).performClick();
		popup(R.id.crowd_newcrowd_layout);
		Activity create = rig.next();
		((EditText) create.findViewById(R.id.create_crowd_name_edit)).setText("Climbers");
		create.findViewById(R.id.new_crowd_finish_button).performClick();
		rig.settle(1);
		// Finishing creation is expected to open the members screen directly.
		Activity members = rig.next();
		assertTrue(members instanceof CrowdMembersActivity);
		// The new crowd's members list shows its name and the owner.
		assertTrue(texts(members).containsAll(Arrays.asList("Climbers", "Alice")));
		members.findViewById(R.id.crowdmember_back_layout).performClick();
		rig.settle(1);
		// Going back to the tab shows the new crowd in the list.
		assertTrue(texts(main).contains("Climbers"));
	}

	@Test
	public void ownerInvitesSearchesRemovesTogglesApprovalAndMailsTheList() throws Exception {
		int id = crowd(alice, "Climbers", false);
		crowdTab(alice);
		Activity setting = settings(id);
		setting.findViewById(R.id.crowd_setting_add_layout).performClick();
		Activity add = rig.next();
		rig.tap(add, "Bob");
		rig.tap(add, "Carol");
		add.findViewById(R.id.add_members_save_button).performClick();
		rig.settle(1);
		// The exact order is asserted: owner first, then the two invitees.
		assertEquals(Arrays.asList(alice, bob, carol), server(alice, id).getUser_id_list());

		// A separate members screen is used for search; the settings screen stays open for the
		// steps after.
		Activity members = rig.open(new Intent(Rig.app(), CrowdMembersActivity.class).putExtra("crowd_id", String.valueOf(id)));
		((EditText) members.findViewById(R.id.crowd_search_edit)).setText("Car");
		rig.settle(1);
		assertTrue(texts(members).contains("Carol"));
		assertFalse(texts(members).contains("Bob"));

		setting.findViewById(R.id.crowd_setting_delete_layout).performClick();
		Activity delete = rig.next();
		rig.tap(delete, "Carol");
		delete.findViewById(R.id.delete_crowdmember_save_button).performClick();
		rig.settle(1);
		assertEquals(Arrays.asList(alice, bob), server(alice, id).getUser_id_list());

		// The crowd was made with approval off, so one tap turns it on.
		setting.findViewById(R.id.crowd_setting_need_approve).performClick();
		rig.settle(1);
		assertTrue(server(alice, id).getJoin_need_approval());

		setting.findViewById(R.id.crowd_setting_contacts_layout).performClick();
		Activity mail = rig.next();
		((EditText) mail.findViewById(R.id.edit_email_crowd)).setText("alice@mail.example");
		mail.findViewById(R.id.crowd_addresslist_share).performClick();
		rig.settle(1);
		// The last request the server logged is the member list mail, carrying the address and the
		// crowd id.
		ExcelReq sent = (ExcelReq) rig.server.log.get(rig.server.log.size() - 1);
		assertEquals("alice@mail.example", sent.getEmail());
		assertEquals(Integer.valueOf(id), sent.getTarget_id());
	}

	@Test
	public void nonOwnerKickIsRefusedAndOwnerQuitHandsTheCrowdOn() throws Exception {
		int id = crowd(alice, "Climbers", false, bob, carol);
		crowdTab(bob);
		Activity setting = settings(id);
		// A member who is not the owner does not see the remove row.
		assertFalse(setting.findViewById(R.id.crowd_setting_delete_layout).isShown());
		final int[] code = new int[1];
		// The kick goes through the provider directly, since the screen hides the button; the
		// callback records the server's code.
		new CrowdMembershipProvider(setting).kickUsersFromCrowd(id, Collections.singletonList(carol), new ApiCallbackImp() {
			@Override
			public void onRefreshUI(Object data) {
				code[0] = getCode();
			}
		});
		rig.settle(1);
		// The refusal code expected by the test; the member count below shows nothing changed.
		assertEquals(800, code[0]);
		assertEquals(3, server(alice, id).getUser_id_list().size());

		crowdTab(alice);
		setting = settings(id);
		setting.findViewById(R.id.delete_exit_crowd).performClick();
		// Quitting with the middle button hands the crowd on without the assign screen; the next
		// asserts show the second member becomes owner.
		ShadowDialog.getLatestDialog().findViewById(R.id.middle_btn).performClick();
		rig.settle(1);
		assertTrue(setting.isFinishing());
		assertEquals(Integer.valueOf(bob), server(bob, id).getOwner_id());
		// The crowd must no longer be among the crowds the quitting user manages.
		for (CrowdModel managed : Global.getManagedCrowds()) assertFalse(managed.getId() == id);
	}

	/** The owner, Alice, quits from the crowd's settings and is asked for the next owner. */
	private Activity assignScreen(int id) throws Exception {
		crowdTab(alice);
		settings(id).findViewById(R.id.delete_exit_crowd).performClick();
		// The positive button here leads to the screen for choosing the next owner.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		return rig.next();
	}

	@Test
	public void ownerAssignsANewOwnerAndLeaves() throws Exception {
		int id = crowd(alice, "Climbers", false, bob, carol);
		Activity assign = assignScreen(id);
		rig.tap(assign, "Carol");
		// A confirm dialog follows the tap on a member; its positive button sends the change.
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		rig.settle(1);
		CrowdSub seen = server(carol, id);
		assertEquals(Integer.valueOf(carol), seen.getOwner_id());
		// The old owner has left the crowd as well as handing it on.
		assertFalse(seen.getUser_id_list().contains(alice));
		assertTrue(assign.isFinishing());
		// The assign screen reports the owner change to its caller through this result code.
		assertEquals(Defination.I_RESPONECODE_CROWD_ALTEROWNER, shadowOf(assign).getResultCode());
	}

	@Test
	public void assignRefusedByTheServerLeavesTheScreenOpenAndSaysSo() throws Exception {
		int id = crowd(alice, "Climbers", false, bob, carol);
		Activity assign = assignScreen(id);
		// meanwhile Alice has left on her other phone
		CrowdMembershipReq quit = new CrowdMembershipReq();
		quit.setCrowd_id(id);
		// The owner quits on the server after the assign screen opened, so the assignment that
		// follows is refused.
		rig.as(alice, "crowd/membership/quit_crowd", quit, CrowdMembershipResp.class);
		rig.tap(assign, "Carol");
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		rig.settle(1);
		// A refused assignment keeps the screen open and shows the generic error text.
		assertFalse(assign.isFinishing());
		assertEquals(ApiCallbackImp.UNKNOWN_ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void joinWaitsForApprovalWhereAskedAndIsImmediateOtherwise() throws Exception {
		// One crowd needs approval and one does not, both owned by the same member, so the two
		// join paths can be compared.
		int closed = crowd(bob, "Climbers", true);
		int open = crowd(bob, "Runners", false);
		crowdTab(carol);
		// Joining the crowd that needs approval only sends a request.
		scan(closed).findViewById(R.id.crowd_card_invite).performClick();
		rig.settle(1);
		assertEquals("您已经成功发送了入群申请", ShadowToast.getTextOfLatestToast());
		scan(open).findViewById(R.id.crowd_card_invite).performClick();
		rig.settle(1);
		// Joining the open crowd opens its chat and adds the user on the server at once.
		assertTrue(rig.next() instanceof ChatActivity);
		assertTrue(server(bob, open).getUser_id_list().contains(carol));
		assertFalse(server(bob, closed).getUser_id_list().contains(carol));

		Activity main = crowdTab(bob);
		// Sixteen settle rounds give the owner's app time to learn of the pending request.
		rig.settle(16);
		assertTrue(main.findViewById(R.id.fragment_crowd_new_approve_layout).isShown());
		main.findViewById(R.id.fragment_crowd_new_approve_tv).performClick();
		Activity apply = rig.next();
		rig.tap(apply, "Climbers");
		Activity approve = rig.next();
		// The approve screen is tapped by its visible text; the server then lists the applicant.
		rig.tap(approve, "同意");
		assertTrue(server(bob, closed).getUser_id_list().contains(carol));

		main = crowdTab(carol);
		main.findViewById(R.id.crowd_tab_join_layout).performClick();
		rig.settle(1);
		// The applicant's joined list now shows the crowd.
		assertTrue(texts(main).contains("Climbers"));
	}

	/** Scans the crowd's code (the camera's decode result) and opens the card it leads to. */
	private Activity scan(int crowdId) throws Exception {
		// The code is fetched as whoever Global says is logged in, so this must run after a login.
		String code = server(Global.getUserId(), crowdId).getQrcode();
		((ScanActivity) rig.open(new Intent(Rig.app(), ScanActivity.class))).callback(code);
		rig.settle(1);
		Activity card = rig.next();
		assertTrue(card instanceof CrowdCardActivity);
		return card;
	}

	@Test
	public void ownerEditsNameDescriptionTagsAndMemberFieldsThatMembersFillIn() throws Exception {
		int id = crowd(alice, "Climbers", false, bob);
		crowdTab(alice);
		Activity setting = settings(id);
		setting.findViewById(R.id.crowd_setting_edit_layout).performClick();
		Activity edit = rig.next();
		edit.findViewById(R.id.crowd_setting_crowd_name).performClick();
		Activity name = rig.next();
		((EditText) name.findViewById(R.id.crowd_name_edit)).setText("Peak Club");
		name.findViewById(R.id.update_name_finish).performClick();
		rig.settle(1);
		// The name screen's result is handed back by hand with code 1002 before moving on to the
		// description.
		shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, 1002, null);
		edit.findViewById(R.id.crowd_setting_setting_description).performClick();
		Activity description = rig.next();
		((EditText) description.findViewById(R.id.crowd_alter_description_edit)).setText("weekends");
		description.findViewById(R.id.crowd_alterdescription_finish_button).performClick();
		rig.settle(1);
		edit.findViewById(R.id.crowd_setting_setting_tags).performClick();
		Activity tags = rig.next();
		rig.tap(tags, "同学群");
		tags.findViewById(R.id.crowd_tags_save_tv).performClick();
		rig.settle(1);
		// Read as a member, so the check shows the edits reached other users and not only the
		// owner.
		CrowdSub seen = server(bob, id);
		assertEquals("Peak Club", seen.getName());
		assertEquals("weekends", seen.getDescription());
		assertTrue(seen.getPicked_tags().contains("同学群"));
		assertTrue(texts(edit).contains("Peak Club"));

		// a new head picture from the album, cropped and uploaded
		edit.findViewById(R.id.crowd_head).performClick();
		popup(R.id.btn_pick_photo);
		File photo = new File(Rig.app().getCacheDir(), "head.png");
		FileOutputStream out = new FileOutputStream(photo);
		// The crowd's current poster bytes serve as the picked photo so the crop has a real image.
		out.write(rig.server.files.get(seen.getPoster().getUrl()));
		out.close();
		// Here the album request is popped from the application's started activities and answered
		// with the photo's URI.
		shadowOf(edit).receiveResult(shadowOf(Rig.app()).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Activity pick = rig.next();
		pick.findViewById(R.id.done).performClick();
		// The crop screen's result is played back to the edit screen using the crop's own intent.
		shadowOf(edit).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		rig.settle(2);
		// Two settle rounds let the upload finish; a new image id proves it was replaced.
		assertTrue(server(bob, id).getImage().getId() != seen.getImage().getId());

		setting.findViewById(R.id.crowd_setting_nickname_layout).performClick();
		Activity nickname = rig.next();
		nickname.findViewById(R.id.crowd_nickname_setting_tv).performClick();
		Activity fields = rig.next();
		rig.tap(fields, "公司");
		fields.findViewById(R.id.crowd_addinfo_setting_save_tv).performClick();
		rig.settle(1);
		// The owner's chosen field reaches the server's picked field names.
		assertTrue(server(bob, id).getUai_picked_names().contains("公司"));

		crowdTab(bob);
		// The member opens the field screen directly by crowd id after logging in.
		nickname = rig.open(new Intent(Rig.app(), com.zalrilin.youming.ui.modules.crowd.settingdetails.CrowdMemberAddInfoActivity.class)
				.putExtra("crowd_id", String.valueOf(id)));
		rig.tap(nickname, "公司");
		Activity value = rig.next();
		((EditText) value.findViewById(R.id.crowd_member_addinfo_edit_value)).setText("Acme\n\n"); // pasted line breaks are dropped
		assertEquals("Acme", ((EditText) value.findViewById(R.id.crowd_member_addinfo_edit_value)).getText().toString());
		((EditText) value.findViewById(R.id.crowd_member_addinfo_edit_value)).setText("Acme");
		value.findViewById(R.id.crowd_member_addinfo_finish).performClick();
		rig.settle(1);
		// The saved value shows on the member's field list.
		assertTrue(texts(nickname).contains("Acme"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void qrCodeFullScreenIsSavedAndTheEventPageOpens() throws Exception {
		int id = crowd(alice, "Climbers", false);
		Activity main = crowdTab(alice);
		Activity card = rig.open(new Intent(Rig.app(), CrowdCardActivity.class).putExtra("crowd_id", String.valueOf(id)).putExtra("type", 1));
		card.findViewById(R.id.crowd_Qrcode_img).performClick();
		Activity big = rig.next();
		big.findViewById(R.id.big_head_image).performLongClick();
		File dir = new File(Constants.S_IMAGE_PATH_QRCODE);
		// Counts files before, since the folder may not exist yet or may hold earlier saves.
		int before = dir.exists() ? dir.list().length : 0;
		popup(R.id.save_qrcode);
		assertEquals("已保存", ShadowToast.getTextOfLatestToast());
		// One save adds exactly one file to the folder.
		assertEquals(before + 1, dir.list().length);

		main.findViewById(R.id.crowd_added_img).performClick();
		popup(R.id.crowd_eventcenter_layout);
		Activity event = rig.next();
		assertTrue(event instanceof CrowdEventActivity);
		assertTrue(event.findViewById(R.id.crowdevent_h5_webview).isShown());
		// The event page's web view is loaded with the configured H5 host.
		assertEquals(RequestUrl.SERVER_HOST_H5, shadowOf((WebView) event.findViewById(R.id.crowdevent_h5_webview)).getLastLoadedUrl());
		event.findViewById(R.id.crowdevent_back_layout).performClick();
		assertEquals(StaticString.S_EXIT_EVENT_CENTER, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.negative_btn).performClick();
		// The negative button on the exit question keeps the event page open.
		assertFalse(event.isFinishing());
		// Back asks the same question; the positive button closes the page.
		event.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
		assertTrue(event.isFinishing());
	}

	@Test
	public void crowdsMembersAndFieldValuesFromAnotherPhoneArriveByBackgroundSync() throws Exception {
		// The tab is opened first, so the crowd made below exists only on the server until the
		// sync brings it.
		Activity main = crowdTab(alice);
		int id = crowd(bob, "Climbers", false, alice);
		CrowdSettingReq pick = new CrowdSettingReq();
		pick.setCrowd(new CrowdSub());
		pick.getCrowd().setId(id);
		// The owner picks a member field and fills in his own value from his other phone.
		pick.getCrowd().setUai_picked_names(Collections.singletonList("公司"));
		rig.as(bob, "crowd/setting/update_crowd", pick, CrowdSettingResp.class);
		CrowdMemberReq mine = new CrowdMemberReq();
		mine.setCrowd_id(id);
		mine.setUici(new UserInCrowdInfoSub());
		Map<String, String> values = new HashMap<String, String>();
		values.put("公司", "Acme");
		mine.getUici().setUai_name_values(values);
		rig.as(bob, "crowd/member/update_uici", mine, CrowdMemberResp.class);

		// 120 settle rounds give the background sync time to bring the crowd, its members and the
		// field values.
		rig.settle(120);
		main.findViewById(R.id.crowd_tab_join_layout).performClick();
		rig.settle(1);
		rig.tap(main, "Climbers");
		Activity members = rig.next();
		// rig.back on the members screen before the check; the field value then appears in its
		// texts.
		rig.back(members);
		assertTrue(texts(members).toString(), texts(members).contains("Acme"));
		CrowdModel local = Global.getCrowd(id);
		// The local copy keeps the server's order: owner first, then the invited member.
		assertEquals(Arrays.asList(bob, alice), local.getUser_id_list());
	}
}
