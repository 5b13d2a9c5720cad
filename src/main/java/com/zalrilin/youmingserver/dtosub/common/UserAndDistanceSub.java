package com.zalrilin.youmingserver.dtosub.common;

import com.zalrilin.youmingserver.dtosub.user.UserSub;

/**
 * A nearby user and its distance from the caller.
 */
public class UserAndDistanceSub {

	private UserSub user;
	/**
	 * Boxed, so a missing distance stays null and must be checked before unboxing.
	 */
	private Double distance;

	public UserSub getUser() {
		return user;
	}

	public void setUser(UserSub user) {
		this.user = user;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
