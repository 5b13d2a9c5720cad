/*
 * Session response that carries a single GroupSub; the setter and getter pass the same reference
 * through with no checks.
 */
package com.zalrilin.youmingserver.dto.friend.together;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

public class TogetherCreateGroupResp extends BasicSessionResp {
	private GroupSub group;

	public GroupSub getGroup() {
		return group;
	}

	public void setGroup(GroupSub group) {
		this.group = group;
	}
}
