/*
 * Message content for a request to join a crowd: the crowd id plus the requesting user.
 */
package com.zalrilin.youmingserver.dtosub.pollingmessage.content;

import com.zalrilin.youmingserver.dtosub.user.UserSub;

public class CrowdRequestContent {

	/**
	 * Public field, so it can be read and written directly as well as through its accessors.
	 */
	public Integer crowd_id;//群组id
	
	private UserSub user;//申请加入群组的用户

	public Integer getCrowd_id() {
		return crowd_id;
	}

	public void setCrowd_id(Integer crowd_id) {
		this.crowd_id = crowd_id;
	}

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}
	
	
}
