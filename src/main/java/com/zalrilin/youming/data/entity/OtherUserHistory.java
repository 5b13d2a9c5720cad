/*
 * Maps one LitePal row per card a user saw earlier under one account. It has the same columns as
 * OtherUser minus the search and sort text, so a history card cannot be found through those
 * columns.
 */
package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntityWithUserId;

import org.litepal.crud.DataSupport;

/**
 * A card seen earlier by one user; data holds the OtherUserModel as JSON.
 */
public class OtherUserHistory extends DataSupport implements IBasicEntityWithUserId {
	private int id;
	/**
	 * Separate from the LitePal row key in id.
	 */
	private int itemid;
	private String data;
	private int accountid;
	private int userid;
	/**
	 * A long column; it fits a millisecond timestamp.
	 */
	private long updatedate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getItemid() {
		return itemid;
	}

	public void setItemid(int itemid) {
		this.itemid = itemid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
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

	public long getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(long updatedate) {
		this.updatedate = updatedate;
	}
}
