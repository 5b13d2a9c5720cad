/*
 * Stores a user's notices about other users, scoped by user id; flag 2 marks a notice unread and
 * clearUnread switches those to flag 1. For types 210, 212 and 220 only the latest notice per
 * other user is kept, since saving one first deletes the earlier rows for that user, while other
 * types accumulate.
 */
package com.zalrilin.youming.data.dao;

import android.content.ContentValues;

import com.zalrilin.youming.common.Constants;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.NewUser;
import com.zalrilin.youming.util.JacksonFactory;
import com.zalrilin.youming.util.LogUtils;

import java.util.List;

public class NewUserDAO implements Constants {
	protected Integer account_id;
	protected Integer user_id;

	public NewUserDAO(Integer account_id, Integer user_id) {
		this.account_id = account_id;
		this.user_id = user_id;
	}
	/**
	 * Does nothing without a user id. Otherwise it stamps account and user onto the passed object
	 * and then saves; only the three listed types first delete matching rows, so a type 230 notice
	 * is added next to existing ones.
	 */
	public void insertOrUpdate(NewUser newUser) {
		if(user_id == null) {
			return;
		}
		if(newUser != null) {
			newUser.setAccountid(account_id);
			newUser.setUserid(user_id);
			switch (newUser.getType()) {
			case 210:
			case 212:
			case 220:
				SyncDataSupportHelper.deleteAll(NewUser.class, " userid=? AND otheruserid=? ", String.valueOf(user_id), String.valueOf(newUser.getOtheruserid()));
				break;
			}
			SyncDataSupportHelper.save(newUser);
			LogUtils.v("", "NewUserDAO save :" + JacksonFactory.getInstance().toJson(newUser));
		}
	}
	public void clearUnread() {
		ContentValues values = new ContentValues();
		values.put("flag", 1);
		SyncDataSupportHelper.updateAll(NewUser.class, values, " userid=? AND flag=? ", String.valueOf(user_id), String.valueOf(2));
	}
	/**
	 * Counts unread notices across all types.
	 */
	public int getUnreadCount() {
		return SyncDataSupportHelper.count(NewUser.class, " userid=? AND flag=? ", String.valueOf(user_id), String.valueOf(2));
	}
	public void insertOrUpdate(List<NewUser> newUserList) {
		if(newUserList != null && !newUserList.isEmpty()) {
			for(NewUser otheruser : newUserList) {
				insertOrUpdate(otheruser);
			}
		}
	}
	/**
	 * Unlike insertOrUpdate, type 230 is rewritten in place on its own id, and a type outside the
	 * four listed is not written at all.
	 */
	public void update(NewUser newUser) {
		if(user_id == null) {
			return;
		}
		if(newUser != null) {
			newUser.setAccountid(account_id);
			newUser.setUserid(user_id);
			switch (newUser.getType()) {
			case 210:
			case 212:
			case 220:
				SyncDataSupportHelper.deleteAll(NewUser.class, " userid=? AND otheruserid=? ", String.valueOf(user_id), String.valueOf(newUser.getOtheruserid()));
				SyncDataSupportHelper.save(newUser);
				break;
			case 230:
				SyncDataSupportHelper.update(newUser, newUser.getId());
				break;
			}
		}
	}
	public void delete(NewUser newUser) {
		if(newUser != null) {
			SyncDataSupportHelper.deleteAll(NewUser.class, " id=?", String.valueOf(newUser.getId()));
		}
	}
	public void deleteAllOfUser() {
		SyncDataSupportHelper.deleteAll(NewUser.class, "userid=?", String.valueOf(user_id));
	}
	public void deleteAll() {
		SyncDataSupportHelper.deleteAll(NewUser.class);
	}

	/**
	 * Newest first by date.
	 */
	public List<NewUser> getNewUsersOfUser() {
		return SyncDataSupportHelper.find(NewUser.class, new String[]{ " userid=? order by date desc", String.valueOf(user_id) });
	}
}
