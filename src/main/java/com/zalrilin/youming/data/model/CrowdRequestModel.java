/*
 * Bundles a stored CrowdRequest entity with two OtherUserModel profiles, one held as the other
 * user and one as the recommending other user. It carries no logic: callers fill the three
 * references through the setters, and any reference left unset reads back as null.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.entity.CrowdRequest;

public class CrowdRequestModel {
	private CrowdRequest crowdRequest;
	private OtherUserModel otherUserModel;
	private OtherUserModel recommendOtherUserModel;

	public CrowdRequest getCrowdRequest() {
		return crowdRequest;
	}

	public void setCrowdRequest(CrowdRequest crowdRequest) {
		this.crowdRequest = crowdRequest;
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
