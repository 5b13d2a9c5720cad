/*
 * Request body that extends the session-check request base and adds one public-info payload for
 * the server to read.
 */
package com.zalrilin.youmingserver.dto.user.publicinfo;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.user.PublicInfoSub;

public class PublicInfoReq extends BasicSessionCheckReq {

	private PublicInfoSub publicinfo;

	public PublicInfoSub getPublicinfo() {
		return publicinfo;
	}

	public void setPublicinfo(PublicInfoSub publicinfo) {
		this.publicinfo = publicinfo;
	}
	
	
}
