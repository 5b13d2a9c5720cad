/*
 * Response base that adds a session_info block to BasicResp. Jackson fills that block from JSON,
 * or server code copies it from a request's session.
 */
package com.zalrilin.youmingserver.dto.basic.resp;

import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;
import com.zalrilin.youmingserver.dtosub.common.SessionInfoRespSub;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class BasicSessionResp extends BasicResp{
    private SessionInfoRespSub session_info;

    public SessionInfoRespSub getSession_info() {
        return session_info;
    }

    // the JSON setter: Jackson refuses a property with two unmarked setters
    @JsonProperty
    public void setSession_info(SessionInfoRespSub session_info) {
        this.session_info = session_info;
    }

    /**
     * Hidden from Jackson. Builds a fresh response sub from a request sub, copying only account_id
     * and user_id; a null argument throws NullPointerException.
     */
    @JsonIgnore
    public void setSession_info(SessionInfoReqSub session_info){
        this.session_info = new SessionInfoRespSub();
        this.session_info.setAccount_id(session_info.getAccount_id());
        this.session_info.setUser_id(session_info.getUser_id());
    }
}
