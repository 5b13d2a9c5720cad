/*
 * Extends BasicSessionResp with one GroupSub, the same type GroupReq sends; it is null until
 * setGroup stores a reference.
 */
package com.zalrilin.youmingserver.dto.friend.group;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

/**
 * 群组资料请求返回
 *
 */
public class GroupResp extends BasicSessionResp {
    /**
     * 群组资料
     */
    private GroupSub group;

    public GroupSub getGroup() {
        return group;
    }

    public void setGroup(GroupSub group) {
        this.group = group;
    }

}
