/*
 * Bundles data about one user into a single object: the user id, that user's UserSub and
 * SettingSub, friend ids, GroupSub groups, further UserSub entries and CrowdSub entries. The
 * fields are independent. Nothing here keeps user_id equal to user.getId() or keeps friend_id_list
 * in step with otheruser_list, so whoever fills this object must keep them consistent.
 */
package com.zalrilin.youmingserver.dtosub.user;

import com.zalrilin.youmingserver.dtosub.crowd.CrowdSub;
import com.zalrilin.youmingserver.dtosub.friend.GroupSub;

import java.util.List;

public class UserPackSub
{
    /**
     * A boxed Integer, so it stays null until setUser_id is called.
     */
    private Integer user_id;
    private UserSub user;
    private SettingSub setting;
    private List<Integer> friend_id_list;
    private List<GroupSub> group_list;
    private List<UserSub> otheruser_list;
    private List<CrowdSub> crowd_list;

    public Integer getUser_id()
    {
        return user_id;
    }

    public void setUser_id(Integer user_id)
    {
        this.user_id = user_id;
    }

    public UserSub getUser()
    {
        return user;
    }

    public void setUser(UserSub user)
    {
        this.user = user;
    }

    public SettingSub getSetting()
    {
        return setting;
    }

    public void setSetting(SettingSub setting)
    {
        this.setting = setting;
    }

    /**
     * Returns the stored list reference itself, so adding to it changes this object.
     */
    public List<Integer> getFriend_id_list()
    {
        return friend_id_list;
    }

    public void setFriend_id_list(List<Integer> friend_id_list)
    {
        this.friend_id_list = friend_id_list;
    }

    public List<GroupSub> getGroup_list()
    {
        return group_list;
    }

    public void setGroup_list(List<GroupSub> group_list)
    {
        this.group_list = group_list;
    }

    public List<UserSub> getOtheruser_list()
    {
        return otheruser_list;
    }

    public void setOtheruser_list(List<UserSub> otheruser_list)
    {
        this.otheruser_list = otheruser_list;
    }

    public List<CrowdSub> getCrowd_list()
    {
        return crowd_list;
    }

    public void setCrowd_list(List<CrowdSub> crowd_list)
    {
        this.crowd_list = crowd_list;
    }
}
