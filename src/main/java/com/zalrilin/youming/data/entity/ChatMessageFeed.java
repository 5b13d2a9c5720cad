/*
 * Maps one LitePal row per conversation summary. It repeats the party pairs, date, type and
 * content of a message, and adds display names, an image URL, hasat and unreadCount. Every field
 * is plain state set through its setter. Nothing here keeps unreadCount or the copied message
 * fields in step with ChatMessage rows.
 */
package com.zalrilin.youming.data.entity;

import org.litepal.crud.DataSupport;

/**
 * The summary row of one conversation (userid, showntype, shownid).
 */
public class ChatMessageFeed extends DataSupport {
	private int id;
	private int accountid;
	private int userid;
	/**
	 * Same text type as ChatMessage.chatid; no link between the two tables is declared here.
	 */
	private String chatid;
	private int sendertype;
	private int senderid;
	private int receivertype;
	private int receiverid;
	private int showntype;
	private int shownid;
	/**
	 * Long columns, so millisecond timestamps fit without overflow.
	 */
	private long date;
	private long timetolive;
	private int type;
	private String content;
	/**
	 * Display text stored in the row itself; any of these may be null until set.
	 */
	private String sendername;
	private String shownname;
	private String shownimageurl;
	/**
	 * An int column, not a boolean; its meaning per value is set by the caller.
	 */
	private int hasat;
	/**
	 * Unlike most columns here, this name is camel-case; LitePal derives the column name from the
	 * field name, so renaming it changes the stored column.
	 */
	private int unreadCount;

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

	public String getChatid() {
		return chatid;
	}

	public void setChatid(String chatid) {
		this.chatid = chatid;
	}

	public int getSendertype() {
		return sendertype;
	}

	public void setSendertype(int sendertype) {
		this.sendertype = sendertype;
	}

	public int getSenderid() {
		return senderid;
	}

	public void setSenderid(int senderid) {
		this.senderid = senderid;
	}

	public int getReceivertype() {
		return receivertype;
	}

	public void setReceivertype(int receivertype) {
		this.receivertype = receivertype;
	}

	public int getReceiverid() {
		return receiverid;
	}

	public void setReceiverid(int receiverid) {
		this.receiverid = receiverid;
	}

	public int getShowntype() {
		return showntype;
	}

	public void setShowntype(int showntype) {
		this.showntype = showntype;
	}

	public int getShownid() {
		return shownid;
	}

	public void setShownid(int shownid) {
		this.shownid = shownid;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public long getTimetolive() {
		return timetolive;
	}

	public void setTimetolive(long timetolive) {
		this.timetolive = timetolive;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getSendername() {
		return sendername;
	}

	public void setSendername(String sendername) {
		this.sendername = sendername;
	}

	public String getShownname() {
		return shownname;
	}

	public void setShownname(String shownname) {
		this.shownname = shownname;
	}

	public String getShownimageurl() {
		return shownimageurl;
	}

	public void setShownimageurl(String shownimageurl) {
		this.shownimageurl = shownimageurl;
	}

	public int getHasat() {
		return hasat;
	}

	public void setHasat(int hasat) {
		this.hasat = hasat;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
}
