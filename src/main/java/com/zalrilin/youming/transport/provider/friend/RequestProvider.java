/*
 * Sends friend requests and recommendations, and fetches users who sent requests, syncing the
 * replies into local tables. Each call posts a RequestReq with the session credentials.
 * requestFriends also attaches a source built from a type and content, plus the share settings
 * from Global. On success it upserts all returned users and records as friends those whose
 * relation status equals the friend status constant.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.FriendIdDAO;
import com.zalrilin.youming.data.dao.OtherUserDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.djo.sub.SourceSubDJO;
import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dto.friend.request.RequestReq;
import com.zalrilin.youmingserver.dto.friend.request.RequestResp;
import com.zalrilin.youmingserver.dtosub.user.SettingSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.util.List;

public class RequestProvider extends BasicProvider {
	public RequestProvider(Context context) {
		super(context);
	}

	@SuppressWarnings("unchecked")
	public void requestFriends(List<Integer> user_id_list, Integer source_type, String source_content, final ApiCallback callback) {
		// The type and content travel together in one source object. Neither is checked here, so
		// nulls are sent as given.
		SourceSubDJO source = new SourceSubDJO();
		source.setType(source_type);
		source.setContent(source_content);
		
		RequestReq reqDTO = new RequestReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setUser_id_list(user_id_list);
		reqDTO.setSource(source);
		// The result of Global.getSettingShare is dereferenced at once, so it must return a
		// settings object before this call.
		SettingSub settingSub = Global.getSettingShare();
		reqDTO.setMy_share(settingSub.getMy_share());
		
		this.requestByJson("http://api.server.example/youming/api/friend/request/request_friends", reqDTO, new ApiCallbackWrapper (callback) {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					RequestResp respDTO = (RequestResp)data;
					OtherUserDAO user_dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
					user_dao.insertOrUpdate(respDTO.getUser_list());
					
		    		// Each returned user needs a non-null relation here. Only users the server
		    		// reports as friends get a friend-id row; the rest stay only in the user
		    		// table.
		    		for (UserSub user : respDTO.getUser_list()) {
		    			if (I_USER_STATUS_IS_FRIEND.equals(user.getRelation().getStatus())) {
		    				// A DAO is built for each matching user, with the same scope as
		    				// user_dao above.
		    				FriendIdDAO friend_dao = new FriendIdDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
		    				friend_dao.insertOrUpdate(user.getId());
		    			}
		    		}
				}
				super.onSuccess(data);
			}
		}, RequestResp.class);
	}

	@SuppressWarnings("unchecked")
	public void recommend(Integer userId, List<Integer> userIdList, String commond, final ApiCallback callback) {
		RequestReq reqDTO = new RequestReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setUser_id(userId);
		reqDTO.setUser_id_list(userIdList);
		
		// The plain wrapper is used with BasicSessionResp, so nothing is stored locally and the
		// reply goes straight to the caller.
		this.requestByJson("http://api.server.example/youming/api/friend/request/recommend_friends", reqDTO, new ApiCallbackWrapper (callback), BasicSessionResp.class);
	}

	// 取得向我发出请求的新联系人 (NewUserSyncTask, 已弃用)
	public void getNewUsers(final ApiCallback callback) {
		// Only the session credentials are sent. Returned users are upserted, but no friend-id
		// rows are written, unlike in requestFriends.
		RequestReq reqDTO = new RequestReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);

		this.requestByJson("http://api.server.example/youming/api/friend/request/get_new_users", reqDTO, new ApiCallbackWrapper (callback) {
			@Override
			public void onSuccess(Object data) {
				if (data != null) {
					RequestResp respDTO = (RequestResp)data;
					OtherUserDAO user_dao = new OtherUserDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
					user_dao.insertOrUpdate(respDTO.getUser_list());
				}
				super.onSuccess(data);
			}
		}, RequestResp.class);
	}

}
