/*
 * Message content carrying a together id, an image, a passcode, a group id and a list of user ids,
 * all read and written through plain accessors.
 */
package com.zalrilin.youmingserver.dtosub.pollingmessage.content;

import com.zalrilin.youmingserver.dtosub.ImageSub;

import java.util.List;

public class FriendTogetherContent {

	private String together_id;

	private ImageSub image;

	/**
	 * Plain String with no format checks in this class.
	 */
	private String passcode;

	private Integer group_id;

	private List<Integer> user_id_list;

	public String getTogether_id() {
		return together_id;
	}

	public void setTogether_id(String together_id) {
		this.together_id = together_id;
	}

	public ImageSub getImage() {
		return image;
	}

	public void setImage(ImageSub image) {
		this.image = image;
	}

	public String getPasscode() {
		return passcode;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public Integer getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Integer group_id) {
		this.group_id = group_id;
	}

	public List<Integer> getUser_id_list() {
		return user_id_list;
	}

	/**
	 * Stores the given list reference, so callers sharing that list share its changes.
	 */
	public void setUser_id_list(List<Integer> user_id_list) {
		this.user_id_list = user_id_list;
	}

	
	
	
}
