/*
 * Declares getter and setter pairs for a Long id and an Integer user_id.
 */
package com.zalrilin.youming.data.model.base;

public interface HasLongId {
    public java.lang.Long getId();

    public void setId(java.lang.Long id);

    public java.lang.Integer getUser_id();

    public void setUser_id(java.lang.Integer user_id);

}
