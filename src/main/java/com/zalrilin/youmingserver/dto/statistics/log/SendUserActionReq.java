/*
 * Request body for logging a user action. On top of the session-check fields, it names the page by
 * a class string and the view and action by integer codes.
 */
package com.zalrilin.youmingserver.dto.statistics.log;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

public class SendUserActionReq extends BasicSessionCheckReq {
	private String page_class;
	/**
	 * Both codes are boxed Integers, so a code that is not sent stays null.
	 */
	private Integer view_code;
	private Integer action_code;

	public String getPage_class() {
		return page_class;
	}

	public void setPage_class(String page_class) {
		this.page_class = page_class;
	}

	public Integer getView_code() {
		return view_code;
	}

	public void setView_code(Integer view_code) {
		this.view_code = view_code;
	}

	public Integer getAction_code() {
		return action_code;
	}

	public void setAction_code(Integer action_code) {
		this.action_code = action_code;
	}
}
