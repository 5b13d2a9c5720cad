/*
 * Adds to the account-and-user scoped base DAO a listing of the user's groups, most recently
 * updated first.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAOWithAccountIdAndUpdateDateAndUserId;
import com.zalrilin.youming.data.dao.helper.SyncDataSupportHelper;
import com.zalrilin.youming.data.entity.Groups;
import com.zalrilin.youming.data.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class GroupDAO extends BaseDAOWithAccountIdAndUpdateDateAndUserId<GroupModel, Groups> {
	public GroupDAO(Integer account_id, Integer user_id) {
		super(GroupModel.class, Groups.class, account_id, user_id);
	}

	/**
	 * Returns every group row of the user, newest updatedate first; rows whose conversion yields
	 * null are skipped, and an empty list stands for no rows.
	 */
	public List<GroupModel> getAllModelsOfUserOfDesc() {
		List<GroupModel> model_list = new ArrayList<GroupModel>();
		List<Groups> list = SyncDataSupportHelper.find(entity_clazz, new String[] {
				" userid=? order by updatedate DESC ", String.valueOf(user_id), 
		});
		if(list != null) {
			for(Groups entity : list) {
				GroupModel model = getModelFromEntity(entity);
				if(model != null) {
					model_list.add(model);
				}
			}
			return model_list;
		} else {
			return model_list;
		}
	}
}
