/*
 * Bean with a type number, a title, a description and a display flag; it has no logic.
 */
package com.zalrilin.youmingserver.dtosub.pushmessage;

/**
 * A push message; it is shown as a notification when is_display is set.
 */
public class AndroidPushMessageSub {

	private Integer type;
	private String title;
	private String description;
	/**
	 * Boxed Boolean: comparing with Boolean.TRUE treats null as not shown, while unboxing null
	 * throws NullPointerException.
	 */
	private Boolean is_display;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIs_display() {
		return is_display;
	}

	public void setIs_display(Boolean is_display) {
		this.is_display = is_display;
	}
}
