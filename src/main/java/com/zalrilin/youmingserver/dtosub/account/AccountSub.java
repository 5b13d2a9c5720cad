/*
 * Bean for an account: numeric id, phone, the access token and the list of third-party logins
 * linked to it, each a ThirdpartyLoginInfoSub; it has no logic.
 */
package com.zalrilin.youmingserver.dtosub.account;

import java.util.List;

/**
 * An account with its access token and third-party logins.
 */
public class AccountSub {

	private Integer id;
	private String phone;
	/**
	 * Access token issued for the account, kept as a plain string.
	 */
	private String access_token;
	/**
	 * Null until a setter fills it; nothing in this class creates an empty list.
	 */
	private List<ThirdpartyLoginInfoSub> thirdpartylogininfo_list;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public List<ThirdpartyLoginInfoSub> getThirdpartylogininfo_list() {
		return thirdpartylogininfo_list;
	}

	public void setThirdpartylogininfo_list(List<ThirdpartyLoginInfoSub> thirdpartylogininfo_list) {
		this.thirdpartylogininfo_list = thirdpartylogininfo_list;
	}
}
