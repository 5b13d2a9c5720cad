/*
 * Session-checked request with three separate inputs: a list of user ids, a QR code string and a
 * user alias. Nothing here enforces which of them is filled, so any of them may be null.
 */
package com.zalrilin.youmingserver.dto.user.general;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

import java.util.List;

public class UserGeneralReq extends BasicSessionCheckReq {
	private List<Integer> user_id_list;
	private String qrcode;
	private String user_alias;

	public List<Integer> getUser_id_list()
	{
		return this.user_id_list;
	}

	public void setUser_id_list(List<Integer> user_id_list)
	{
		this.user_id_list = user_id_list;
	}

	public String getUser_alias() {
		return this.user_alias;
	}

	public void setUser_alias(String user_alias) {
		this.user_alias = user_alias;
	}
	
	public String getQrcode() {
		return this.qrcode;
	}

	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
}
