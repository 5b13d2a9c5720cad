/*
 * Base request body holding a session_info block, which chat and crowd requests extend.
 */
package com.zalrilin.youmingserver.dto.basic.req;

import com.zalrilin.youmingserver.dtosub.common.SessionInfoReqSub;

public class BasicSessionCheckReq {
    /**
     * Stays null when the client omits it.
     */
    private SessionInfoReqSub session_info;

    public SessionInfoReqSub getSession_info() {
        return session_info;
    }

    public void setSession_info(SessionInfoReqSub session_info) {
        this.session_info = session_info;
    }
}
