/*
 * Adds an update-date getter and setter on top of HasId.
 */
package com.zalrilin.youming.data.model.base;

import java.util.Date;

public interface HasIdAndUpdateDate extends HasId {
    public Date getUpdate_date();

    public void setUpdate_date(Date update_date);
}
