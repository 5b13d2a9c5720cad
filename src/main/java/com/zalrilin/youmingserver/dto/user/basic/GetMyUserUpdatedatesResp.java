/*
 * Session response that lists update dates with one UpdateDateSub per entry. The list is stored
 * and returned without a copy, so whoever sets it and whoever reads it share the same list.
 */
package com.zalrilin.youmingserver.dto.user.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.List;

public class GetMyUserUpdatedatesResp extends BasicSessionResp {
	// UpdateDateSub's ID存储的是USER's ID
	private List<UpdateDateSub> user_updatedate_list;

	public List<UpdateDateSub> getUser_updatedate_list() {
		return user_updatedate_list;
	}

	public void setUser_updatedate_list(
			List<UpdateDateSub> user_updatedate_list) {
		this.user_updatedate_list = user_updatedate_list;
	}
}
