/*
 * Ties BaseDAOWithAccountIdAndUpdateDateAndUserId to OtherUserModel and OtherUserHistory, and
 * hands the account and user ids to the base constructor.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAOWithAccountIdAndUpdateDateAndUserId;
import com.zalrilin.youming.data.entity.OtherUserHistory;
import com.zalrilin.youming.data.model.OtherUserModel;

public class OtherUserHistoryDAO
		extends
		BaseDAOWithAccountIdAndUpdateDateAndUserId<OtherUserModel, OtherUserHistory> {

	public OtherUserHistoryDAO(Integer account_id, Integer user_id) {
		super(OtherUserModel.class, OtherUserHistory.class, account_id, user_id);
	}
}
