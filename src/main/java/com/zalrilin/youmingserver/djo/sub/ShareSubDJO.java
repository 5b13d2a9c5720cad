/*
 * Four independent flags for whether the phone, WeChat, QQ and the album are shared. The fields
 * are primitive booleans, so a new instance shares nothing until a setter turns a flag on.
 */
package com.zalrilin.youmingserver.djo.sub;

/**
 * 专门用于搜索用户，群，聊天记录，照片墙中出现的本人的设置
 *
 * 基本就代表"我本人”的分享设置
 */


public class ShareSubDJO {
    private boolean phone_shared;

    /**
     * Uses the "is" prefix because the field is a primitive boolean; it can never be null.
     */
    public boolean isPhone_shared() {
        return phone_shared;
    }

    public void setPhone_shared(boolean phone_shared) {
        this.phone_shared = phone_shared;
    }

    private boolean weixin_shared;

    public boolean isWeixin_shared() {
        return weixin_shared;
    }

    public void setWeixin_shared(boolean weixin_shared) {
        this.weixin_shared = weixin_shared;
    }

    private boolean qq_shared;

    public boolean isQq_shared() {
        return qq_shared;
    }

    public void setQq_shared(boolean qq_shared) {
        this.qq_shared = qq_shared;
    }

    private boolean album_shared;

    public boolean isAlbum_shared() {
        return album_shared;
    }

    public void setAlbum_shared(boolean album_shared) {
        this.album_shared = album_shared;
    }
}
