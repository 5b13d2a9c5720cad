/*
 * Stores the user ids behind a group picture as a list, returned by the same reference that was
 * set, and null until set.
 */
package com.zalrilin.youmingserver.djo.sub;

import java.util.List;

/**
 * @Description 群头像，存储在crowd.data中，子字段
 */

public class CrowdImageInfoSubDJO {

    //用数组长度判断是否图片为3个用户头像组成的合照图
    private List<Integer> user_id_list;

    public List<Integer> getUser_id_list() {
        return user_id_list;
    }

    public void setUser_id_list(List<Integer> user_id_list) {
        this.user_id_list = user_id_list;
    }
}
