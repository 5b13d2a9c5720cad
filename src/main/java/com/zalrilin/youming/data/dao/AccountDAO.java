/*
 * Ties the generic base data-access class to account models and their stored Account entities by
 * passing both class objects to it.
 */
package com.zalrilin.youming.data.dao;

import com.zalrilin.youming.data.dao.base.BaseDAO;
import com.zalrilin.youming.data.entity.Account;
import com.zalrilin.youming.data.model.AccountModel;

public class AccountDAO extends BaseDAO<AccountModel, Account> {

	public AccountDAO() {
		super(AccountModel.class, Account.class);
	}
}
