/*
 * Plain holder for one chat message: sender, receiver and a shown party, each as a type code plus
 * an id, then a date, a time to live, a type code, text content and a structured data object.
 */
package com.zalrilin.youmingserver.dtosub.chat;

import com.zalrilin.youmingserver.djo.sub.ChatDataSubDJO;

public class ChatSub {
	
	/**
	 * The message id is a String, unlike the Integer ids of the parties.
	 */
	private String id;

	/**
	 * Every numeric field is boxed, so it stays null until set, and unboxing an unset one throws
	 * NullPointerException.
	 */
	private Integer sender_type;

	private Integer sender_id;

	private Integer receiver_type;

	private Integer receiver_id;

	/**
	 * The shown type and id form a third party pair, kept apart from the sender and the receiver.
	 */
	private Integer shown_type;

	private Integer shown_id;

	/**
	 * Date and time to live are boxed Longs; this class fixes no unit for either.
	 */
	private Long date;

	private Long time_to_live;

	private Integer type;

	private String content;
	
	/**
	 * Structured payload kept beside the plain text content; the two are set independently.
	 */
	private ChatDataSubDJO data;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getSender_type() {
		return sender_type;
	}

	public void setSender_type(Integer sender_type) {
		this.sender_type = sender_type;
	}

	public Integer getSender_id() {
		return sender_id;
	}

	public void setSender_id(Integer sender_id) {
		this.sender_id = sender_id;
	}

	public Integer getReceiver_type() {
		return receiver_type;
	}

	public void setReceiver_type(Integer receiver_type) {
		this.receiver_type = receiver_type;
	}

	public Integer getReceiver_id() {
		return receiver_id;
	}

	public void setReceiver_id(Integer receiver_id) {
		this.receiver_id = receiver_id;
	}

	public Integer getShown_type() {
		return shown_type;
	}

	public void setShown_type(Integer shown_type) {
		this.shown_type = shown_type;
	}

	public Integer getShown_id() {
		return shown_id;
	}

	public void setShown_id(Integer shown_id) {
		this.shown_id = shown_id;
	}

	public Long getDate() {
		return date;
	}

	public void setDate(Long date) {
		this.date = date;
	}

	public Long getTime_to_live() {
		return time_to_live;
	}

	public void setTime_to_live(Long time_to_live) {
		this.time_to_live = time_to_live;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public ChatDataSubDJO getData() {
		return data;
	}

	public void setData(ChatDataSubDJO data) {
		this.data = data;
	}
	
	

}
