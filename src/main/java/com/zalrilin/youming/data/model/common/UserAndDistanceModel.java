/*
 * Pairs one other user with a distance value.
 */
package com.zalrilin.youming.data.model.common;

import com.zalrilin.youming.data.model.OtherUserModel;

/**
 * A nearby user and its distance.
 */
public class UserAndDistanceModel {
	private OtherUserModel user;
	/**
	 * A boxed Double, so it is null until set, and unboxing it then throws a NullPointerException.
	 */
	private Double distance;

	public OtherUserModel getUser() {
		return user;
	}

	public void setUser(OtherUserModel user) {
		this.user = user;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}
}
