/*
 * Session response listing covers. The list is stored and returned as the same reference, and it
 * stays null until set.
 */
package com.zalrilin.youmingserver.dto.album.cover;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.album.CoverSub;

import java.util.List;

public class SystemCoverResp extends BasicSessionResp {

    private List<CoverSub> cover_list;

    public List<CoverSub> getCover_list() {
        return cover_list;
    }

    public void setCover_list(List<CoverSub> cover_list) {
        this.cover_list = cover_list;
    }
}
