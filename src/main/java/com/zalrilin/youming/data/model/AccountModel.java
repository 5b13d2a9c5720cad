/*
 * Account data from the server's AccountSub type, marked with IHasId and extended with a login
 * state.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.base.IHasId;
import com.zalrilin.youmingserver.dtosub.account.AccountSub;

public class AccountModel extends AccountSub implements IHasId {

	/**
	 * Boxed Integer, so null means no login state has been set.
	 */
	private Integer login_state;

	public Integer getLogin_state() {
		return login_state;
	}

	public void setLogin_state(Integer login_state) {
		this.login_state = login_state;
	}
}
