/*
 * Extends BasicSessionResp with a single list of UpdateDateSub entries for friends. The setter
 * keeps the list reference, so the getter returns exactly what was stored, including null.
 */
package com.zalrilin.youmingserver.dto.friend.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.List;

/**
 * 获取我的过时好友ID and 到期时间
 *
 */
public class GetFriendUpdateDatesResp extends BasicSessionResp {
    /**
     * 里面为UpdateDateSub
     */
    private List<UpdateDateSub> friend_updatedate_list;

    public List<UpdateDateSub> getFriend_updatedate_list() {
        return friend_updatedate_list;
    }

    public void setFriend_updatedate_list(List<UpdateDateSub> friend_updatedate_list) {
        this.friend_updatedate_list = friend_updatedate_list;
    }

}
