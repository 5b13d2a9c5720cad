/*
 * Extends BasicSessionCheckReq with four independent group inputs: one GroupSub, a list of Integer
 * user IDs, a list of Integer group IDs and a single Integer group ID. Nothing links the single
 * group_id to group_id_list or to the GroupSub, so a caller can set them to differing values.
 */
package com.zalrilin.youmingserver.dto.friend.group;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

import java.util.List;

/**
 * 群组资料请求
 *
 */
public class GroupReq extends BasicSessionCheckReq {
    /**
     * 群组资料
     */
    private GroupSub group;

    /**
     * user id list
     */
    private List<Integer> user_id_list;

    /**
     * group id list
     */
    private List<Integer> group_id_list;

    /**
     * group id
     */
    private Integer group_id;

    public GroupSub getGroup() {
        return group;
    }

    public void setGroup(GroupSub group) {
        this.group = group;
    }

    public List<Integer> getUser_id_list() {
        return user_id_list;
    }

    public void setUser_id_list(List<Integer> user_id_list) {
        this.user_id_list = user_id_list;
    }

    public List<Integer> getGroup_id_list() {
        return group_id_list;
    }

    /**
     * Keeps the list reference as given.
     */
    public void setGroup_id_list(List<Integer> group_id_list) {
        this.group_id_list = group_id_list;
    }

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }
}
