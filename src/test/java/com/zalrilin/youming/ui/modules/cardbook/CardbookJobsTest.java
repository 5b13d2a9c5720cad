/*
 * Drives the card book tab of the main screen and the screens it opens, in Robolectric, against
 * the stub server. Each test first uses JobsTestBase helpers to sign accounts up and to create
 * friendships, requests and together rooms as other phones. It then logs this phone in as
 * 13800000001 and clicks through the UI. Because sync and requests finish asynchronously, every
 * check polls with waitFor until the adapter contents, the started activity or the server's own
 * maps reach the expected state.
 */
package com.zalrilin.youming.ui.modules.cardbook;

import static com.zalrilin.youming.Jobs.clickDialog;
import static com.zalrilin.youming.Jobs.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrilin.youming.R;
import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.ui.modules.HoloMainActivity;
import com.zalrilin.youming.ui.modules.JobsTestBase;
import com.zalrilin.youming.ui.modules.cardbook.label.AddLabelMembersActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelMemberActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.LabelSettingActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.NewLabelActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.ShareCardbookActivity;
import com.zalrilin.youming.ui.modules.cardbook.label.UpdateLabelActivity;
import com.zalrilin.youming.ui.modules.cardbook.tab.CardBookTelephoneActivity;
import com.zalrilin.youming.ui.modules.cardbook.tab.EditWeChatUserInfoActivity;
import com.zalrilin.youming.ui.modules.cardbook.tab.TogetherStaticHouseActivity;
import com.zalrilin.youming.ui.modules.comuse.DetailActivity;
import com.zalrilin.youming.ui.modules.mine.MyCardDetailsActivity;
import com.zalrilin.youmingserver.djo.sub.PhoneSubDJO;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CardbookJobsTest extends JobsTestBase {
	/**
	 * User id of 13800000001. Each test assigns it on its first line, before friend() uses it.
	 */
	private int me;

	/** The card book tab of the main screen, after the background sync has brought count friends. */
	private HoloMainActivity cardbook(int count) throws Exception {
		HoloMainActivity main = Robolectric.buildActivity(HoloMainActivity.class).setup().get();
		waitFor(() -> Global.getFriends(false, null, null).size() == count);
		return main;
	}

	/**
	 * Makes the account a friend of me, so me must already be set.
	 */
	private int friend(String phone, PublicInfoSub pub) throws Exception {
		int id = signup(phone, pub);
		befriend("13800000001", me, phone, id);
		return id;
	}

	/**
	 * Builds a fresh row from the adapter with no recycled view, so reading or clicking it does
	 * not depend on which rows the ListView has laid out.
	 */
	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void allCardsSortedByPinyinWithLetterBar() throws Exception {
		me = signup("13800000001", "张三", "zhangsan");
		friend("13800000002", card("李四", "lisi"));
		friend("13800000003", card("anna", "anna"));
		friend("13800000004", card("1号", "one")); // neither Chinese nor Latin: under #
		int wang = signup("13800000005", "王五", "wangwu");
		postAs("13800000001", "friend/request/request_friends", ids(wang), Map.class);
		login("13800000001");
		HoloMainActivity main = cardbook(3);
		View all = main.findViewById(R.id.tab_viewpager);
		final ListView list = (ListView) all.findViewById(R.id.country_lvcountry);
		// Four rows means the three friends plus this account's own card, which is why position 2
		// opens MyCardDetailsActivity.
		waitFor(() -> list.getAdapter().getCount() == 4);
		List<String> letters = new ArrayList<String>();
		for (int i = 0; i < 4; i++) letters.add(((OtherUserModel) list.getAdapter().getItem(i)).getSortLetters());
		// Sorted by pinyin: anna under A, lisi under L, zhangsan (own card) under Z, and 1号 last
		// under #.
		assertEquals(Arrays.asList("A", "L", "Z", "#"), letters);
		assertTrue(shows(row(list, 3), "1号"));

		// the letter bar: touching its bottom shows the floating "#"
		View bar = all.findViewById(R.id.pinyin_side);
		// The touch is at x=1 and one pixel above the bar's bottom edge, which is where its last
		// letter, #, sits.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, bar.getHeight() - 1, 0));
		assertEquals("#", ((TextView) all.findViewById(R.id.dialog)).getText().toString());

		// a friend's card opens its details, my own card my card page
		shadowOf(list).performItemClick(1);
		assertTrue(shows(next(main, DetailActivity.class), "李四"));
		shadowOf(list).performItemClick(2);
		next(main, MyCardDetailsActivity.class);

		// 王五 accepts an earlier request: the list refreshes (polling 212, S_ACTION_TAB_WHOLECARD)
		postAs("13800000005", "friend/request/request_friends", ids(me), Map.class);
		// The four rows so far plus 王五, whose return request completes the request sent to him at
		// the start of the test.
		waitFor(() -> list.getAdapter().getCount() == 5 && rowShows(list, "王五"));
	}

	/**
	 * Returns the first index whose freshly built row shows the text. Because it throws when no
	 * row matches, each call also asserts that the row is present.
	 */
	private static int rowOf(ListView list, String s) {
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (shows(row(list, i), s)) return i;
		throw new AssertionError("no row shows " + s);
	}

	@Test
	public void noticesOfRequestsRecommendationsAndTogether() throws Exception {
		me = signup("13800000001", "张三", "zhangsan");
		int li = signup("13800000002", "李四", "lisi");
		int wang = signup("13800000003", "王五", "wangwu");
		friend("13800000004", card("赵六", "zhaoliu"));
		int sun = signup("13800000005", "孙七", "sunqi");
		postAs("13800000002", "friend/request/request_friends", ids(me), Map.class); // 210
		Map<String, Object> rec = ids(me);
		rec.put("user_id", wang);
		postAs("13800000004", "friend/request/recommend_friends", rec, Map.class); // 220
		// Both this account and 孙七 apply with the same passcode, which puts them in one together
		// room.
		postAs("13800000001", "friend/together/apply_together", together("5555"), Map.class);
		postAs("13800000005", "friend/together/apply_together", together("5555"), Map.class); // 230
		login("13800000001");
		final HoloMainActivity main = cardbook(2); // 赵六, 孙七
		waitFor(() -> main.findViewById(R.id.cardbook_dot).getVisibility() == View.VISIBLE);
		assertEquals("4", ((TextView) main.findViewById(R.id.tab_notify_num)).getText().toString()); // and 赵六's 212

		main.findViewById(R.id.tab_notify).performClick();
		// Opening the notice tab clears the dot, so the wait for it to disappear checks that the
		// tab has marked the notices as seen.
		waitFor(() -> main.findViewById(R.id.cardbook_dot).getVisibility() != View.VISIBLE);
		final ListView list = (ListView) main.findViewById(R.id.tab_viewpager).findViewById(R.id.favorite_listview);
		waitFor(() -> list.getAdapter().getCount() == 4);

		// accept 李四's request, exchange with the recommended 王五
		row(list, rowOf(list, "李四")).findViewById(R.id.listview_notice_userstate).performClick();
		// The row is rebuilt on each poll, so the "已交换" text comes from the adapter's current
		// data, not from a stale view.
		waitFor(() -> server.isFriend(me, li) && shows(row(list, rowOf(list, "李四")), "已交换"));
		row(list, rowOf(list, "王五")).findViewById(R.id.listview_notice_userstate).performClick();
		// A request from me to 王五, in the from>to format of server.requests, is recorded instead
		// of a friendship.
		waitFor(() -> server.requests.contains(me + ">" + wang));

		// long-press deletes a notice
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "李四"), 0);
		clickDialog(R.id.positive_btn);
		waitFor(() -> list.getAdapter().getCount() == 3);

		// the together notice opens its house, which makes the label
		assertTrue(shows(row(list, rowOf(list, "一起换_5555")), "1位"));
		shadowOf(list).performItemClick(rowOf(list, "一起换_5555"));
		TogetherStaticHouseActivity house = next(main, TogetherStaticHouseActivity.class);
		assertTrue(rowShows((ListView) house.findViewById(R.id.youmehouse_listview), "孙七"));
		house.findViewById(R.id.create_lable_button).performClick();
		clickDialog(R.id.positive_btn);
		// Label creation starts the next screen asynchronously, so the test waits until a start is
		// pending before next() takes it.
		waitFor(() -> shadowOf(house).peekNextStartedActivity() != null);
		LabelMemberActivity members = next(house, LabelMemberActivity.class);
		// Exactly one group exists. Its member list is only 孙七, so the new label does not include
		// this account.
		GroupSub label = server.groups.values().iterator().next();
		assertEquals(2, (int) label.getType());
		assertEquals(Collections.singletonList(sun), label.getUser_id_list());

		// a together label keeps refreshing: a late joiner of the room shows up
		signup("13800000006", "周八", "zhouba");
		postAs("13800000006", "friend/together/apply_together", together("5555"), Map.class);
		final ListView list2 = (ListView) members.findViewById(R.id.team_details_listview);
		advance(120000); // the card itself comes with the friend sync, every 2 minutes
		waitFor(() -> rowShows(list2, "周八"));
	}

	@Test
	public void requestWithoutASourceIsAcceptedFromTheNotices() throws Exception {
		me = signup("13800000001", "张三", "zhangsan");
		int li = signup("13800000002", "李四", "lisi");
		Map<String, Object> request = ids(me);
		// ids() always adds a source, and this test removes it to cover a request that has none.
		request.remove("source");
		postAs("13800000002", "friend/request/request_friends", request, Map.class);
		login("13800000001");
		final HoloMainActivity main = Robolectric.buildActivity(HoloMainActivity.class).setup().get();
		// No friends exist yet, so the test waits on the new-user list instead of going through
		// cardbook().
		waitFor(() -> Global.getNewUsers().size() == 1);
		main.findViewById(R.id.tab_notify).performClick();
		final ListView list = (ListView) main.findViewById(R.id.tab_viewpager).findViewById(R.id.favorite_listview);
		waitFor(() -> list.getAdapter().getCount() == 1);
		row(list, 0).findViewById(R.id.listview_notice_userstate).performClick();
		waitFor(() -> server.isFriend(me, li));
	}

	private static PhoneSubDJO phone(int type, String number) {
		PhoneSubDJO p = new PhoneSubDJO();
		p.setType(type);
		p.setNumber(number);
		return p;
	}

	@Test
	public void labelsCreateFillCallRemoveRenameShareDelete() throws Exception {
		me = signup("13800000001", "张三", "zhangsan");
		PublicInfoSub li = card("李四", "lisi");
		// 李四 gets two numbers so the telephone screen can be checked to list both.
		li.setPhone_list(Arrays.asList(phone(1, "13900000002"), phone(2, "010-62000000")));
		int liId = friend("13800000002", li);
		friend("13800000003", card("王五", "wangwu"));
		PublicInfoSub web = card("小明", "xiaoming");
		web.setAct_status(3); // a card saved from the web page
		int webId = friend("13800000004", web);
		login("13800000001");
		HoloMainActivity main = cardbook(3);
		// the poll's 212 for the web card opens that card's page by itself
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(shows(next(main, EditWeChatUserInfoActivity.class), "小明"));

		// create
		main.findViewById(R.id.tab_lable).performClick();
		ListView labels = (ListView) main.findViewById(R.id.tab_viewpager).findViewById(R.id.lab_listview);
		// Position 0 of the label list is the entry that opens NewLabelActivity.
		shadowOf(labels).performItemClick(0);
		NewLabelActivity create = next(main, NewLabelActivity.class);
		((EditText) create.findViewById(R.id.new_group_name_edit)).setText("同事");
		create.findViewById(R.id.new_group_person_button).performClick();
		waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);
		final LabelMemberActivity members = next(create, LabelMemberActivity.class);
		// Later checks of name and members read this same server-side object, so they see the
		// changes the server applies.
		final GroupSub group = server.groups.values().iterator().next();
		assertEquals("同事", group.getName());

		// add contacts: search, letters, pick two
		shadowOf((ListView) members.findViewById(R.id.team_details_listview)).performItemClick(0);
		AddLabelMembersActivity add = next(members, AddLabelMembersActivity.class);
		final ListView pick = (ListView) add.findViewById(R.id.cardbook_addlabelmembers);
		// Only the three friends can be picked. The own card shown in the main list is not one of
		// them.
		waitFor(() -> pick.getAdapter().getCount() == 3);
		EditText search = (EditText) add.findViewById(R.id.edit_addlabelmembers_search);
		search.setText("李");
		search.onEditorAction(EditorInfo.IME_ACTION_DONE);
		waitFor(() -> pick.getAdapter().getCount() == 1 && rowShows(pick, "李四"));
		// Clearing the text restores all three contacts without another editor action.
		search.setText("");
		waitFor(() -> pick.getAdapter().getCount() == 3);
		for (int i = 0; i < 3; i++) // each contact starts its own letter group: L, W, X
			assertTrue(shows(row(pick, i), new String[]{"L", "W", "X"}[i]));
		row(pick, rowOf(pick, "李四")).findViewById(R.id.child).performClick();
		row(pick, rowOf(pick, "小明")).findViewById(R.id.child).performClick();
		add.findViewById(R.id.addlabelmembers_save_button).performClick();
		waitFor(() -> add.isFinishing());
		// The members are listed in the order they were picked: 李四, then 小明.
		assertEquals(Arrays.asList(liId, webId), group.getUser_id_list());
		backTo(members);
		final ListView list = (ListView) members.findViewById(R.id.team_details_listview);
		waitFor(() -> rowShows(list, "李四") && rowShows(list, "小明"));

		// call one of 李四's numbers; the web card opens its own page
		View liRow = list.getAdapter().getView(rowOf(list, "李四"), null, list);
		liRow.findViewById(R.id.image_telephone).performClick();
		CardBookTelephoneActivity phones = next(members, CardBookTelephoneActivity.class);
		assertTrue(shows(phones, "13900000002") && shows(phones, "010-62000000"));
		shadowOf(list).performItemClick(rowOf(list, "小明"));
		assertTrue(shows(next(members, EditWeChatUserInfoActivity.class), "小明"));

		// remove one: the server holds the change and it comes back through sync
		list.getOnItemLongClickListener().onItemLongClick(list, null, rowOf(list, "小明"), 0);
		clickDialog(R.id.positive_btn);
		waitFor(() -> group.getUser_id_list().equals(Collections.singletonList(liId)));
		login("13800000001");
		main = cardbook(3);
		main.findViewById(R.id.tab_lable).performClick();
		final ListView synced = (ListView) main.findViewById(R.id.tab_viewpager).findViewById(R.id.lab_listview);
		// Position 1 is the first real label, because position 0 is the create entry.
		waitFor(() -> rowShows(synced, "同事") && shows(row(synced, 1), "1"));
		shadowOf(synced).performItemClick(1);
		LabelMemberActivity again = next(main, LabelMemberActivity.class);

		// rename
		again.findViewById(R.id.menu_image).performClick();
		LabelSettingActivity setting = next(again, LabelSettingActivity.class);
		setting.findViewById(R.id.set).performClick();
		UpdateLabelActivity rename = next(setting, UpdateLabelActivity.class);
		((EditText) rename.findViewById(R.id.update_group_name_edit)).setText("老同事");
		rename.findViewById(R.id.new_group_person_button).performClick();
		waitFor(() -> rename.isFinishing());
		assertEquals("老同事", group.getName());
		backTo(again);
		assertTrue(shows(again, "老同事"));

		// email the label's cards: a bad address is refused with the app's message
		setting.findViewById(R.id.share).performClick();
		ShareCardbookActivity share = next(setting, ShareCardbookActivity.class);
		((EditText) share.findViewById(R.id.edit_email)).setText("not-an-address");
		share.findViewById(R.id.cardbook_share).performClick();
		waitFor(() -> "分享失败".equals(toast()));
		((EditText) share.findViewById(R.id.edit_email)).setText("zhangsan@example.com");
		share.findViewById(R.id.cardbook_share).performClick();
		waitFor(() -> "分享成功".equals(toast()));

		// delete
		setting.findViewById(R.id.delete).performClick();
		clickDialog(R.id.positive_btn);
		waitFor(() -> setting.isFinishing());
		assertTrue(server.groups.isEmpty());
		// Deleting the label finishes the settings screen with result code 1007 and leaves the
		// server with no groups.
		assertEquals(1007, shadowOf(setting).getResultCode());
	}

	/**
	 * Returns a mutable HashMap, so callers can add user_id or remove source. The list inside it
	 * is fixed-size.
	 */
	private static Map<String, Object> ids(Integer... ids) {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("user_id_list", Arrays.asList(ids));
		req.put("source", Collections.singletonMap("type", 2)); // found by alias
		return req;
	}

	/**
	 * Every caller gets the same coordinates, so only the passcode tells rooms apart.
	 */
	private Map<String, Object> together(String passcode) {
		Map<String, Object> req = new HashMap<String, Object>();
		req.put("passcode", passcode);
		req.put("longitude", 116.4);
		req.put("latitude", 39.9);
		return req;
	}
}
