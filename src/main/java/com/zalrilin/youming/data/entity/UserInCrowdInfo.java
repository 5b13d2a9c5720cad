/*
 * Maps one LitePal row per member's info inside one crowd, for one user of one account. The info
 * is JSON text in data, and crowdid names the crowd.
 */
package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntityLongWithUserId;

import org.litepal.crud.DataSupport;

/**
 * A member's info in a crowd, keyed by a long itemid; data holds the UserInCrowdInfoModel as JSON.
 */
public class UserInCrowdInfo extends DataSupport implements IBasicEntityLongWithUserId {
	private int id;
	/**
	 * Unlike the int itemid of the other entities, this itemid is a long, so it can hold values
	 * above 2147483647.
	 */
	private long itemid;
	private int accountid;
	private int userid;
	private int crowdid;
	private String data;
	/**
	 * A long column for the update time, wide enough for milliseconds.
	 */
	private long updatedate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public long getItemid() {
		return itemid;
	}

	public void setItemid(long itemid) {
		this.itemid = itemid;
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

	public int getCrowdid() {
		return crowdid;
	}

	public void setCrowdid(int crowdid) {
		this.crowdid = crowdid;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public long getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(long updatedate) {
		this.updatedate = updatedate;
	}
}
