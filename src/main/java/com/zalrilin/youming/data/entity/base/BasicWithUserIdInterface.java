/*
 * Adds a user id to the account-id and update-date accessors.
 */
package com.zalrilin.youming.data.entity.base;

public interface BasicWithUserIdInterface extends BasicWithAccountIdInterface {

	int getUserid();

	void setUserid(int userid);
}
