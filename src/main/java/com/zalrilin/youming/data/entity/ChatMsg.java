/*
 * Maps one LitePal row per message of the older chat tables. Parties are type and id pairs as in
 * ChatMessage, but with underscore column names. Read state lives in flag, while sendState is a
 * separate int column.
 */
package com.zalrilin.youming.data.entity;

import org.litepal.crud.DataSupport;

/**
 * One message of the older chat screens; flag 2 is unread, 1 read.
 */
public class ChatMsg extends DataSupport {
	private int id;
	/**
	 * Text id, held apart from the integer row key in id.
	 */
	private String msgid;
	private int accountid;
	private int userid;
	/**
	 * Underscore names are the column names LitePal derives, so where clauses written against this
	 * table must spell them this way.
	 */
	private int sender_type;
	private int sender_id;
	private int receiver_type;
	private int receiver_id;
	private int type;
	/**
	 * A long column, so a millisecond timestamp fits.
	 */
	private long date;
	private String content;
	/**
	 * With 2 unread and 1 read, 0 is the int default of a row whose flag was never set, which is
	 * neither.
	 */
	private int flag;
	private int sendState;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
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

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getSendState() {
		return sendState;
	}

	public void setSendState(int sendState) {
		this.sendState = sendState;
	}
}
