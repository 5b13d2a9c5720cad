/*
 * Accessors for data, id and user id, with no item id.
 */
package com.zalrilin.youming.data.entity.base;

public interface NewUserIdEntityInterface {

	String getData();

	void setData(String data);

	int getId();

	void setId(int id);

	int getUserid();

	void setUserid(int userId);
}
