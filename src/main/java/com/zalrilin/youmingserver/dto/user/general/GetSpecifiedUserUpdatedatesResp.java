/*
 * Session response with a list of UpdateDateSub entries, built like GetMyUserUpdatedatesResp. The
 * setter keeps the caller's list as it is, and the getter returns null until the list is set.
 */
package com.zalrilin.youmingserver.dto.user.general;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.List;

public class GetSpecifiedUserUpdatedatesResp extends BasicSessionResp {
	private List<UpdateDateSub> user_updatedate_list;

	public List<UpdateDateSub> getUser_updatedate_list() {
		return user_updatedate_list;
	}

	public void setUser_updatedate_list(
			List<UpdateDateSub> user_updatedate_list) {
		this.user_updatedate_list = user_updatedate_list;
	}
}
