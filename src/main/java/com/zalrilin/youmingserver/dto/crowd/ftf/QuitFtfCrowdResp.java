/*
 * Carries only the String crowd ID on top of BasicSessionResp; the getter and setter read and
 * write the field directly, without checks.
 */
package com.zalrilin.youmingserver.dto.crowd.ftf;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;

/**
 * Quit面对面聚合请求返回资料
 *
 */
public class QuitFtfCrowdResp extends BasicSessionResp {
    /**
     * 群聚资料ID
     */
    private String ftfcrowd_id;

    public String getFtfcrowd_id() {
        return ftfcrowd_id;
    }

    public void setFtfcrowd_id(String ftfcrowd_id) {
        this.ftfcrowd_id = ftfcrowd_id;
    }
}
