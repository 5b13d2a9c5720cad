/*
 * Holds one user's id, PublicInfoSub, RelationSub and update date as plain mutable fields with no
 * checks. All of them start out null.
 */
package com.zalrilin.youmingserver.dtosub.user;

import java.util.Date;

public class UserSub
{
    private Integer id;
    private PublicInfoSub publicinfo;
    private RelationSub relation;
    /**
     * Stored apart from the update_date inside RelationSub, so the two dates can differ.
     */
    private Date update_date;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public PublicInfoSub getPublicinfo()
    {
        return publicinfo;
    }

    public void setPublicinfo(PublicInfoSub publicinfo)
    {
        this.publicinfo = publicinfo;
    }

    public RelationSub getRelation()
    {
        return relation;
    }

    public void setRelation(RelationSub relation)
    {
        this.relation = relation;
    }

    /**
     * Returns the stored Date object itself, so mutating it changes this object's value.
     */
    public Date getUpdate_date()
    {
        return update_date;
    }

    public void setUpdate_date(Date update_date)
    {
        this.update_date = update_date;
    }
}
