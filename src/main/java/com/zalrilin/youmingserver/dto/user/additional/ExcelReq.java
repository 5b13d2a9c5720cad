/*
 * Session-checked request that names a target by an integer type and an integer id, together with
 * an email string. All three fields are object types, so each one stays null when it is not set.
 */
package com.zalrilin.youmingserver.dto.user.additional;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

public class ExcelReq extends BasicSessionCheckReq {

	private Integer target_type;

	private Integer target_id;

	private String email;

	public Integer getTarget_type() {
		return target_type;
	}

	public void setTarget_type(Integer target_type) {
		this.target_type = target_type;
	}

	public Integer getTarget_id() {
		return target_id;
	}

	public void setTarget_id(Integer target_id) {
		this.target_id = target_id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
