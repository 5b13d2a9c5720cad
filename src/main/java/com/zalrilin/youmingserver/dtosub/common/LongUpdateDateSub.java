package com.zalrilin.youmingserver.dtosub.common;

import java.util.Date;

/**
 * Same as UpdateDateSub for records keyed by a Long id.
 */
public class LongUpdateDateSub {

	/**
	 * Long where UpdateDateSub has Integer; the two cannot be swapped without converting the id.
	 */
	private Long id;
	private Date update_date;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
}
