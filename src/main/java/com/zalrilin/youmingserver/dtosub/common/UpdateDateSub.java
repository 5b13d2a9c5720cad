package com.zalrilin.youmingserver.dtosub.common;

import java.util.Date;

/**
 * An Integer id with the date its record last changed.
 */
public class UpdateDateSub {

	private Integer id;
	/**
	 * The getter returns the stored Date itself; copy it before changing.
	 */
	private Date update_date;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
}
