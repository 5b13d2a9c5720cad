/*
 * Session response that carries a list of update-date entries for crowds. The setter stores the
 * given list reference as it is, and the field stays null until it is set.
 */
package com.zalrilin.youmingserver.dto.crowd.ordinary;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.List;

public class GetCrowdUpdateDatesResp extends BasicSessionResp {

	private List<UpdateDateSub> crowd_updatedate_list;

	public List<UpdateDateSub> getCrowd_updatedate_list() {
		return crowd_updatedate_list;
	}

	public void setCrowd_updatedate_list(
			List<UpdateDateSub> crowd_updatedate_list) {
		this.crowd_updatedate_list = crowd_updatedate_list;

	}

}
