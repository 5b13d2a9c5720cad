/*
 * Session-checked request carrying one cover object. Unlike the snake_case names elsewhere, its
 * property is named coverSub.
 */
package com.zalrilin.youmingserver.dto.album.cover;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.album.CoverSub;

public class CoverReq extends BasicSessionCheckReq {

    private CoverSub coverSub;

    public CoverSub getCoverSub() {
        return coverSub;
    }

    public void setCoverSub(CoverSub coverSub) {
        this.coverSub = coverSub;
    }
}
