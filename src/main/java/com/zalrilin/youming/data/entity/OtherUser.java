/*
 * Maps one LitePal row per card in one user's card book under one account. Besides the card's JSON
 * in data, it keeps two text columns: one matched by like queries and one used as the sort key.
 * This class never fills them from data, so they keep whatever the caller last set.
 */
package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntityWithUserId;

import org.litepal.crud.DataSupport;

/**
 * A card in the card book of one user; data holds the OtherUserModel as JSON,
 * localsearchdata the text searched with like, localqueuedata the pinyin the list is ordered by.
 */
public class OtherUser extends DataSupport implements IBasicEntityWithUserId {
	private int id;
	/**
	 * Separate from the LitePal row key in id.
	 */
	private int itemid;
	private String data;
	private int accountid;
	private int userid;
	/**
	 * A long column, so a millisecond timestamp fits.
	 */
	private long updatedate;
	private String localsearchdata;
	/**
	 * In SQLite, a null sorts before any text in ascending order.
	 */
	private String localqueuedata;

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

	public String getLocalsearchdata() {
		return localsearchdata;
	}

	public void setLocalsearchdata(String localsearchdata) {
		this.localsearchdata = localsearchdata;
	}

	public String getLocalqueuedata() {
		return localqueuedata;
	}

	public void setLocalqueuedata(String localqueuedata) {
		this.localqueuedata = localqueuedata;
	}
}
