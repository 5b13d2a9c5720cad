/*
 * Session response that returns a list of UserSub records; the list is stored and returned by
 * reference, with no copy and no null check.
 */
package com.zalrilin.youmingserver.dto.friend.request;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.util.List;

public class RequestResp extends BasicSessionResp {
	private List<UserSub> user_list;

	public List<UserSub> getUser_list() {
		return user_list;
	}

	public void setUser_list(List<UserSub> user_list) {
		this.user_list = user_list;
	}
}
