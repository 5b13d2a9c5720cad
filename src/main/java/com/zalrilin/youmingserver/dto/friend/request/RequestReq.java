/*
 * Request body for a friend request. It extends the session-check request with a single target
 * user id, a list of target ids, a free-text comment, the sender's share data and a source record.
 * Every field is a plain value with a getter and setter, and nothing here checks which of the two
 * id fields is filled.
 */
package com.zalrilin.youmingserver.dto.friend.request;

import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;
import com.zalrilin.youmingserver.djo.sub.SourceSubDJO;
import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

import java.util.List;

public class RequestReq extends BasicSessionCheckReq {
	/**
	 * This is a boxed Integer, so a missing id stays null rather than 0.
	 */
	private Integer user_id;
	private List<Integer> user_id_list;
	private String comment;
	private ShareSubDJO my_share;
	private SourceSubDJO source;

	public List<Integer> getUser_id_list()
	{
		return this.user_id_list;
	}

	public void setUser_id_list(List<Integer> user_id_list)
	{
		this.user_id_list = user_id_list;
	}

	public SourceSubDJO getSource()
	{
		return this.source;
	}

	public void setSource(SourceSubDJO source)
	{
		this.source = source;
	}

	public ShareSubDJO getMy_share() {
		return this.my_share;
	}

	public void setMy_share(ShareSubDJO my_share) {
		this.my_share = my_share;
	}

	public Integer getUser_id() {
		return this.user_id;
	}

	public void setUser_id(Integer user_id) {
		this.user_id = user_id;
	}

	public String getComment() {
		return this.comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
