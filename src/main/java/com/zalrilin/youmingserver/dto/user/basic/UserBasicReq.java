/*
 * Session-checked request that pairs a PublicInfoSub payload with a user id. The id is a boxed
 * Integer, so a request without it leaves null rather than 0.
 */
package com.zalrilin.youmingserver.dto.user.basic;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

public class UserBasicReq extends BasicSessionCheckReq {
	private PublicInfoSub publicinfo;
	private Integer user_id;

	public PublicInfoSub getPublicinfo() {
		return this.publicinfo;
	}

	public void setPublicinfo(PublicInfoSub publicinfo) {
		this.publicinfo = publicinfo;
	}

	public Integer getUser_id() {
		return this.user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
}
