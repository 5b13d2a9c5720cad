package com.zalrilin.youmingserver.dto.basic.resp;

/**
 * Root of every response: errcode 0 means success, otherwise errmsg tells why (codes in BasicRespConstant).
 */
public class BasicResp {

	/**
	 * A primitive int, so an errcode that is never set reads as 0, the success code.
	 */
	private int errcode;
	private String errmsg;

	public int getErrcode() {
		return errcode;
	}

	public void setErrcode(int errcode) {
		this.errcode = errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	public void setErrmsg(String errmsg) {
		this.errmsg = errmsg;
	}
}
