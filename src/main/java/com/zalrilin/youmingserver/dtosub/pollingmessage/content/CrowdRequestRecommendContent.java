/*
 * Message content for a recommended join request: the crowd id, the user asking to join and the
 * user who recommended them.
 */
package com.zalrilin.youmingserver.dtosub.pollingmessage.content;

import com.zalrilin.youmingserver.dtosub.user.UserSub;

public class CrowdRequestRecommendContent {

	/**
	 * Public, as in CrowdRequestContent, so direct field access bypasses the setter.
	 */
	public Integer crowd_id;//群组id
	
	private UserSub user;//申请加入群组的用户
	
	private UserSub recommender;//推荐入组的用户

	public Integer getCrowd_id() {
		return crowd_id;
	}

	public void setCrowd_id(Integer crowd_id) {
		this.crowd_id = crowd_id;
	}

	public UserSub getRecommender() {
		return recommender;
	}

	public void setRecommender(UserSub recommender) {
		this.recommender = recommender;
	}

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}

}
