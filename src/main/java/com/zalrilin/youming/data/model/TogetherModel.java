package com.zalrilin.youming.data.model;

import com.zalrilin.youming.data.model.common.UserAndDistanceModel;

import java.util.List;

/**
 * A together session: its id, the label (group) made from it, and the other users in it with their
 * distances; like FtfCrowdModel.
 */
public class TogetherModel {
	/**
	 * id is a String, unlike the Integer ids of other models; group_id is boxed and may be null.
	 */
	private String id;
	private Integer group_id;
	/**
	 * user_and_distance_list pairs each user with a distance, while user_list holds bare models;
	 * nothing here keeps the two lists in step.
	 */
	private List<UserAndDistanceModel> user_and_distance_list;
	private List<OtherUserModel> user_list;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Integer getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Integer group_id) {
		this.group_id = group_id;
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
