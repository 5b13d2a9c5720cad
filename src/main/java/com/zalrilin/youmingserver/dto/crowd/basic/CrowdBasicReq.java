/*
 * Shared request body for crowd endpoints: session fields plus a crowd object, a single crowd_id,
 * lists of crowd and user ids, and three flags. Every field is a nullable wrapper or list, so one
 * class can serve calls that fill different subsets.
 */
package com.zalrilin.youmingserver.dto.crowd.basic;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

import java.util.List;

public class CrowdBasicReq extends BasicSessionCheckReq{
    private CrowdSub crowd;
    private Integer crowd_id;
    /**
     * Boolean wrappers keep an absent JSON flag as null, distinct from an explicit false, and
     * unboxing a null flag to boolean throws NullPointerException. The flags are named after the
     * crowd, user_list and uici_list fields of CrowdBasicResp.
     */
    private Boolean if_return_crowd;
    private Boolean if_return_user_list;
    private Boolean if_return_uici_list;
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

    public Boolean getIf_return_crowd() {
        return if_return_crowd;
    }

    public void setIf_return_crowd(Boolean if_return_crowd) {
        this.if_return_crowd = if_return_crowd;
    }

    public Boolean getIf_return_user_list() {
        return if_return_user_list;
    }

    public void setIf_return_user_list(Boolean if_return_user_list) {
        this.if_return_user_list = if_return_user_list;
    }

    public Boolean getIf_return_uici_list() {
        return if_return_uici_list;
    }

    public void setIf_return_uici_list(Boolean if_return_uici_list) {
        this.if_return_uici_list = if_return_uici_list;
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
