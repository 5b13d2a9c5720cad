/*
 * Session response that returns a list of crowd objects through one getter and setter pair. The
 * field stays null until the setter is called.
 */
package com.zalrilin.youmingserver.dto.crowd.ordinary;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import java.util.List;

public class GetSpecifiedCrowdsResp extends BasicSessionResp {

	private List<CrowdSub> crowd_list;

	public List<CrowdSub> getCrowd_list() {
		return crowd_list;
	}

	public void setCrowd_list(List<CrowdSub> crowd_list) {
		this.crowd_list = crowd_list;
	}

}
