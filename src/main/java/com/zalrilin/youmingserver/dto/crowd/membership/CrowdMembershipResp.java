/*
 * Extends BasicSessionResp with an Integer crowd ID alongside a CrowdSub. The two are set
 * separately, so nothing here keeps the ID and the CrowdSub in step.
 */
package com.zalrilin.youmingserver.dto.crowd.membership;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

/**
 * 更新群聚会员请求返回
 *
 */
public class CrowdMembershipResp extends BasicSessionResp {
    /**
     * 群聚ID
     */
    private Integer crowd_id;
    /**
     * 群聚信息
     */
    private CrowdSub crowd;

    public Integer getCrowd_id() {
        return crowd_id;
    }

    public void setCrowd_id(Integer crowd_id) {
        this.crowd_id = crowd_id;
    }

    public CrowdSub getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdSub crowd) {
        this.crowd = crowd;
    }

}
