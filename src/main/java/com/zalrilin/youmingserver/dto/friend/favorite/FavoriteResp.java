/*
 * Extends BasicSessionResp with one UserSub, the same shape as FriendBasicResp; getUser gives back
 * the reference setUser stored.
 */
package com.zalrilin.youmingserver.dto.friend.favorite;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

/**
 * 最爱好友设置请求返回
 *
 */
public class FavoriteResp extends BasicSessionResp {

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
