/*
 * Extends BasicSessionResp with one UserSub; the field is null until setUser runs, and getUser
 * returns the stored reference.
 */
package com.zalrilin.youmingserver.dto.friend.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

/**
 * 修改好友请求返回
 *
 */
public class FriendBasicResp extends BasicSessionResp {

    /**
     * user简单资料
     */
    private UserSub user;

    public UserSub getUser() {
        return user;
    }

    public void setUser(UserSub user) {
        this.user = user;
    }

}
