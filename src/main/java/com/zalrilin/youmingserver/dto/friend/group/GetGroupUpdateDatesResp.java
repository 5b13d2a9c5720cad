/*
 * Follows the same layout as GetFriendUpdateDatesResp but for groups: one list of UpdateDateSub,
 * stored and returned by reference with no copy or null check.
 */
package com.zalrilin.youmingserver.dto.friend.group;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.common.UpdateDateSub;

import java.util.List;

/**
 * 获取我的过时群组ID and 到期时间
 *
 */
public class GetGroupUpdateDatesResp extends BasicSessionResp {
    /**
     * 里面为UpdateDateSub
     */
    private List<UpdateDateSub> group_updatedate_list;

    public List<UpdateDateSub> getGroup_updatedate_list() {
        return group_updatedate_list;
    }

    public void setGroup_updatedate_list(List<UpdateDateSub> group_updatedate_list) {
        this.group_updatedate_list = group_updatedate_list;
    }

}
