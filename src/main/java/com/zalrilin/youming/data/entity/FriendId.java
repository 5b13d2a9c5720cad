/*
 * Maps one LitePal row per friend link: a friend id under one user of one account, with no other
 * data.
 */
package com.zalrilin.youming.data.entity;

import org.litepal.crud.DataSupport;

/**
 * One friend id of one user.
 */
public class FriendId extends DataSupport {
	private int id;
	private int accountid;
	private int userid;
	/**
	 * A plain int; no link to OtherUser rows is declared here.
	 */
	private int friendid;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getAccountid() {
		return accountid;
	}

	public void setAccountid(int accountid) {
		this.accountid = accountid;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public int getFriendid() {
		return friendid;
	}

	public void setFriendid(int friendid) {
		this.friendid = friendid;
	}
}
