/*
 * Session-checked request that uploads a list of ContactSub entries; the list reference is kept as
 * given and may be null or empty.
 */
package com.zalrilin.youmingserver.dto.user.additional;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.user.ContactSub;

import java.util.List;

public class ContactsReq extends BasicSessionCheckReq {

	private List<ContactSub> contact_list;

	public List<ContactSub> getContact_list() {
		return contact_list;
	}

	public void setContact_list(List<ContactSub> contact_list) {
		this.contact_list = contact_list;
	}
}
