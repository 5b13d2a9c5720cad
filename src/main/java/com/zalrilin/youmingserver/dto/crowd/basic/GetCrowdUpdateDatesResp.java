/*
 * Response listing update dates for crowds, one UpdateDateSub per entry, alongside the session
 * block.
 */
package com.zalrilin.youmingserver.dto.crowd.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.List;

public class GetCrowdUpdateDatesResp extends BasicSessionResp{
    /**
     * The JSON key is crowd_updatedate_list because the accessor names carry the underscores.
     */
    private List<UpdateDateSub> crowd_updatedate_list;

    public List<UpdateDateSub> getCrowd_updatedate_list() {
        return crowd_updatedate_list;
    }

    public void setCrowd_updatedate_list(List<UpdateDateSub> crowd_updatedate_list) {
        this.crowd_updatedate_list = crowd_updatedate_list;
    }
}
