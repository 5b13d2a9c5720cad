/*
 * Extends BasicSessionResp with only an Integer group ID, which is null until setGroup_id stores a
 * value.
 */
package com.zalrilin.youmingserver.dto.friend.group;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;

/**
 * 删除群组请求返回
 *
 */
public class DeleteGroupResp extends BasicSessionResp {
    /**
     * 群组ID
     */
    private Integer group_id;

    public Integer getGroup_id() {
        return group_id;
    }

    public void setGroup_id(Integer group_id) {
        this.group_id = group_id;
    }


}
