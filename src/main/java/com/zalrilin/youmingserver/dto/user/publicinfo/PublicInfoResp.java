/*
 * Response body returning one user description in addition to the fields inherited from the
 * session response base.
 */
package com.zalrilin.youmingserver.dto.user.publicinfo;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

public class PublicInfoResp extends BasicSessionResp {

	private UserSub user;

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}
	
	
}
