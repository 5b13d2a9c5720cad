/*
 * A plain holder for the fields read from the WeChat user info reply: avatar URL, nickname and
 * union id.
 */
package com.zalrilin.youming.data.oauth;

/**
 * The WeChat user info reply.
 */
public class UserWeixinInfoResp {
	/**
	 * Every field is a String and stays null until set.
	 */
	private String headimgurl;
	private String nickname;
	private String unionid;

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}
}
