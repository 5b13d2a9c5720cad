/*
 * Session response that holds the result of a radar search as a list of UserAndDistanceSub
 * entries. The setter stores the given list as it is, so later changes to that list show through
 * the getter.
 */
package com.zalrilin.youmingserver.dto.friend.searchbyradar;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;

import java.util.List;

public class SearchByRadarResp extends BasicSessionResp {
	private List<UserAndDistanceSub> user_and_distance_list;

	public List<UserAndDistanceSub> getUser_and_distance_list() {
		return user_and_distance_list;
	}

	public void setUser_and_distance_list(
			List<UserAndDistanceSub> user_and_distance_list) {
		this.user_and_distance_list = user_and_distance_list;
	}
}
