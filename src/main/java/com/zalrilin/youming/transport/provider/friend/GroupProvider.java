/*
 * Manages contact groups on the server and mirrors each result into a GroupDAO scoped by the
 * account id and user id from the reply's session info. Create, update, add-users and remove-users
 * all upsert the returned group, while delete removes the local row by the id the server echoes
 * back. Syncing is a two-step exchange that shares specified_id_list: getGroupsUpdateDates fills
 * it from the update dates, then getSpecifiedGroups fetches just those groups and clears the list
 * on success. syncGroups chains the two steps through a callback.
 */
package com.zalrilin.youming.transport.provider.friend;

import android.content.Context;

import com.zalrilin.youming.data.Global;
import com.zalrilin.youming.data.dao.GroupDAO;
import com.zalrilin.youming.transport.callback.ApiCallback;
import com.zalrilin.youming.transport.callback.ApiCallbackImp;
import com.zalrilin.youming.transport.callback.ApiCallbackWrapper;
import com.zalrilin.youming.transport.provider.base.BasicProvider;
import com.zalrilin.youmingserver.dto.friend.group.DeleteGroupResp;
import com.zalrilin.youmingserver.dto.friend.group.GetGroupUpdateDatesResp;
import com.zalrilin.youmingserver.dto.friend.group.GetSpecifiedGroupsResp;
import com.zalrilin.youmingserver.dto.friend.group.GroupReq;
import com.zalrilin.youmingserver.dto.friend.group.GroupResp;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

import java.util.ArrayList;
import java.util.List;

public class GroupProvider extends BasicProvider {

	public GroupProvider(Context context) {
		super(context);
	}

	/**
	 * Holds the group ids picked by the last update-date comparison. getGroupsUpdateDates nulls it
	 * before asking and sets it in its handler, and the no-argument getSpecifiedGroups consumes
	 * and clears it. Because it is a plain field on one provider instance, both steps must run on
	 * the same instance.
	 */
	public List<Integer> specified_id_list;
	
	@SuppressWarnings("unchecked")
	public void createGroup(String name, final ApiCallback callback) {
		// Only the name is set for creation. The id is left unset, and the stored group comes from
		// the server's reply.
		GroupSub group = new GroupSub();
		group.setName(name);
		
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setGroup(group);

		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/create_group", reqDTO,
				new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GroupResp respDTO = (GroupResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getGroup());
						}
						super.onSuccess(data);
					}
				}, GroupResp.class);
	}

	@SuppressWarnings("unchecked")
	public void updateGroup(Integer group_id,String name, final ApiCallback callback) {
		// The id picks the group to rename. The local row is updated from the returned group, not
		// from these arguments.
		GroupSub group = new GroupSub();
		group.setId(group_id);
		group.setName(name);
		
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setGroup(group);

		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/update_group", reqDTO,
				new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GroupResp respDTO = (GroupResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getGroup());
						}
						super.onSuccess(data);
					}
				}, GroupResp.class);
	}

	@SuppressWarnings("unchecked")
	public void deleteGroup(Integer group_id, final ApiCallback callback) {		
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setGroup_id(group_id);
		
		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/delete_group", reqDTO,
				new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							DeleteGroupResp respDTO = (DeleteGroupResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							// The row deleted is the one the reply names, so a reply without data
							// leaves the local table untouched.
							dao.deleteByItemId(respDTO.getGroup_id());
						}
						super.onSuccess(data);
					}
				}, DeleteGroupResp.class);
	}
	
	@SuppressWarnings("unchecked")
	public void getGroupsUpdateDates(final ApiCallback callback) {
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		// Reset before the request, so getSpecifiedGroups sees null and returns early if this
		// request never succeeds with data.
		specified_id_list = null;
		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/get_group_updatedates",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GetGroupUpdateDatesResp respDTO = (GetGroupUpdateDatesResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							// The true flag is passed through to GroupDAO.processUpdateDates, and
							// whatever list it returns becomes the set fetched in the next step.
							specified_id_list = dao.processUpdateDates(respDTO.getGroup_updatedate_list(), true);
						}
						super.onSuccess(data);
					}
				}, GetGroupUpdateDatesResp.class);
	}

	@SuppressWarnings("unchecked")
	public void getSpecifiedGroups(final ApiCallback callback) {
		// With nothing to fetch, no request is made. The callback's onRefreshUI is called directly
		// with null so a sync chain still completes, and a null callback is skipped.
		if (specified_id_list == null || specified_id_list.isEmpty()) {
			if (callback != null) {
				callback.onRefreshUI(null);
			}
			return;
		}
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		// For example, if the date comparison picked ids 3 and 7, only those two groups are
		// requested and then upserted in the handler below.
		reqDTO.setGroup_id_list(specified_id_list);
		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/get_specified_groups",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GetSpecifiedGroupsResp respDTO = (GetSpecifiedGroupsResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getGroup_list());
							// Cleared only after the groups are stored, so a failed or empty reply
							// leaves the ids in place and a later call sends them again.
							specified_id_list = null;
						}
						super.onSuccess(data);
					}
				}, GetSpecifiedGroupsResp.class);
	}

	@SuppressWarnings("unchecked")
	public void getSpecifiedGroups(Integer groupid, final ApiCallback callback) {
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		List<Integer> list = new ArrayList<Integer>();
		list.add(groupid);
		reqDTO.setGroup_id_list(list);
		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/get_specified_groups",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GetSpecifiedGroupsResp respDTO = (GetSpecifiedGroupsResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getGroup_list());
						}
						super.onSuccess(data);
					}
				}, GetSpecifiedGroupsResp.class);
	}
	
	/**
	 * The outer callback is not passed to getGroupsUpdateDates; an anonymous ApiCallbackImp stands
	 * in for it. When that callback's onRefreshUI fires, getSpecifiedGroups runs with the caller's
	 * callback and whatever specified_id_list then holds.
	 */
	public void syncGroups(final ApiCallbackImp callback) {
		getGroupsUpdateDates(new ApiCallbackImp(){
			@Override
			public void onRefreshUI(Object jsondata) {
				getSpecifiedGroups(callback);
			}
		});
	}

	@SuppressWarnings("unchecked")
	public void addUsersToGroup(Integer group_id, List<Integer> user_id_list, final ApiCallback callback) {
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setGroup_id(group_id);
		reqDTO.setUser_id_list(user_id_list);
		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/add_users_to_group",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GroupResp respDTO = (GroupResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getGroup());
						}
						super.onSuccess(data);
					}
				}, GroupResp.class);
	}
	
	@SuppressWarnings("unchecked")
	public void deleteUsersFromGroup(Integer group_id, List<Integer> user_id_list, final ApiCallback callback) {
		GroupReq reqDTO = new GroupReq();
		Global.injectAccountIdAndAccessTokenAndUserId(context, reqDTO);
		reqDTO.setGroup_id(group_id);
		reqDTO.setUser_id_list(user_id_list);
		this.requestByJson(
				"http://api.server.example/youming/api/friend/group/delete_users_from_group",
				reqDTO, new ApiCallbackWrapper(callback) {
					@Override
					public void onSuccess(Object data) {
						if (data != null) {
							GroupResp respDTO = (GroupResp) data;
							GroupDAO dao = new GroupDAO(respDTO.getSession_info().getAccount_id(), respDTO.getSession_info().getUser_id());
							dao.insertOrUpdate(respDTO.getGroup());
						}
						super.onSuccess(data);
					}
				}, GroupResp.class);
	}
}
