/*
 * Runs the DAOs on LitePal's database under Robolectric. It checks how processUpdateDates compares
 * the server's id and update-date lists with local rows, which ids it returns to fetch, and which
 * rows it drops. It also covers unread counters for crowds, notices and crowd requests, and name
 * search and ordering in OtherUserDAO. Rows written through a DAO built with different constructor
 * arguments, such as FriendIdDAO(1, 8), stay out of the first DAO's results.
 */
package com.zalrilin.youming.data.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalrilin.youming.data.entity.CrowdRequest;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.data.model.CrowdModel;
import com.zalrilin.youming.data.model.GroupModel;
import com.zalrilin.youming.data.model.OtherUserModel;
import com.zalrilin.youming.data.model.UserInCrowdInfoModel;
import com.zalrilin.youmingserver.dtosub.common.LongUpdateDateSub;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The rules the sync and notice jobs rest on, through the real DAOs on the LitePal stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class LocalDataTest {

	/**
	 * The id may be null, for a server entry that the sync has to skip.
	 */
	private static UpdateDateSub date(Integer id, long time) {
		UpdateDateSub sub = new UpdateDateSub();
		sub.setId(id);
		sub.setUpdate_date(new Date(time));
		return sub;
	}

	private static GroupModel group(int id, long time) {
		GroupModel model = new GroupModel();
		model.setId(id);
		model.setName("label " + id);
		model.setUpdate_date(new Date(time));
		return model;
	}

	private static OtherUserModel user(int id, String name, long time) {
		OtherUserModel model = new OtherUserModel();
		model.setId(id);
		model.setPublicinfo(new PublicInfoSub());
		model.getPublicinfo().setName(name);
		model.setUpdate_date(new Date(time));
		return model;
	}

	/**
	 * Anything that is not an OtherUserModel or a GroupModel is cast to CrowdModel, so a list of
	 * any other type throws ClassCastException.
	 */
	private static List<Integer> ids(List<? extends Object> models) {
		List<Integer> ids = new ArrayList<Integer>();
		for (Object model : models) {
			ids.add(model instanceof OtherUserModel ? ((OtherUserModel) model).getId()
					: model instanceof GroupModel ? ((GroupModel) model).getId() : ((CrowdModel) model).getId());
		}
		return ids;
	}

	@Test
	public void syncFetchesNewAndChangedIdsAndDropsRowsTheServerNoLongerHas() {
		GroupDAO dao = new GroupDAO(1, 7);
		dao.insertOrUpdate(Arrays.asList(group(1, 1000), group(2, 1000), group(3, 1000)));

		// Local rows 1, 2 and 3 are all at time 1000. Id 1 matches; id 2 is newer and must be
		// fetched; id 4 is unknown and is fetched even though its date of 500 is older; the null
		// id is skipped; id 3 is missing from the server list and is deleted.
		List<Integer> fetch = dao.processUpdateDates(Arrays.asList(date(1, 1000), date(2, 2000), date(4, 500), date(null, 9)), true);

		assertEquals(Arrays.asList(2, 4), fetch);
		assertEquals(Arrays.asList(1, 2), ids(dao.getAllModelsOfUser()));
	}

	@Test
	public void crowdKeepsItsUnreadCountOverSyncAndIsHiddenWhenDropped() {
		CrowdDAO dao = new CrowdDAO(1, 7);
		CrowdModel crowd = new CrowdModel();
		crowd.setId(1);
		crowd.setOwner_id(8);
		crowd.setStatus(10);
		crowd.setUpdate_date(new Date(1000));
		// Re-inserting the renamed crowd after addMsgCount keeps the count of 3, so a sync does
		// not reset unread messages.
		dao.insertOrUpdate(crowd);
		dao.addMsgCount(1, 3);
		crowd.setName("renamed");
		dao.insertOrUpdate(crowd);
		assertEquals(3, dao.getMsgCount(1));
		assertEquals("renamed", dao.getModelByItemId(1).getName());
		dao.clearMsgCount(1);
		assertEquals(0, dao.getMsgCount(1));

		// The server lists only crowd 2, so it is returned for fetching, and crowd 1 is dropped
		// from the joined list.
		assertEquals(Arrays.asList(2), dao.processUpdateDates(Arrays.asList(date(2, 1000))));
		assertEquals(new ArrayList<Integer>(), ids(dao.getAllJoinedCrowdsOfUser()));
	}

	@Test
	public void cardBookSearchesTextAndListsInPinyinOrder() {
		OtherUserDAO dao = new OtherUserDAO(1, 7);
		dao.insertOrUpdate(Arrays.asList(user(1, "张三", 1000), user(2, "李四", 1000), user(3, "Anna", 1000)));
		// This copy is older (500 against 1000), so it does not replace the stored name, as the
		// last assertion confirms.
		dao.insertOrUpdate(user(1, "older copy", 500));

		// An empty query lists every card in pinyin order: Anna, then 李四 (Li), then 张三 (Zhang),
		// which gives ids 3, 2, 1.
		assertEquals(Arrays.asList(3, 2, 1), ids(dao.findLike("", true)));
		assertEquals(Arrays.asList(2), ids(dao.findLike("李", false)));
		// The result follows the same pinyin order, not the order of the requested ids: asking for
		// 1, 3 gives 3, 1.
		assertEquals(Arrays.asList(3, 1), ids(dao.findByIdList(Arrays.asList(1, 3), true)));
		assertEquals("张三", dao.getModelByItemId(1).getPublicinfo().getName());
	}

	@Test
	public void friendIdsFollowTheServerList() {
		FriendIdDAO dao = new FriendIdDAO(1, 7);
		// Id 5 is inserted twice but must come back once; id 6 is stored under the other DAO and
		// must not appear.
		dao.insertOrUpdate(Arrays.asList(4, 5, 5));
		new FriendIdDAO(1, 8).insertOrUpdate(6);

		dao.processUpdateDates(Arrays.asList(date(5, 0)));

		assertEquals(Arrays.asList(5), dao.getFriendIdsOfUser());
	}

	@Test
	public void memberInfoIsUpdatedInPlaceAndSyncedPerCrowd() {
		UserInCrowdInfoDAO dao = new UserInCrowdInfoDAO();
		UserInCrowdInfoModel info = new UserInCrowdInfoModel();
		info.setUser_id(7);
		info.setCrowd_id(9);
		info.setUpdate_date(new Date(1000));
		// Ids 5 and 8 go into crowd 9 and id 10 into crowd 11; the later insert of id 5 with names
		// updates that row in place, so there are 3 rows.
		for (long id : new long[]{5L, 8L}) {
			info.setId(id);
			dao.insertOrUpdate(info);
		}
		info.setId(10L);
		info.setCrowd_id(11);
		dao.insertOrUpdate(info);
		info.setId(5L);
		info.setCrowd_id(9);
		info.setChat_shown_names(Arrays.asList("Li"));
		dao.insertOrUpdate(info);

		assertEquals(3, dao.getAllModels().size());
		assertEquals(Arrays.asList("Li"), dao.getModelByItemId(5L).getChat_shown_names());

		LongUpdateDateSub same = new LongUpdateDateSub();
		same.setId(5L);
		same.setUpdate_date(new Date(1000));
		LongUpdateDateSub fresh = new LongUpdateDateSub();
		fresh.setId(6L);
		fresh.setUpdate_date(new Date(1000));
		// The sync covers crowd 9 only. Id 5 has the same date and is not fetched; id 6 is new and
		// is fetched; id 8 is missing from the list and is deleted; id 10 belongs to crowd 11 and
		// is kept.
		assertEquals(Arrays.asList(6L), dao.processUpdateDates(9, Arrays.asList(same, fresh), true));
		assertNull(dao.getModelByItemId(8L));
		assertEquals(11, (int) dao.getModelByItemId(10L).getCrowd_id());
	}

	@Test
	public void noticesAndCrowdRequestsCountUnreadUntilCleared() {
		NewUserDAO newUsers = new NewUserDAO(1, 7);
		// Three notices from the same other user give an unread count of 2, so the two of type 210
		// count as one.
		for (int type : new int[]{210, 210, 230}) {
			NewUser notice = new NewUser();
			notice.setType(type);
			notice.setOtheruserid(20);
			notice.setFlag(2);
			// The date is set from the type, so the type 230 notice is the latest and is listed
			// first.
			notice.setDate(type);
			newUsers.insertOrUpdate(notice);
		}
		assertEquals(2, newUsers.getUnreadCount());
		assertEquals(230, newUsers.getNewUsersOfUser().get(0).getType());
		newUsers.clearUnread();
		assertEquals(0, newUsers.getUnreadCount());

		CrowdRequestDAO requests = new CrowdRequestDAO(1, 7);
		// Two requests for crowd 9 from the same user count once, which gives 1 for crowd 9 and 2
		// in all; clearing crowd 9 leaves crowd 11's request unread.
		for (int crowd : new int[]{9, 9, 11}) {
			CrowdRequest request = new CrowdRequest();
			request.setCrowdid(crowd);
			request.setOtheruserid(20);
			request.setFlag(2);
			requests.insertOrUpdate(request);
		}
		assertEquals(1, requests.getUnreadCount(9));
		assertEquals(2, requests.getAllUnreadCount());
		requests.clearUnread(9);
		assertEquals(0, requests.getUnreadCount(9));
		assertEquals(1, requests.getAllUnreadCount());
	}
}
