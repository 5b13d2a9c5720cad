/*
 * Extends BasicSessionResp with a list of GroupSub records. getGroup_list returns the very list
 * given to setGroup_list, so a null or empty list passes through unchanged.
 */
package com.zalrilin.youmingserver.dto.friend.group;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

import java.util.List;

/**
 * 获取我的指定群组
 *
 */
public class GetSpecifiedGroupsResp extends BasicSessionResp {


    private List<GroupSub> group_list;

    public List<GroupSub> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupSub> group_list) {
        this.group_list = group_list;
    }
}
