/*
 * Keeps local friend data in step with three server calls: removing a friend, updating relation
 * details, and fetching per-friend update dates. Each call posts a FriendBasicReq carrying the
 * session credentials. Its success handler writes the reply into DAOs scoped by the account and
 * user ids in the response's session info, then hands the data on. getFriendUpdateDates also
 * leaves in specified_id_list the ids that OtherUserDAO returns from comparing update dates, for a
 * caller to read once the callback has run.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.friend.basic.FriendBasicReq;
import com.zalrilin.youmingserver.dto.friend.basic.FriendBasicResp;
import com.zalrilin.youmingserver.dto.friend.basic.GetFriendUpdateDatesResp;
import com.zalrilin.youmingserver.dtosub.common.RelationInfoSub;

import java.util.List;

public class FriendBasicProvider extends BasicProvider {

	public FriendBasicProvider(Context context) {
		super(context);
	}

	/**
	 * Public, shared result of the last getFriendUpdateDates call. It is reset to null when a new
	 * call starts and stays null if the reply carries no data, so readers must check for null.
	 */
	public List<Integer> specified_id_list;
	
	@SuppressWarnings("unchecked")
	public void deleteFriend(final Integer friend_id, final ApiCallback callback) {
		FriendBasicReq reqDTO = new FriendBasicReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setFriend_id(friend_id);

		this.requestByJson(
				"http://api.server.example/youming/api/friend/basic/delete_friend", reqDTO,
				new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						// The user is upserted first and then its id is removed from the friend-id
						// table, so the user record survives while the friend entry goes. The id
						// comes from the reply's user, not from the friend_id argument.
						if (data != null) {
							FriendBasicResp respDTO = (FriendBasicResp) data;
							OtherUserDAO dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getUser());
							FriendIdDAO friend_id_dao = new FriendIdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							friend_id_dao.delete(respDTO.getUser().getId());
						}
						super.onSuccess(data);
					}
				}, FriendBasicResp.class);
	}

	@SuppressWarnings("unchecked")
	public void updateRelationInfo(RelationInfoSub relationinfo,
			final ApiCallback callback) {
		FriendBasicReq reqDTO = new FriendBasicReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setRelationinfo(relationinfo);

		this.requestByJson(
				"http://api.server.example/youming/api/friend/basic/update_relationinfo",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							FriendBasicResp respDTO = (FriendBasicResp) data;
							OtherUserDAO dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getUser());
						}
						super.onSuccess(data);
					}
				}, FriendBasicResp.class);
	}
	
	@SuppressWarnings("unchecked")
	public void getFriendUpdateDates(final ApiCallback callback) {
		FriendBasicReq reqDTO = new FriendBasicReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		// Cleared before the request, so a list from an earlier sync can't be read while this one
		// is in flight or after it ends without data.
		specified_id_list = null;
		this.requestByJson(
				"http://api.server.example/youming/api/friend/basic/get_friend_updatedates",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GetFriendUpdateDatesResp respDTO = (GetFriendUpdateDatesResp) data;
							OtherUserDAO dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							// The false flag is passed through to OtherUserDAO.processUpdateDates,
							// whereas the group sync passes true at the same point. The same date
							// list is then handed to FriendIdDAO as well.
							specified_id_list = dao.processUpdateDates(respDTO.getFriend_updatedate_list(), false);
							FriendIdDAO friend_dao = new FriendIdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							friend_dao.processUpdateDates(respDTO.getFriend_updatedate_list());
						}
						super.onSuccess(data);
					}
				}, GetFriendUpdateDatesResp.class);
	}

}
