/*
 * Holds the extra data of a chat record: an optional image and a list of mentioned user ids.
 * Either can be absent, and the constructors decide which is filled at creation.
 */
package com.zalrilin.youmingserver.djo.sub;

import com.zalrilin.youmingserver.dtosub.ImageSub;

import java.util.List;

/**
 * @Description 聊天记录data字段的子字段
 */

public class ChatDataSubDJO {

    /**
     * Leaves both the image and the mention list null.
     */
    public ChatDataSubDJO() {

    }

    /**
     * Fills only the image; the mention list stays null until setAt_user_id_list is called.
     */
    public ChatDataSubDJO(ImageSub imageSub) {
        this.image = imageSub;
    }

    /**
     * 被@的用户id列表
     */
    private List<Integer> at_user_id_list;

    public List<Integer> getAt_user_id_list() {
        return at_user_id_list;
    }

    public void setAt_user_id_list(List<Integer> at_user_id_list) {
        this.at_user_id_list = at_user_id_list;
    }

    private ImageSub image;

    public ImageSub getImage() {
        return image;
    }

    public void setImage(ImageSub image) {
        this.image = image;
    }
}
