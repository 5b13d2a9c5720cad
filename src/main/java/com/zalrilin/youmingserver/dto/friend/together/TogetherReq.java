/*
 * Request body for the together calls. It extends the session-check request with a together id, a
 * group, the caller's share data, a position given as latitude and longitude, and a passcode.
 * Every field is a plain value passed through its getter and setter, and no range or presence
 * checks happen here.
 */
package com.zalrilin.youmingserver.dto.friend.together;

import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

public class TogetherReq extends BasicSessionCheckReq {
	private String together_id;
	private GroupSub group;
	private ShareSubDJO my_share;
	/**
	 * Both coordinates are boxed Doubles, so a missing position stays null instead of 0.0.
	 */
	private Double latitude;
	private Double longitude;
	private String passcode;

	public String getPasscode() {
		return passcode;
	}

	public void setPasscode(String passcode) {
		this.passcode = passcode;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public String getTogether_id() {
		return together_id;
	}

	public void setTogether_id(String together_id) {
		this.together_id = together_id;
	}

	public GroupSub getGroup() {
		return group;
	}

	public void setGroup(GroupSub group) {
		this.group = group;
	}

	public ShareSubDJO getMy_share() {
		return my_share;
	}

	public void setMy_share(ShareSubDJO my_share) {
		this.my_share = my_share;
	}
}
