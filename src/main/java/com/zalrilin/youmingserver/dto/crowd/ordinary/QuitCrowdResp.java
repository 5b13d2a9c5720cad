/*
 * Session response that carries a single crowd id as a nullable Integer.
 */
package com.zalrilin.youmingserver.dto.crowd.ordinary;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;

public class QuitCrowdResp extends BasicSessionResp {
	private Integer crowd_id;

	public Integer getCrowd_id() {
		return crowd_id;
	}

	public void setCrowd_id(Integer crowd_id) {
		this.crowd_id = crowd_id;
	}

}
