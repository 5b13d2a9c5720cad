/*
 * Maps one LitePal row per recent conversation in the older chat tables. It pairs the receiver and
 * sender type and id columns with display copies of their names and an image URL, the last content
 * and date, a flag and an unread count. Counts and flags are stored values; this class never
 * derives them from ChatMsg rows.
 */
package com.zalrilin.youming.data.entity;

import org.litepal.crud.DataSupport;

/**
 * One recent conversation of the older chat screens, with its unread count.
 */
public class ChatRecently extends DataSupport {
	private int id;
	private int accountid;
	private int userid;
	private int receiver_type;
	private int receiver_id;
	private int sender_type;
	private int sender_id;
	/**
	 * An int flag column whose values are chosen by callers; a row where it was never set reads 0.
	 */
	private int flag;
	/**
	 * Capital R in the middle: LitePal takes column names from field names, so queries must spell
	 * it this way.
	 */
	private int unReadCount;
	/**
	 * A long column, so a millisecond timestamp fits without overflow.
	 */
	private long date;
	private String content;
	/**
	 * Null until set, like every String column here.
	 */
	private String img_url;
	private String receiver_name;
	private String sender_name;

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

	public int getReceiver_type() {
		return receiver_type;
	}

	public void setReceiver_type(int receiver_type) {
		this.receiver_type = receiver_type;
	}

	public int getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(int receiver_id) {
		this.receiver_id = receiver_id;
	}

	public int getSender_type() {
		return sender_type;
	}

	public void setSender_type(int sender_type) {
		this.sender_type = sender_type;
	}

	public int getSender_id() {
		return sender_id;
	}

	public void setSender_id(int sender_id) {
		this.sender_id = sender_id;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(int unReadCount) {
		this.unReadCount = unReadCount;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getReceiver_name() {
		return receiver_name;
	}

	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}

	public String getSender_name() {
		return sender_name;
	}

	public void setSender_name(String sender_name) {
		this.sender_name = sender_name;
	}
}
