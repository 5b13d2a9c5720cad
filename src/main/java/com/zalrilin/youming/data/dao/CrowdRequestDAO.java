/*
 * Keeps the join requests a user sees for their crowds, scoped by user id and read or written
 * through the sync helper. Each request is keyed by crowd and other user. Flag 2 marks a request
 * unread, and clearing moves it to flag 1, so the unread counters drop after clearUnread.
 */
package com.zalrilin.youming.data.dao;

import android.content.ContentValues;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.CrowdRequest;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;

import java.util.List;

public class CrowdRequestDAO implements Constants {
	protected Integer account_id;
	protected Integer user_id;

	public CrowdRequestDAO(Integer account_id, Integer user_id) {
		this.account_id = account_id;
		this.user_id = user_id;
	}
	/**
	 * Does nothing without a user id. Stamps the caller's object with this DAO's account and user,
	 * deletes any stored request for the same crowd and other user, then saves, so repeating a
	 * request replaces the earlier row instead of adding another.
	 */
	public void insertOrUpdate(CrowdRequest crowdRequest) {
		if(user_id == null) {
			return;
		}
		if(crowdRequest != null) {
			crowdRequest.setAccountid(account_id);
			crowdRequest.setUserid(user_id);

			SyncDataSupportHelper.deleteAll(CrowdRequest.class, " userid=? AND crowdid=? AND otheruserid=? ", String.valueOf(user_id), String.valueOf(crowdRequest.getCrowdid()), String.valueOf(crowdRequest.getOtheruserid()));
			SyncDataSupportHelper.save(crowdRequest);
			LogUtils.v("", "CrowdRequestDAO save :" + JacksonFactory.getInstance().toJson(crowdRequest));
		}
	}
	public void insertOrUpdate(List<CrowdRequest> crowdRequest_list) {
		if(crowdRequest_list != null && !crowdRequest_list.isEmpty()) {
			for(CrowdRequest crowdRequest : crowdRequest_list) {
				insertOrUpdate(crowdRequest);
			}
		}
	}
	public void delete(CrowdRequest crowdRequest) {
		if(crowdRequest != null) {
			SyncDataSupportHelper.deleteAll(CrowdRequest.class, " id=? ", String.valueOf(crowdRequest.getId()));
		}
	}
	/**
	 * Removes only this user's rows, while deleteAll empties the table for every user.
	 */
	public void deleteAllOfUser() {
		SyncDataSupportHelper.deleteAll(CrowdRequest.class, " userid=? ",  String.valueOf(user_id));
	}
	public void deleteAll() {
		SyncDataSupportHelper.deleteAll(CrowdRequest.class);
	}
	/**
	 * Only this crowd's rows are cleared; getAllUnreadCount still counts flag-2 rows of the user's
	 * other crowds.
	 */
	public void clearUnread(int crowd_id) {
		ContentValues values = new ContentValues();
		values.put("flag", 1);
		SyncDataSupportHelper.updateAll(CrowdRequest.class, values, " userid=? AND crowdid=? AND flag=? ", String.valueOf(user_id), String.valueOf(crowd_id), String.valueOf(2));
	}
	public int getUnreadCount(int crowd_id) {
		LogUtils.v("", "CrowdRequestDAO getUreadCount :" + crowd_id);
		return SyncDataSupportHelper.count(CrowdRequest.class, " userid=? AND crowdid=? AND flag=? ", String.valueOf(user_id), String.valueOf(crowd_id), String.valueOf(2));
	}
	public int getAllUnreadCount() {
		return SyncDataSupportHelper.count(CrowdRequest.class, " userid=? AND flag=? ", String.valueOf(user_id), String.valueOf(2));
	}
	/**
	 * Newest request first by date.
	 */
	public List<CrowdRequest> getCrowdRequestsOfUser(int crowd_id) {
		return SyncDataSupportHelper.find(CrowdRequest.class, new String[]{ " userid=? AND crowdid=? order by date desc ", String.valueOf(user_id), String.valueOf(crowd_id) });
	}
}
