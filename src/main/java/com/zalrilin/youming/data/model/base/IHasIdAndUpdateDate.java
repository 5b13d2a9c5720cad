/*
 * Adds a last-update timestamp to the Integer identifier contract of IHasId.
 */
package com.zalrilin.youming.data.model.base;

import java.util.Date;

public interface IHasIdAndUpdateDate extends  IHasId{
    Date getUpdate_date();
    void setUpdate_date(Date update_date);
}
