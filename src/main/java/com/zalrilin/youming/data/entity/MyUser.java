/*
 * Maps one LitePal row per account for that account's own card; unlike the per-user tables, it has
 * accountid but no userid column. The card itself is JSON text in data.
 */
package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntityWithAccountId;

import org.litepal.crud.DataSupport;

/**
 * The account's own user card; data holds the MyUserModel as JSON.
 */
public class MyUser extends DataSupport implements IBasicEntityWithAccountId {
	private int id;
	private int itemid;
	private String data;
	private int accountid;
	/**
	 * A long column, so a millisecond timestamp fits; nothing here sets it automatically.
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

	public long getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(long updatedate) {
		this.updatedate = updatedate;
	}
}
