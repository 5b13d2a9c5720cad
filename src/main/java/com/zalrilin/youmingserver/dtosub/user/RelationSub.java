/*
 * Holds one relation record: a numeric status, a RelationInfoSub, a SourceSubDJO, a favorite flag
 * and an update date. It is exposed through plain getters and setters with no validation.
 */
package com.zalrilin.youmingserver.dtosub.user;

import com.zalrilin.youmingserver.djo.sub.SourceSubDJO;
import com.zalrilin.youmingserver.dtosub.common.RelationInfoSub;

import java.util.Date;

public class RelationSub
{
    private Integer status;
    private RelationInfoSub relationinfo;
    private SourceSubDJO source;
    /**
     * A boxed Boolean, so null (never set) is a third state apart from true and false. Unboxing a
     * null value into a boolean throws NullPointerException.
     */
    private Boolean is_favorite;
    private Date update_date;

    public Integer getStatus()
    {
        return status;
    }

    public void setStatus(Integer status)
    {
        this.status = status;
    }

    public RelationInfoSub getRelationinfo()
    {
        return relationinfo;
    }

    public void setRelationinfo(RelationInfoSub relationinfo)
    {
        this.relationinfo = relationinfo;
    }

    public SourceSubDJO getSource()
    {
        return source;
    }

    public void setSource(SourceSubDJO source)
    {
        this.source = source;
    }

    public Boolean getIs_favorite()
    {
        return is_favorite;
    }

    public void setIs_favorite(Boolean is_favorite)
    {
        this.is_favorite = is_favorite;
    }

    public Date getUpdate_date()
    {
        return update_date;
    }

    public void setUpdate_date(Date update_date)
    {
        this.update_date = update_date;
    }
}
