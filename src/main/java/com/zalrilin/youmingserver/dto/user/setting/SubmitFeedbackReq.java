/*
 * Request body for sending feedback text: besides the inherited session-check fields, it carries
 * an app version block, a platform type code and the text itself.
 */
package com.zalrilin.youmingserver.dto.user.setting;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.app.AppVersionSub;

public class SubmitFeedbackReq extends BasicSessionCheckReq {

	private AppVersionSub appversion;
	/**
	 * Boxed Integer, so it stays null when the client omits it.
	 */
	private Integer os_type;
	
	/**
	 * Free text with no length or content checks in this class.
	 */
	private String content;
	
	public AppVersionSub getAppversion() {
		return appversion;
	}

	public void setAppversion(AppVersionSub appversion) {
		this.appversion = appversion;
	}

	public Integer getOs_type() {
		return os_type;
	}

	public void setOs_type(Integer os_type) {
		this.os_type = os_type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
