/*
 * Extends BasicSessionResp with a list of Integer favorite IDs. The setter keeps the caller's list
 * reference, so later changes to it show through the getter.
 */
package com.zalrilin.youmingserver.dto.friend.favorite;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;

import java.util.List;

/**
 * 获取最喜爱的朋友列表
 *
 */
public class GetFavoriteIdsResp extends BasicSessionResp {


    private List<Integer> favorite_id_list;

    public List<Integer> getFavorite_id_list() {
        return favorite_id_list;
    }

    public void setFavorite_id_list(List<Integer> favorite_id_list) {
        this.favorite_id_list = favorite_id_list;
    }
}
