/*
 * Adds a last-update timestamp to the Long identifier contract of IHasLongId.
 */
package com.zalrilin.youming.data.model.base;

import java.util.Date;

public interface IHasLongIdAndUpdateDate extends  IHasLongId{
    Date getUpdate_date();
    void setUpdate_date(Date update_date);
}
