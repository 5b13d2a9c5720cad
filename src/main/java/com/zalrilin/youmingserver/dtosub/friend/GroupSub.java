/*
 * Extends the group data object with an id, a list of member user ids, a single user id and an
 * update date.
 */
package com.zalrilin.youmingserver.dtosub.friend;

import com.zalrilin.youmingserver.djo.GroupDJO;

import java.util.Date;
import java.util.List;

public class GroupSub extends GroupDJO {
	
	private Integer id;
	
	private List<Integer> user_id_list;
	
	private Integer user_id;
	
	/**
	 * java.util.Date is mutable, and the getter returns the stored reference, so a caller that
	 * changes it changes this object.
	 */
	private Date update_date;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public List<Integer> getUser_id_list() {
		return user_id_list;
	}

	public Integer getUser_id() {
		return user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public void setUser_id_list(List<Integer> user_id_list) {
		this.user_id_list = user_id_list;
	}

	public Date getUpdate_date() {
		return update_date;
	}

	public void setUpdate_date(Date update_date) {
		this.update_date = update_date;
	}
	
	
	
	
}
