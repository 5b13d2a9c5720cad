/*
 * Extends BasicSessionCheckReq with an Integer crowd ID, a list of Integer user IDs and an Integer
 * alternative owner ID. Each field is stored as given without checks, so null IDs or an empty list
 * pass through unchanged.
 */
package com.zalrilin.youmingserver.dto.crowd.membership;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

import java.util.List;

/**
 * 更新群聚会员请求
 *
 */
public class CrowdMembershipReq extends BasicSessionCheckReq {
    /**
     * 群聚ID
     */
    private Integer crowd_id;
    /**
     * 会员客户ID List
     */
    private List<Integer> user_id_list;
    /**
     * 替代群聚拥有者ID
     */
    private Integer alternative_owner_id;

    public Integer getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(Integer crowd_id) {
        this.crowd_id = crowd_id;
    }

    public Integer getAlternative_owner_id() {
        return alternative_owner_id;
    }

    public void setAlternative_owner_id(Integer alternative_owner_id) {
        this.alternative_owner_id = alternative_owner_id;
    }

    public List<Integer> getUser_id_list() {
        return user_id_list;
    }

    /**
     * The list is kept by reference, not copied.
     */
    public void setUser_id_list(List<Integer> user_id_list) {
        this.user_id_list = user_id_list;
    }
}
