/*
 * Syncs other users' profiles from the server into local tables in two steps.
 * getSpecifiedUserUpdateDates sends user ids, lets the other-user DAO process the returned update
 * dates and stores the ids it returns in specified_id_list. The no-argument getSpecifiedUsers then
 * fetches those users. Each fetched user is sorted by relation status into the own-user or
 * friend-id table and is also written to the other-user table. getUserByAlias looks up a single
 * user and caches it in the other-user table.
 */
package com.zalrilin.youming.transport.provider.user;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.MyUserDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.user.general.GetSpecifiedUserUpdatedatesResp;
import com.zalrilin.youmingserver.dto.user.general.GetSpecifiedUsersResp;
import com.zalrilin.youmingserver.dto.user.general.GetUserResp;
import com.zalrilin.youmingserver.dto.user.general.UserGeneralReq;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.util.ArrayList;
import java.util.List;

public class UserGeneralProvider extends BasicProvider {

	// #################### Add part ################

	public List<Integer> specified_id_list = new ArrayList<Integer>();

	public UserGeneralProvider(Context context) {
		super(context);
	}

	// #################### public method part ################

	public void getSpecifiedUserUpdateDates(
			List<Integer> sub_specified_id_list, ApiCallback wrapperCallback) {

		// request
		UserGeneralReq reqDTO = new UserGeneralReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setUser_id_list(sub_specified_id_list);

		specified_id_list = null;

		String url = "http://api.server.example/"
				+ "youming/api/user/general/get_specified_user_updatedates";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {
				
				if (respDTO != null) {

					GetSpecifiedUserUpdatedatesResp resp = (GetSpecifiedUserUpdatedatesResp) respDTO;
					
					OtherUserDAO dao = new OtherUserDAO(resp.getSession_info()
							.getAccount_id(), resp.getSession_info().getUser_id());
					
					// Other users are processed with the flag false, where the own-user sync
					// passes true.
					specified_id_list = dao.processUpdateDates(
							resp.getUser_updatedate_list(), false);
				}
				
				super.onSuccess(respDTO);

			}

		}, GetSpecifiedUserUpdatedatesResp.class);

	}

	public void getSpecifiedUsers(ApiCallback wrapperCallback) {
		
		// Calling this before the update-date response arrives reads null, so nothing is sent.
		getSpecifiedUsers(specified_id_list, wrapperCallback);
	}
	
	public void getSpecifiedUsers(
			List<Integer> sub_specified_id_list, ApiCallback wrapperCallback) {
		// A null or empty list returns at once, without a request and without invoking the
		// callback, so a caller waiting on it gets no answer.
		if (sub_specified_id_list == null || sub_specified_id_list.isEmpty()) {
			return;
		}

		// request
		UserGeneralReq reqDTO = new UserGeneralReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setUser_id_list(sub_specified_id_list);

		String url = "http://api.server.example/"
				+ "youming/api/user/general/get_specified_users";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {

				if (respDTO != null) {

					GetSpecifiedUsersResp resp = (GetSpecifiedUsersResp) respDTO;

					// A missing or empty user list stores nothing, but the wrapper's onSuccess
					// still runs.
					if (resp.getUser_list() != null
							&& resp.getUser_list().size() > 0) {

						Global.getCurrentMyUser();

						// insert into db
						for (UserSub sub : resp.getUser_list()) {

							// Each user is classified by relation status. The current user is
							// written to the own-user table, and a friend's id is added to the
							// friend-id table. Any other status removes the user's public-info id
							// from the friend-id table.
							if (I_USER_STATUS_MYSELF.equals(sub.getRelation()
									.getStatus())) {// myself

								// insert into myself table
								MyUserDAO dao = new MyUserDAO(resp
										.getSession_info().getAccount_id());

								dao.insertOrUpdate(sub);

							} else if (sub.getRelation().getStatus() == I_USER_STATUS_IS_FRIEND) {// friend

								// insert into friendid table
								FriendIdDAO dao = new FriendIdDAO(resp
										.getSession_info().getAccount_id(),
										resp.getSession_info().getUser_id());

								dao.insertOrUpdate(sub.getId());

							} else {// stranger

								// delete from friendid table
								FriendIdDAO dao = new FriendIdDAO(resp
										.getSession_info().getAccount_id(),
										resp.getSession_info().getUser_id());

								dao.delete(sub.getPublicinfo().getId());

							}

							// Whatever the status, every user in the list is also written to the
							// other-user table.
							OtherUserDAO dao = new OtherUserDAO(resp
									.getSession_info().getAccount_id(), resp
									.getSession_info().getUser_id());
							dao.insertOrUpdate(sub);

						}
					}

				}

				super.onSuccess(respDTO);

			}

		}, GetSpecifiedUsersResp.class);

	}
	
	public void getUserByAlias(String user_alias,
			ApiCallback wrapperCallback) {
		

		// request
		UserGeneralReq reqDTO = new UserGeneralReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context,reqDTO);
		reqDTO.setUser_alias(user_alias);

		String url = "http://api.server.example/"
				+ "youming/api/user/general/get_user_by_alias";

		requestByJson(url, reqDTO, new ApiCallbackWrapper(wrapperCallback) {

			@Override
			public void onSuccess(Object respDTO) {

				if (respDTO != null) {

					GetUserResp resp = (GetUserResp) respDTO;

							// The single user found by alias is cached in the other-user table
							// only; the friend-id and own-user tables are left untouched.
							OtherUserDAO dao = new OtherUserDAO(resp
									.getSession_info().getAccount_id(), resp
									.getSession_info().getUser_id());
							
							dao.insertOrUpdate(resp.getUser());

				}

				super.onSuccess(respDTO);

			}

		}, GetUserResp.class);

		
	}

	
	
}
