/*
 * Holds one FtfCrowdSub on top of the members inherited from BasicSessionResp; the field stays
 * null until setFtfcrowd stores a value.
 */
package com.zalrilin.youmingserver.dto.crowd.ftf;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.FtfCrowdSub;

/**
 * Ftf聚合资料
 *
 */
public class FtfCrowdResp extends BasicSessionResp {
    /**
     * Ftf聚合资料
     */
    private FtfCrowdSub ftfcrowd;

    public FtfCrowdSub getFtfcrowd() {
        return ftfcrowd;
    }

    public void setFtfcrowd(FtfCrowdSub ftfcrowd) {
        this.ftfcrowd = ftfcrowd;
    }
}
