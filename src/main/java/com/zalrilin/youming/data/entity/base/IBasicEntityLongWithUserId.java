/*
 * Record contract with a long item id plus user, account and update-date accessors; it extends
 * none of the other entity interfaces, so it is not assignable to them.
 */
package com.zalrilin.youming.data.entity.base;

public interface IBasicEntityLongWithUserId {

	public int getId();

	public void setId(int id);

	public long getItemid();

	public void setItemid(long itemid);

	public int getUserid();

	public void setUserid(int userid);

	public int getAccountid();

	public void setAccountid(int accountid);

	public long getUpdatedate();

	public void setUpdatedate(long updatedate);

	public String getData();

	public void setData(String data);
}
