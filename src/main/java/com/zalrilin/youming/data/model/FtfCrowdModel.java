/*
 * Bundles a string id with a list of UserAndDistanceModel entries and a list of OtherUserModel
 * profiles. Each field is null until set, and the setters keep the caller's list references, so
 * later changes to those lists show through the getters.
 */
package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.common.UserAndDistanceModel;

import java.util.List;

public class FtfCrowdModel {
	private String id;
	private List<UserAndDistanceModel> user_and_distance_list;
	private List<OtherUserModel> user_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public List<UserAndDistanceModel> getUser_and_distance_list() {
		return user_and_distance_list;
	}

	public void setUser_and_distance_list(List<UserAndDistanceModel> user_and_distance_list) {
		this.user_and_distance_list = user_and_distance_list;
	}

	public List<OtherUserModel> getUser_list() {
		return user_list;
	}

	public void setUser_list(List<OtherUserModel> user_list) {
		this.user_list = user_list;
	}
}
