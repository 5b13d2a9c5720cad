/*
 * Extends BasicSessionCheckReq with one CrowdSub as its payload; the field stays null until
 * setCrowd stores a reference.
 */
package com.zalrilin.youmingserver.dto.crowd.setting;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;

/**
 * 群聚设置更新请求
 *
 */
public class CrowdSettingReq extends BasicSessionCheckReq {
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
