/*
 * Crowd response body: the session block plus a crowd, a user list, a uici_list of
 * UserInCrowdInfoSub entries, and a plain list of names.
 */
package com.zalrilin.youmingserver.dto.crowd.basic;

import com.zalrilin.youmingserver.dto.basic.resp.BasicSessionResp;
import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;
import com.zalrilin.youmingserver.dtosub.crowd.UserInCrowdInfoSub;
import com.zalrilin.youmingserver.dtosub.user.UserSub;

import java.util.List;

public class CrowdBasicResp extends BasicSessionResp{
    private CrowdSub crowd;

    /**
     * user_list and uici_list are separate lists, and nothing here ties their lengths or order
     * together.
     */
    private List<UserSub> user_list;
    private List<UserInCrowdInfoSub> uici_list;

    /**
     * Holds plain strings, unlike the other lists, which hold sub-objects.
     */
    private List<String> name_list;

    public CrowdSub getCrowd() {
        return crowd;
    }

    public void setCrowd(CrowdSub crowd) {
        this.crowd = crowd;
    }

    public List<UserSub> getUser_list() {
        return user_list;
    }

    public void setUser_list(List<UserSub> user_list) {
        this.user_list = user_list;
    }

    public List<UserInCrowdInfoSub> getUici_list() {
        return uici_list;
    }

    public void setUici_list(List<UserInCrowdInfoSub> uici_list) {
        this.uici_list = uici_list;
    }

    public List<String> getName_list() {
        return name_list;
    }

    public void setName_list(List<String> name_list) {
        this.name_list = name_list;
    }
}
