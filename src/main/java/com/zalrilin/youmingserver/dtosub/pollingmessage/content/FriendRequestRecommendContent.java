/*
 * Carried as JSON in the content of a PollingMessageSub: two UserSub objects, the recommended user
 * and the friend who recommended them, plus the free-text comment sent with the recommendation.
 */
package com.zalrilin.youmingserver.dtosub.pollingmessage.content;

import com.zalrilin.youmingserver.dtosub.user.UserSub;

/**
 * Polling message content for a user recommended by a friend.
 */
public class FriendRequestRecommendContent {

	private UserSub user;
	private UserSub recommender;
	private String comment;

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}

	public UserSub getRecommender() {
		return recommender;
	}

	public void setRecommender(UserSub recommender) {
		this.recommender = recommender;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
