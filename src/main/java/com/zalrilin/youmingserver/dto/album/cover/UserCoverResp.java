/*
 * Session response carrying a single cover object. The object is returned exactly as it was set,
 * or null if no cover was set.
 */
package com.zalrilin.youmingserver.dto.album.cover;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.album.CoverSub;

public class UserCoverResp extends BasicSessionResp {

    //这个user_cover是不是system_cover到user_cover的，不用刻意标注，只看它对应的user_id属不属于"官（官方账号）"就行了

    private CoverSub cover;

    public CoverSub getCover() {
        return cover;
    }

    public void setCover(CoverSub cover) {
        this.cover = cover;
    }
}
