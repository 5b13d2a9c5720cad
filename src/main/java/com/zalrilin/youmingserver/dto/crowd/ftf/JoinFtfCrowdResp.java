/*
 * Adds a single CrowdSub to BasicSessionResp; it is null until setCrowd stores it, and getCrowd
 * returns that same reference.
 */
package com.zalrilin.youmingserver.dto.crowd.ftf;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

public class JoinFtfCrowdResp extends BasicSessionResp {
    private CrowdSub crowd;

    public CrowdSub getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdSub crowd) {
        this.crowd = crowd;
    }
}
