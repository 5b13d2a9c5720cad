/*
 * Extends BasicSessionResp with three results: a single UserInCrowdInfoSub, a list of
 * LongUpdateDateSub update dates and a list of UserInCrowdInfoSub records. Each is set
 * independently and stays null until its setter runs, so readers must handle null for any of them.
 */
package com.zalrilin.youmingserver.dto.crowd.member;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.LongUpdateDateSub;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;

import java.util.List;

/**
 * Member更新设置请求返回资料
 *
 */
public class CrowdMemberResp extends BasicSessionResp {
    /**
     * 群聚成员资料
     */
    private UserInCrowdInfoSub uici;
    /**
     * 群聚成员资料被更新日期List
     */
    private List<LongUpdateDateSub> uici_updatedata_list;
    /**
     * 群聚成员资料List
     */
    private List<UserInCrowdInfoSub> uici_list;

    public UserInCrowdInfoSub getUici() {
        return uici;
    }

    public void setUici(UserInCrowdInfoSub uici) {
        this.uici = uici;
    }

    public List<LongUpdateDateSub> getUici_updatedata_list() {
        return uici_updatedata_list;
    }

    public void setUici_updatedata_list(List<LongUpdateDateSub> uici_updatedata_list) {
        this.uici_updatedata_list = uici_updatedata_list;
    }

    public List<UserInCrowdInfoSub> getUici_list() {
        return uici_list;
    }

    /**
     * Stores the list reference itself, so the getter hands back the same list the caller passed
     * in.
     */
    public void setUici_list(List<UserInCrowdInfoSub> uici_list) {
        this.uici_list = uici_list;
    }
}
