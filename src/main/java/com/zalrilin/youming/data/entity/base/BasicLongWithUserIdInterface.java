/*
 * Accessors for data and id with a long item id, plus account and user ids.
 */
package com.zalrilin.youming.data.entity.base;

public interface BasicLongWithUserIdInterface {

	long getItemid();

	void setItemid(long itemid);

	String getData();

	void setData(String data);

	int getId();

	void setId(int id);

	int getAccountid();

	void setAccountid(int accountid);

	int getUserid();

	void setUserid(int userid);
}
