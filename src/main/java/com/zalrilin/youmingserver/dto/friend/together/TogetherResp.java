/*
 * Session response that wraps one TogetherSub; getTogether returns exactly what setTogether
 * stored, or null if it was never set.
 */
package com.zalrilin.youmingserver.dto.friend.together;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.friend.TogetherSub;

public class TogetherResp extends BasicSessionResp {
	private TogetherSub together;

	public TogetherSub getTogether() {
		return together;
	}

	public void setTogether(TogetherSub together) {
		this.together = together;
	}
}
