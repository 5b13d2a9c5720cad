/*
 * Holds one user's relation settings toward another user. These are a free-text remark, two
 * separate share settings (one for "me", one for the friend), and remark fields for a name, a
 * phone number, an image id and an image object. Each field is independent and has its own getter
 * and setter. Nothing here links remark_image_id to remark_image, or remark to remark_name.
 */
package com.zalrilin.youmingserver.djo.sub;

import com.zalrilin.youmingserver.dtosub.ImageSub;

/**
 * 专门用于搜索用户，群，聊天记录，照片墙中出现的用户的设置
 *
 * 对方设置是指：我（本人）对成为对方的好友的设置
 */


public class RelationInfoSubDJO {

    /**
     * 专门用于设置好友备注
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 专门用于设置"我"的分享
     */
    private ShareSubDJO my_share;

    /**
     * The "my" and "friend" shares are two separate ShareSubDJO fields, so setting one never
     * changes the other.
     */
    public ShareSubDJO getMy_share() {
        return my_share;
    }

    public void setMy_share(ShareSubDJO my_share) {
        this.my_share = my_share;
    }

    /**
     * 专门用于设置"好友"的分享
     */
    private ShareSubDJO friend_share;

    public ShareSubDJO getFriend_share() {
        return friend_share;
    }

    public void setFriend_share(ShareSubDJO friend_share) {
        this.friend_share = friend_share;
    }

    /**
     * Separate from remark above; the two strings can be set to different values.
     */
    private String remark_name;

    public String getRemark_name() {
        return remark_name;
    }

    public void setRemark_name(String remark_name) {
        this.remark_name = remark_name;
    }

    private String remark_phone_number;

    public String getRemark_phone_number() {
        return remark_phone_number;
    }

    public void setRemark_phone_number(String remark_phone_number) {
        this.remark_phone_number = remark_phone_number;
    }

    /**
     * Boxed, so an unset image id is null rather than 0. It is stored apart from remark_image
     * below and may disagree with it.
     */
    private Integer remark_image_id;

    public Integer getRemark_image_id() {
        return remark_image_id;
    }

    public void setRemark_image_id(Integer remark_image_id) {
        this.remark_image_id = remark_image_id;
    }

    private ImageSub remark_image;

    public ImageSub getRemark_image() {
        return remark_image;
    }

    public void setRemark_image(ImageSub remark_image) {
        this.remark_image = remark_image;
    }
}
