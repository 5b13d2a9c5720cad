package com.zalrilin.youmingserver.dtosub.pollingmessage.content;

import com.zalrilin.youmingserver.dtosub.user.UserSub;

/**
 * Message content for a friend request, carrying only the requesting user's description.
 */
public class FriendRequestContent {

	private UserSub user;

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}
	
	
}
