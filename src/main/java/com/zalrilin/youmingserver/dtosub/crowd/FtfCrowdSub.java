/*
 * Holder for a crowd identified by a String id, together with a list of users, each paired with a
 * distance.
 */
package com.zalrilin.youmingserver.dtosub.crowd;

import com.zalrilin.youmingserver.dtosub.common.UserAndDistanceSub;

import java.util.List;

public class FtfCrowdSub {
	
	private String id;
	
	private List<UserAndDistanceSub> user_and_distance_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<UserAndDistanceSub> getUser_and_distance_list() {
		return user_and_distance_list;
	}

	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public void setUser_and_distance_list(
			List<UserAndDistanceSub> user_and_distance_list) {
		this.user_and_distance_list = user_and_distance_list;
	}
	
	

}
