/*
 * Holds the access token and openid from the WeChat OAuth reply.
 */
package com.zalrilin.youming.data.oauth;

/**
 * The WeChat OAuth access token reply.
 */
public class WeixinOAuthResp {
	/**
	 * Both fields are Strings, null until set.
	 */
	private String access_token;
	private String openid;

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
