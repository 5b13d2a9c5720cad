/*
 * Adds a long update date and an account id to BasicEntityInterface.
 */
package com.zalrilin.youming.data.entity.base;

public interface BasicWithAccountIdInterface extends BasicEntityInterface {

	long getUpdatedate();

	void setUpdatedate(long updatedate);

	int getAccountid();

	void setAccountid(int accountid);
}
