/*
 * Extends BasicSessionCheckReq with one boxed Integer favorite ID, which stays null until
 * setFavorite_id is called.
 */
package com.zalrilin.youmingserver.dto.friend.favorite;

import com.zalrilin.youmingserver.dto.basic.req.BasicSessionCheckReq;

/**
 * 最爱好友设置请求
 *
 */
public class FavoriteReq extends BasicSessionCheckReq {


    private Integer favorite_id;

    public Integer getFavorite_id() {
        return favorite_id;
    }

    public void setFavorite_id(Integer favorite_id) {
        this.favorite_id = favorite_id;
    }
}
