package com.zalrilin.youmingserver.dtosub.pollingmessage;

import java.util.Date;

/**
 * A polled message; content is the JSON of the content class its type names.
 */
public class PollingMessageSub {

	private Integer type;
	private Date date;
	/**
	 * Raw JSON text; parse it into the class its type names, such as
	 * FriendRequestRecommendContent.
	 */
	private String content;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
