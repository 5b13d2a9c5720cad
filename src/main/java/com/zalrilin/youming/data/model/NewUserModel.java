/*
 * Bundles a stored NewUser entity with two OtherUserModel profiles, one held as the other user and
 * one as the recommending other user. There is no logic; each reference is null until its setter
 * is called.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.entity.NewUser;

public class NewUserModel {
	private NewUser newUser;
	private OtherUserModel otherUserModel;
	private OtherUserModel recommendOtherUserModel;

	public NewUser getNewUser() {
		return newUser;
	}

	public void setNewUser(NewUser newUser) {
		this.newUser = newUser;
	}

	public OtherUserModel getOtherUserModel() {
		return otherUserModel;
	}

	public void setOtherUserModel(OtherUserModel otherUserModel) {
		this.otherUserModel = otherUserModel;
	}

	public OtherUserModel getRecommendOtherUserModel() {
		return recommendOtherUserModel;
	}

	public void setRecommendOtherUserModel(OtherUserModel recommendOtherUserModel) {
		this.recommendOtherUserModel = recommendOtherUserModel;
	}
}
