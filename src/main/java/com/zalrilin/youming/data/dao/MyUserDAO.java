/*
 * Binds the user model to its stored entity through the base DAO, scoped by account id and update
 * date but not by a user id.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAOWithAccountIdAndUpdateDate;
import com.zalrilin.youming.data.entity.MyUser;
import com.zalrilin.youming.data.model.MyUserModel;

public class MyUserDAO extends BaseDAOWithAccountIdAndUpdateDate<MyUserModel, MyUser> {
	public MyUserDAO(Integer account_id) {
		super(MyUserModel.class, MyUser.class, account_id);
	}
}
