/*
 * Wraps a single share-settings object for the current user. The getter returns the exact instance
 * that was set, or null if none was.
 */
package com.zalrilin.youmingserver.djo;

import com.zalrilin.youmingserver.djo.sub.ShareSubDJO;

/**
 * 专门用于搜索用户，群，聊天记录，照片墙中出现的本人的设置
 *
 * 我本人的设置的对象是：search_identifier
 */


public class SettingDJO {

    private ShareSubDJO my_share;

    public ShareSubDJO getMy_share() {
        return my_share;
    }

    public void setMy_share(ShareSubDJO my_share) {
        this.my_share = my_share;
    }
}
