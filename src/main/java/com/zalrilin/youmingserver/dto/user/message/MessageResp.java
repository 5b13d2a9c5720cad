/*
 * Response body carrying a list of polling messages alongside the fields inherited from the
 * session response base.
 */
package com.zalrilin.youmingserver.dto.user.message;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.pollingmessage.PollingMessageSub;

import java.util.List;

public class MessageResp extends BasicSessionResp {
	
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show here.
	 */
	private List<PollingMessageSub> message_list;

	public List<PollingMessageSub> getMessage_list() {
		return message_list;
	}

	public void setMessage_list(List<PollingMessageSub> message_list) {
		this.message_list = message_list;
	}
	
	
}
