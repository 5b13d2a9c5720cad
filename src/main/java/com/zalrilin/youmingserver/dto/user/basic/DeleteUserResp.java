package com.zalrilin.youmingserver.dto.user.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;

/**
 * Reply to delete_user: the id of the deleted user.
 */
public class DeleteUserResp extends BasicSessionResp {

	/**
	 * Session fields come from BasicSessionResp; this adds only the deleted user's id.
	 */
	private Integer user_id;

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}
}
