/*
 * Adds an int account id and a long update date to the id, item id and data accessors of
 * IBasicEntity.
 */
package com.zalrilin.youming.data.entity.base;

public interface IBasicEntityWithAccountId extends IBasicEntity {
	public int getAccountid();

	public void setAccountid(int accountid);

	public long getUpdatedate();

	public void setUpdatedate(long updatedate);
}
