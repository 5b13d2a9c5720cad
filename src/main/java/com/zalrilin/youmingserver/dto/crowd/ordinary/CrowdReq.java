/*
 * Request body for crowd operations. It carries the session check fields inherited from
 * BasicSessionCheckReq, plus crowd data and id lists.
 */
package com.zalrilin.youmingserver.dto.crowd.ordinary;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import java.util.List;

public class CrowdReq extends BasicSessionCheckReq {
	/**
	 * Holds crowd details, a single crowd id, one other user's id and two id lists. Each is a
	 * reference that stays null unless its setter is called, so an operation fills in only the
	 * fields it uses.
	 */
	private CrowdSub crowd;
	private Integer crowd_id;
	private Integer alternative_user_id;
	private List<Integer> crowd_id_list;
	private List<Integer> user_id_list;
 
	public CrowdSub getCrowd() {
		return crowd;
	}

	public void setCrowd(CrowdSub crowd) {
		this.crowd = crowd;
	}

	public Integer getCrowd_id() {
		return crowd_id;
	}

	public void setCrowd_id(Integer crowd_id) {
		this.crowd_id = crowd_id;
	}

	public Integer getAlternative_user_id() {
		return alternative_user_id;
	}

	public void setAlternative_user_id(Integer alternative_user_id) {
		this.alternative_user_id = alternative_user_id;
	}

	public List<Integer> getCrowd_id_list() {
		return crowd_id_list;
	}

	public void setCrowd_id_list(List<Integer> crowd_id_list) {
		this.crowd_id_list = crowd_id_list;
	}

	public List<Integer> getUser_id_list() {
		return user_id_list;
	}

	public void setUser_id_list(List<Integer> user_id_list) {
		this.user_id_list = user_id_list;
	}

}
