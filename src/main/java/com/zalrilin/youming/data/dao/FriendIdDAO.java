/*
 * Holds the friend ids of one user, one row per friend, each tagged with account and user. Single
 * inserts look for an existing row first, while the bulk insert does not. processUpdateDates
 * removes rows whose friend is absent from the server's list, so after a sync the table follows
 * that list.
 */
package com.zalrilin.youming.data.dao;

import android.database.Cursor;

import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.FriendId;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FriendIdDAO {
	protected Integer account_id;
	protected Integer user_id;
	public FriendIdDAO(Integer account_id, Integer user_id) {
		this.account_id = account_id;
		this.user_id = user_id;
	}
	
	/**
	 * Looks up an existing row for this user and friend. If one exists, the first match is
	 * overwritten by id with the same values; otherwise a new row is saved, so repeated calls add
	 * no rows.
	 */
	public void insertOrUpdate(Integer friend_id) {
		if(friend_id != null) {
			List<FriendId> list = SyncDataSupportHelper.find(FriendId.class, new String[] {
					" userid=? AND friendid=? ", String.valueOf(user_id), String.valueOf(friend_id)
			});
			FriendId model = new FriendId();
			model.setAccountid(account_id);
			model.setUserid(user_id);
			model.setFriendid(friend_id);
			if(list == null || list.isEmpty()) {
				SyncDataSupportHelper.save(model);
			} else {
				SyncDataSupportHelper.update(model, (list.get(0)).getId());
			}
		}
	}

    /**
     * Saves all ids in one batch with no lookup of existing rows, unlike insertOrUpdate.
     */
    public void insert(List<Integer> list) {
        if (list == null || list.size() < 0) {
            return;
        }
        List<FriendId> models = new ArrayList<>();
        for(Integer id : list) {
            FriendId model = new FriendId();
            model.setAccountid(account_id);
            model.setUserid(user_id);
            model.setFriendid(id);
            models.add(model);
        }
        SyncDataSupportHelper.saveAll(models);
    }

	public void insertOrUpdate(List<Integer> friend_id_list) {
		if(friend_id_list != null && !friend_id_list.isEmpty()) {
			for(Integer friend_id : friend_id_list) {
				insertOrUpdate(friend_id);
			}
		}
	}
	public void delete(Integer friend_id) {
		if(friend_id != null) {
			SyncDataSupportHelper.deleteAll(FriendId.class, " userid=? AND friendid=? ", String.valueOf(user_id), String.valueOf(friend_id));
		}
	}
	public void deleteAllOfUser() {
		SyncDataSupportHelper.deleteAll(FriendId.class, " userid=? ",  String.valueOf(user_id));
	}
	public void deleteAll() {
		SyncDataSupportHelper.deleteAll(FriendId.class);
	}
	/**
	 * Runs a raw query on the table named after the entity class and copies four columns per row.
	 * The cursor is closed on both the normal path and the exception path, and after an exception
	 * the ids read so far are returned.
	 */
	public List<Integer> getFriendIdsOfUser() {
		List<Integer> fiend_id_list = new ArrayList<Integer>();
		List<FriendId> list = new ArrayList<FriendId>();
		Cursor cursor = null;
		try {
			String sql = "select * from " + FriendId.class.getSimpleName() + " where userid=" + user_id;
			cursor = DataSupport.findBySQL(sql);
			while (cursor.moveToNext()) {
            	FriendId model = new FriendId();
            	model.setId(cursor.getInt(cursor.getColumnIndex("id")));
            	model.setAccountid(cursor.getInt(cursor.getColumnIndex("accountid")));
            	model.setUserid(cursor.getInt(cursor.getColumnIndex("userid")));
            	model.setFriendid(cursor.getInt(cursor.getColumnIndex("friendid")));
            	list.add(model);
            }
            if(cursor != null) cursor.close();
		} catch (Exception e) {
            if(cursor != null) cursor.close();
		}	
	 
		if(list != null) {
			for(FriendId model : list) {
				fiend_id_list.add(model.getFriendid());
			}
			return fiend_id_list;
		} else {
			return fiend_id_list;
		}
	}
	/**
	 * Deletes each stored friend row whose friend id is not in the incoming list; the update dates
	 * themselves are not compared and nothing is returned.
	 */
	public void processUpdateDates(List<UpdateDateSub> updateDate_list) {
		if(updateDate_list != null) {
			List<FriendId> entity_list = SyncDataSupportHelper.find(FriendId.class, new String[] {
					" userid=? " , String.valueOf(user_id)
			});
			for(FriendId entity : entity_list) {
				boolean found = false;
				for(UpdateDateSub updateDate : updateDate_list) {
					if(entity.getFriendid() == updateDate.getId().intValue()) {
						found = true;
						break;
					}
				}
				if(!found) {
					SyncDataSupportHelper.delete(FriendId.class, entity.getId());
				}
			}
		}
	}
}
