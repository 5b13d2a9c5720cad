/*
 * Session response that returns one crowd object, which is null until setCrowd is called.
 */
package com.zalrilin.youmingserver.dto.crowd.ordinary;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

public class CrowdResp extends BasicSessionResp {

	private CrowdSub crowd;

	public CrowdSub getCrowd() {
		return crowd;
	}

	public void setCrowd(CrowdSub crowd) {
		this.crowd = crowd;
	}

}
