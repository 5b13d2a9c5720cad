/*
 * Session response that carries a UserPackSub, which the setter stores and the getter returns as
 * the same reference.
 */
package com.zalrilin.youmingserver.dto.user.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.UserPackSub;

public class CreateUserResp extends BasicSessionResp {
	private UserPackSub userpack;

	public UserPackSub getUserpack()
	{
		return this.userpack;
	}

	public void setUserpack(UserPackSub userpack)
	{
		this.userpack = userpack;
	}

}
