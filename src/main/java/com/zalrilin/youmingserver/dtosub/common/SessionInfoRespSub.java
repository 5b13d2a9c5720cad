package com.zalrilin.youmingserver.dtosub.common;

/**
 * The session ids a response echoes back; SessionInfoReqSub adds the token and client details.
 */
public class SessionInfoRespSub {

	/**
	 * Account and user ids are separate fields; do not assume they are equal.
	 */
	private Integer account_id;
	private Integer user_id;

	public Integer getAccount_id() {
		return account_id;
	}

	public void setAccount_id(Integer account_id) {
		this.account_id = account_id;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
}
