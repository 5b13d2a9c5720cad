/*
 * Extends BasicSessionCheckReq by pairing an Integer friend ID with a RelationInfoSub. The two are
 * independent fields stored without checks, so either may be null when read.
 */
package com.zalrilin.youmingserver.dto.friend.basic;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;
import com.zalrilin.youmingserver.dtosub.common.RelationInfoSub;

/**
 * 修改好友请求
 *
 */
public class FriendBasicReq extends BasicSessionCheckReq {
    /**
     * relation info
     */
    private RelationInfoSub relationinfo;
    /**
     * friend id
     */
    private Integer friend_id;

    public Integer getFriend_id() {
        return friend_id;
    }

    public void setFriend_id(Integer friend_id) {
        this.friend_id = friend_id;
    }

    public RelationInfoSub getRelationinfo() {
        return relationinfo;
    }

    /**
     * Stores the given reference, not a copy.
     */
    public void setRelationinfo(RelationInfoSub relationinfo) {
        this.relationinfo = relationinfo;
    }
}
