/*
 * Maps one LitePal row per crowd held for one user of one account. The crowd itself is JSON text
 * in data, while owner, status and update time sit in their own columns. msgcount is a plain
 * counter column; nothing in this class changes it besides its setter.
 */
package com.zalrilin.youming.data.entity;

import com.zalrilin.youming.data.entity.base.IBasicEntityWithUserId;

import org.litepal.crud.DataSupport;

/**
 * A crowd of one user; data holds the CrowdModel as JSON, msgcount the local unread count.
 */
public class Crowd extends DataSupport implements IBasicEntityWithUserId {
	private int id;
	/**
	 * itemid is kept apart from the LitePal row key in id.
	 */
	private int itemid;
	private String data;
	private int accountid;
	private int userid;
	/**
	 * A long column, so a millisecond timestamp fits.
	 */
	private long updatedate;
	private int ownerid;
	private int status;
	private int msgcount;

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

	public int getOwnerid() {
		return ownerid;
	}

	public void setOwnerid(int ownerid) {
		this.ownerid = ownerid;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getMsgcount() {
		return msgcount;
	}

	public void setMsgcount(int msgcount) {
		this.msgcount = msgcount;
	}
}
