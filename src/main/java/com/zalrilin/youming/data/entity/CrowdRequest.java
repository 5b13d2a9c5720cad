/*
 * Maps one LitePal row per crowd join request seen by one user of one account. It records the
 * crowd, the other user, a recommending user and a type, with flag marking read state and date
 * held as a long.
 */
package com.zalrilin.youming.data.entity;

import org.litepal.crud.DataSupport;

/**
 * A request to join a crowd; flag 2 is unread, 1 read.
 */
public class CrowdRequest extends DataSupport {
	private int id;
	private int accountid;
	private int userid;
	private int crowdid;
	private int otheruserid;
	/**
	 * An int column, so an unset recommender reads 0 rather than null.
	 */
	private int recommendotheruserid;
	private int type;
	/**
	 * Rows never given a flag read 0, which is neither the unread 2 nor the read 1.
	 */
	private int flag;
	private long date;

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

	public int getCrowdid() {
		return crowdid;
	}

	public void setCrowdid(int crowdid) {
		this.crowdid = crowdid;
	}

	public int getOtheruserid() {
		return otheruserid;
	}

	public void setOtheruserid(int otheruserid) {
		this.otheruserid = otheruserid;
	}

	public int getRecommendotheruserid() {
		return recommendotheruserid;
	}

	public void setRecommendotheruserid(int recommendotheruserid) {
		this.recommendotheruserid = recommendotheruserid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}
}
