package com.zalrilin.youmingserver.djo.sub;

import java.util.Date;

/**
 * How a friend request came: its type, the recommender in content, and the date.
 */
public class SourceSubDJO {

    private Integer type;
    private String content;
    /**
     * The getter hands out the stored Date object itself, so changes made through it alter this
     * record.
     */
    private Date date;

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
