/*
 * Extends BasicSessionResp with one CrowdSub, the same payload type CrowdSettingReq carries;
 * getCrowd returns the stored reference directly.
 */
package com.zalrilin.youmingserver.dto.crowd.setting;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

/**
 * 群聚设置更新返回
 *
 */
public class CrowdSettingResp extends BasicSessionResp {
    /**
     * 群聚资料
     */
    private CrowdSub crowd;

    public CrowdSub getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdSub crowd) {
        this.crowd = crowd;
    }

}
