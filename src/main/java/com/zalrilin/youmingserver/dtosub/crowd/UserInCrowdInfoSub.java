/*
 * Adds a Long record id, the user and crowd ids and an update date to whatever UserInCrowdInfoDJO
 * declares; the pair user_id and crowd_id names which user in which crowd the record describes.
 */
package com.zalrilin.youmingserver.dtosub.crowd;

import com.zalrilin.youmingserver.djo.UserInCrowdInfoDJO;

import java.util.Date;

/**
 * The info of one user in one crowd (uici).
 */
public class UserInCrowdInfoSub extends UserInCrowdInfoDJO {

	/**
	 * Long, unlike the Integer user and crowd ids; LongUpdateDateSub pairs such an id with a date.
	 */
	private Long id;
	private Integer user_id;
	private Integer crowd_id;
	private Date update_date;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public Integer getCrowd_id() {
		return crowd_id;
	}

	public void setCrowd_id(Integer crowd_id) {
		this.crowd_id = crowd_id;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
}
