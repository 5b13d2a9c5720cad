/*
 * Same getter and setter contract as IHasId, but typed with a Long identifier.
 */
package com.zalrilin.youming.data.model.base;

public interface IHasLongId {
    Long getId();

    void setId(Long id);
}
