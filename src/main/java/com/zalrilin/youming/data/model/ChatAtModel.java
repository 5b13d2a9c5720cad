package com.zalrilin.youming.data.model;

/**
 * One @ mention typed in the chat input: the user, the text shown and where it starts.
 */
public class ChatAtModel {
	/**
	 * userId is boxed and may be null. startLocation is an index into the input text, so it must
	 * move when text before it is edited.
	 */
	private Integer userId;
	private String content;
	private int startLocation;

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStartLocation() {
		return startLocation;
	}

	public void setStartLocation(int startLocation) {
		this.startLocation = startLocation;
	}
}
