/*
 * Extends BasicSessionCheckReq with three independent inputs: one UserInCrowdInfoSub, an Integer
 * crowd ID and a list of Long member-record IDs. Nothing here validates them, so each may be null.
 */
package com.zalrilin.youmingserver.dto.crowd.member;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;

import java.util.List;

/**
 * Member更新设置请求资料
 *
 */
public class CrowdMemberReq extends BasicSessionCheckReq {
    /**
     * 群聚成员资料
     */
    private UserInCrowdInfoSub uici;
    /**
     * 群聚ID
     */
    private Integer crowd_id;
    /**
     * 群聚成员资料ID
     * uici_id_list(Long)
     */
    private List<Long> uici_id_list;

    public UserInCrowdInfoSub getUici() {
        return uici;
    }

    public void setUici(UserInCrowdInfoSub uici) {
        this.uici = uici;
    }

    public Integer getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(Integer crowd_id) {
        this.crowd_id = crowd_id;
    }

    public List<Long> getUici_id_list() {
        return uici_id_list;
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * the getter.
     */
    public void setUici_id_list(List<Long> uici_id_list) {
        this.uici_id_list = uici_id_list;
    }

}
