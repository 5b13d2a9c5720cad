/*
 * Lets a model expose and replace its Integer identifier through one getter and setter pair.
 */
package com.zalrilin.youming.data.model.base;

public interface IHasId {
    Integer getId();

    void setId(Integer id);
}
