/*
 * Session response that carries a single UserSub, passed through its setter and getter unchanged.
 */
package com.zalrilin.youmingserver.dto.user.general;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

public class GetUserResp extends BasicSessionResp {
	private UserSub user;

	public UserSub getUser() {
		return this.user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}

}
