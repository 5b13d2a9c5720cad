package com.zalrilin.youmingserver.dtosub.friend;

import com.zalrilin.youmingserver.dtosub.crowd.FtfCrowdSub;

/**
 * A together session and the group created from it.
 */
public class TogetherSub extends FtfCrowdSub {

	/**
	 * The group made from this session, a GroupDJO of type 2.
	 */
	private Integer group_id;

	public Integer getGroup_id() {
		return group_id;
	}

	public void setGroup_id(Integer group_id) {
		this.group_id = group_id;
	}
}
